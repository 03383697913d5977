/*
 * Uses a matching inventory item when the local player is inside the tracked area with no active
 * target, the tracker reports 5 or fewer remaining ticks, and the ranged boost is at most 6
 * levels. NpcTracker supplies all the area, target and timing state. The item is chosen by two
 * name fragments and used through an action name. All three strings sit in a static array that is
 * filled once when the class loads.
 */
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
import net.runelite.api.Skill;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.items.Inventory;

@TaskDesc( name = "Drinking range potion" )
public class DrinkRangePotionTask extends Task {
    /**
     * Slot 0 is the interaction action and slots 1 and 2 are name fragments. The static
     * initializer fills the array before any instance can run.
     */
    private static String[] strings;

    static {
        initStrings();
    }

    private final NpcTracker npcTracker;

    @Inject
    public DrinkRangePotionTask( NpcTracker npcTracker ) {
        this.npcTracker = npcTracker;
    }

    @Override
    public boolean run() {
        if (npcTracker.isLocalPlayerInArea() && !npcTracker.hasActiveTarget()) {
            // Acts only once the tracker reports 5 or fewer ticks left. At 6 or more the task
            // stays idle.
            if (npcTracker.getRemainingTicks() > 5) {
                return false;
            }
            // Only the item name is lowercased, so a fragment containing capitals can never match.
            // The first item matching either fragment wins.
            Item item = Inventory.getFirst(i -> i.getName().toLowerCase().contains(strings[1])
                    || i.getName().toLowerCase().contains(strings[2]));
            if (isNull(item)) {
                return false;
            }
            // Skip while the ranged boost is still high
            if (Skills.getBoostedLevel(Skill.RANGED) - Skills.getLevel(Skill.RANGED) > 6) {
                return false;
            }
            // Reaching this line means the boost is 6 or less. For example, base 90 with boosted
            // 96 drinks, while boosted 97 was skipped above.
            item.interact(strings[0]);
            // True is returned only after an interaction has been issued. Every other path returns
            // false.
            return true;
        }
        return false;
    }

    private static boolean isNull(Object value) {
        return value == null;
    }

    private static void initStrings() {
        strings = new String[3];
        strings[0] = decodeDes("", "");
        strings[1] = decodeDes("", "");
        strings[2] = decodeXor("", "");
    }

    /**
     * Hashes the key, keeps the first 8 digest bytes as the DES key, Base64-decodes the input and
     * decrypts it to UTF-8 text.
     */
    private static String decodeDes(String input, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e) {
            // Any failure is printed and becomes null, which leaves that slot of strings null.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Base64-decodes the input to text, then XORs each character with the key character at the
     * same position modulo the key length. With a two-character key "ab", positions 0, 1 and 2 use
     * 'a', 'b' and 'a'.
     */
    private static String decodeXor(String input, String key) {
        input = new String(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        char[] inputChars = input.toCharArray();
        int length = inputChars.length;
        int index = 0;
        while (index < length) {
            char current = inputChars[index];
            result.append((char) (current ^ keyChars[keyIndex % keyChars.length]));
            ++keyIndex;
            ++index;
        }
        return String.valueOf(result);
    }
}
