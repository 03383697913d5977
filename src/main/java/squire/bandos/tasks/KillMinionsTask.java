package squire.bandos.tasks;

import com.google.inject.Inject;

import gg.squire.bandos.SquireBandosConfig;
import gg.squire.client.plugins.fw.Task;
import gg.squire.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Inventory;

/**
 * Handles killing minions.
 *
 * <p>Priority order: Steelwill > Strongstack > Grimspike.
 * Uses the blowpipe item first if enabled in the config.
 */
@TaskDesc(name = "Killing minions")
public class KillMinionsTask extends Task {

    private final NpcTracker npcTracker;
    private final SquireBandosConfig config;

    private static final int MIN_MISSING_HEALTH_FOR_SPEC = 10;

    private static int[] intTable;
    private static String[] stringTable;

    private static void initIntTable() {
        intTable = new int[7];
        intTable[0] = 0;
        intTable[1] = 1;
        intTable[2] = 50;
        intTable[3] = 10;
        intTable[4] = 2;
        intTable[5] = 3;
        intTable[6] = 8;
    }

    // Strings are decoded once at class load
    private static void initStringTable() {
        stringTable = new String[intTable[5]];
        stringTable[intTable[0]] = desDecrypt("", "");
        stringTable[intTable[1]] = xorDecrypt("", "");
        stringTable[intTable[4]] = desDecrypt("", "");
    }

    private static boolean lt(int left, int right) {
        return left < right;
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

    private static boolean gt(int left, int right) {
        return left > right;
    }

    private static boolean gte(int left, int right) {
        return left >= right;
    }

    private static boolean isNonZero(int value) {
        return value != 0;
    }

    private static boolean isZero(int value) {
        return value == 0;
    }

    private static boolean eq(int left, int right) {
        return left == right;
    }

    private static boolean isNotNull(Object value) {
        return value != null;
    }

    private static boolean isNull(Object value) {
        return value == null;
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

    static {
        initIntTable();
        initStringTable();
    }

    @Override
    public boolean run() {
        if (isZero(npcTracker.isLocalPlayerInArea() ? 1 : 0) || isNonZero(npcTracker.hasActiveTarget() ? 1 : 0)) {
            return intTable[0] != 0;
        }

        NPC target = findTarget();
        if (isNull(target)) {
            return intTable[0] != 0;
        }

        if (isNotNull(Players.getLocal().getInteracting())) {
            return intTable[0] != 0;
        }

        if (isNonZero(config.useBlowpipe() ? 1 : 0)) {
            Item blowpipe = Inventory.getFirst(stringTable[intTable[0]]);

            if (isNotNull(blowpipe)) {
                blowpipe.interact(stringTable[intTable[1]]);
                return intTable[1] != 0;
            }

            if (isZero(Combat.isSpecEnabled() ? 1 : 0) &&
                    gte(Combat.getSpecEnergy(), 50) &&
                    gt(Combat.getMissingHealth(), MIN_MISSING_HEALTH_FOR_SPEC)) {
                Combat.toggleSpec();
            }
        }

        target.interact(stringTable[intTable[4]]);
        sleep(intTable[4]);
        return intTable[1] != 0;
    }

    @Inject
    public KillMinionsTask(NpcTracker npcTracker, SquireBandosConfig config) {
        this.npcTracker = npcTracker;
        this.config = config;
    }

    /**
     * Finds the nearest living minion in priority order: Steelwill > Strongstack > Grimspike.
     */
    private NPC findTarget() {
        NPC steelwill = NPCs.getNearest(MinionId.STEELWILL.getId());
        if (isNotNull(steelwill) && isZero(steelwill.isDead() ? 1 : 0)) {
            return steelwill;
        }

        NPC strongstack = NPCs.getNearest(MinionId.STRONGSACK.getId());
        if (isNotNull(strongstack) && isZero(strongstack.isDead() ? 1 : 0)) {
            return strongstack;
        }

        return NPCs.getNearest(npc ->
                isZero(npc.isDead() ? 1 : 0) &&
                        eq(npc.getId(), MinionId.GRIMSPIKE.getId())
        );
    }
}
