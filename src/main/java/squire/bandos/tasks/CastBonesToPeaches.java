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
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.magic.Magic;
import net.unethicalite.api.magic.SpellBook;

@TaskDesc(name = "Casting B2P", priority = 6)
public class CastBonesToPeaches extends Task
{
	private final NpcTracker npcTracker;

	private static String[] strings;
	private static int[] constants;

	static
	{
		initConstants();
		initStrings();
	}

	@Inject
	public CastBonesToPeaches(NpcTracker npcTracker)
	{
		this.npcTracker = npcTracker;
	}

	@Override
	public boolean run()
	{
		if (isZero(npcTracker.isLocalPlayerInArea() ? constants[2] : 0) || isNonZero(npcTracker.hasActiveTarget() ? constants[2] : 0))
		{
			return constants[0] != 0;
		}

		if (isNonZero(npcTracker.hasNearbyMinion() ? constants[2] : 0))
		{
			return constants[0] != 0;
		}

		if (isZero(Inventory.contains(strings[constants[0]], strings[constants[2]]) ? constants[2] : 0))
		{
			return constants[0] != 0;
		}

		if (isNotNull(TileItems.getNearest(item -> item.getName().toLowerCase().contains(strings[constants[7]])))
			&& isZero(Inventory.isFull() ? constants[2] : 0)
			&& isGreater(npcTracker.getRemainingTicks(), constants[3]))
		{
			return constants[0] != 0;
		}

		Item item = Inventory.getFirst(constants[4], constants[5]);
		if (isNotNull(item))
		{
			item.interact(strings[constants[1]]);
		}
		else
		{
			var spell = SpellBook.Standard.BONES_TO_PEACHES;
			if (isNonZero(spell.canCast() ? constants[2] : 0))
			{
				Magic.cast(spell);
			}
		}

		sleep(constants[6]);
		return constants[2] != 0;
	}

    private static boolean isNotNull(Object object) {
        return object != null;
    }

    private static boolean isZero(int i) {
        return i == 0;
    }

    private static boolean isNonZero(int i) {
        return i != 0;
    }

    private static boolean isGreater(int i, int j) {
        return i > j;
    }

    private static boolean isLess(int i, int j) {
        return i < j;
    }


    private static void initConstants() {
        constants = new int[9];
        constants[0] = 0;
        constants[1] = "  ".length();
        constants[2] = " ".length();
        constants[3] = 12;
        constants[4] = 6926;
        constants[5] = 8015;
        constants[6] = 4;
        constants[7] = "   ".length();
        constants[8] = 1 << " ".length() << " ".length() << " ".length();
    }

    // Base64-decodes the data and XORs it with the repeating key.
    private static String decodeXor(String data, String key) {
        data = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder stringBuilder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = constants[0];
        char[] dataChars = data.toCharArray();
        int length = dataChars.length;
        int index = constants[0];
        while (isLess(index, length)) {
            char c = dataChars[index];
            stringBuilder.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            ++keyIndex;
            ++index;
        }
        return String.valueOf(stringBuilder);
    }


    private static void initStrings() {
        strings = new String[constants[6]];
        strings[constants[0]] = decryptWithKey("", "");
        strings[constants[2]] = decodeXor("", "");
        strings[constants[1]] = decryptDES("", "");
        strings[constants[7]] = decodeXor("", "");
    }

    // Decrypts Base64 data with DES, keyed by the first 8 bytes of the key's digest.
    private static String decryptDES(String data, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), constants[8]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants[1], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }


    // Decrypts Base64 data with a cipher keyed by the full digest of the key.
    private static String decryptWithKey(String data, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(constants[1], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

}
