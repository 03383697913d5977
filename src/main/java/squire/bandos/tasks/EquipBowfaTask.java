/*
 * Equips a matching inventory item when the config flag read through useBlowpipe is on, unless
 * minions are alive while no target is active. It picks the first item whose name contains either
 * of two fragments and sends it an action name. The action and both fragments come from a static
 * array built once at class load by the two string decoders below.
 */
package squire.bandos.tasks;

import com.google.inject.Inject;

import gg.squire.bandos.SquireBandosConfig;
import gg.squire.client.plugins.fw.Task;
import gg.squire.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.unethicalite.api.items.Inventory;

@TaskDesc( name = "Equipping Bowfa" )
public class EquipBowfaTask extends Task {
    /**
     * Slot 0 is the action name and slots 1 and 2 are the item-name fragments. The class
     * initializer fills the array before run is first called.
     */
    private static String[] strings;

    static {
        initStrings();
    }

    private final SquireBandosConfig config;
    private final NpcTracker npcTracker;

    @Inject
    public EquipBowfaTask(SquireBandosConfig config,
                          NpcTracker npcTracker) {
        this.config = config;
        this.npcTracker = npcTracker;

    }

    private static boolean isNotNull(Object value) {
        return null != value;
    }

    @Override
    public boolean run() {
        // With the flag off, the task never acts.
        if (!config.useBlowpipe()) {
            return false;
        }
        // Only the combination of living minions and no active target blocks the task. A target
        // with minions alive, or no minions at all, proceeds.
        if (npcTracker.areMinionsAlive() && !npcTracker.hasActiveTarget()) {
            return false;
        }
        // The match is case-sensitive on the raw item name, unlike the lowercased match in
        // DrinkRangePotionTask.
        Item item = Inventory.getFirst(i -> i.getName().contains(strings[1])
                || i.getName().contains(strings[2]));
        if (isNotNull(item)) {
            item.interact(strings[0]);
            return true;
        }
        return false;
    }

    private static void initStrings() {
        strings = new String[3];
        strings[0] = decodeCipher("", "");
        strings[1] = decodeCipher("", "");
        strings[2] = decodeXor("", "");
    }

    /**
     * Uses the whole digest as key material, with no truncation to 8 bytes. Both algorithm names
     * come from the literals on these lines.
     */
    private static String decodeCipher(String input, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e) {
            // A failed decode prints its trace and stores null in the caller's slot.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * After Base64 decoding, each character is XORed with the key repeated cyclically. Position 4
     * with a three-character key uses key character 1.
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
