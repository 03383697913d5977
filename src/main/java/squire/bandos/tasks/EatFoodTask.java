package squire.bandos.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.Task;
import gg.squire.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Inventory;

/**
 * Eats food from inventory when health drops below threshold.
 */
@TaskDesc(name = "Eating food", priority = 8)
public class EatFoodTask extends Task {

    private final NpcTracker npcTracker;
    private final PatrolRoute patrolRoute;
    private final TickTimer tickTimer;
    private final MoveToNextTile moveToNextTile;

    private static final int HEALTH_THRESHOLD = 65;

    private static int[] intTable;
    private static String[] stringTable;

    private static void initIntTable() {
        intTable = new int[7];
        intTable[0] = 0;
        intTable[1] = 65;
        intTable[2] = 1;
        intTable[3] = 2;
        intTable[4] = 3;
        intTable[5] = 4;
        intTable[6] = 8;
    }

    // Strings are decoded once at class load
    private static void initStringTable() {
        stringTable = new String[intTable[5]];
        stringTable[intTable[0]] = desDecrypt("", "");
        stringTable[intTable[2]] = desDecrypt("", "");
        stringTable[intTable[3]] = xorDecrypt("", "");
        stringTable[intTable[4]] = xorDecrypt("", "");
    }

    private static String desDecrypt(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(2, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String xorDecrypt(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = intTable[0];
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        int i = intTable[0];
        while (lt(i, length)) {
            char c = chars[i];
            builder.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
            i++;
        }
        return String.valueOf(builder);
    }

    private static boolean lt(int left, int right) {
        return left < right;
    }

    private static boolean isNonZero(int value) {
        return value != 0;
    }

    private static boolean isNotNull(Object value) {
        return value != null;
    }

    private static boolean isNull(Object value) {
        return value == null;
    }

    private static boolean le(int left, int right) {
        return left <= right;
    }

    private static boolean isZero(int value) {
        return value == 0;
    }

    static {
        initIntTable();
        initStringTable();
    }

    @Override
    public boolean run() {
        if (isZero(npcTracker.isLocalPlayerInArea() ? 1 : 0) || isZero(npcTracker.isCannonPlaced() ? 1 : 0)) {
            return intTable[0] != 0;
        }

        if (isNonZero(npcTracker.hasActiveTarget() ? 1 : 0) && isNotNull(patrolRoute.getCurrentPoint())) {
            return intTable[0] != 0;
        }

        if (le(Combat.getCurrentHealth(), HEALTH_THRESHOLD) &&
                !isZero(tickTimer.hasElapsed() ? 1 : 0)) {
            if (isNonZero(moveToNextTile.hasInteracted() ? 1 : 0) && isNonZero(npcTracker.hasActiveTarget() ? 1 : 0)) {
                return intTable[0] != 0;
            }

            // Any item with the eat action whose name differs from the excluded one
            Item food = Inventory.getFirst(item -> {
                if (isZero(item.getName().equals(stringTable[intTable[3]]) ? 1 : 0)) {
                    String eatAction = stringTable[intTable[4]];
                    return isNonZero(item.hasAction(action -> eatAction.equals(action)) ? 1 : 0);
                }
                return false;
            });

            if (isNull(food)) {
                food = Inventory.getFirst(stringTable[intTable[0]]);
            }

            if (isNull(food)) {
                return returnFalse();
            }

            food.interact(stringTable[intTable[2]]);
            tickTimer.recordStop();
            return intTable[2] != 0;
        }

        return intTable[0] != 0;
    }

    @Inject
    public EatFoodTask(NpcTracker npcTracker, PatrolRoute patrolRoute,
                       TickTimer tickTimer, MoveToNextTile moveToNextTile) {
        this.npcTracker = npcTracker;
        this.patrolRoute = patrolRoute;
        this.tickTimer = tickTimer;
        this.moveToNextTile = moveToNextTile;
    }

    private boolean returnFalse() {
        return intTable[0] != 0;
    }
}
