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

@TaskDesc(name = "Consuming peaches", priority = 5, blocking = true)
public class ConsumePeachesTask extends Task
{
	private final TickTimer tickTimer;
	private final NpcTracker npcTracker;

	static
	{
		initConstants();
		initStringTable();
	}

	private static boolean isNull(Object o) { return o == null; }

	private static boolean isNonZero(int value) { return value != 0; }

	private static void initConstants()
	{
		constants = new int[4];
		constants[0] = (115 + 164 - 119 + 11 ^ 163 + 154 - 179 + 46) & (0x7d ^ 0x4f ^ (0x59 ^ 0x78) ^ -" ".length());
		constants[1] = 0x15 ^ 0x7b ^ (0xf1 ^ 0x97);
		constants[2] = " ".length();
		constants[3] = "  ".length();
	}
	private static int[] constants;

	// Decodes a Base64 DES ciphertext, using the truncated digest of the key as DES key
	private static String decryptDes(String encrypted, String key)
	{
		try
		{
			SecretKeySpec keySpec =
					new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), constants[1]), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(constants[3], keySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return null;
	}

	@Override
	public boolean run()
	{
		if (isNonZero(npcTracker.isLocalPlayerInArea() ? 1 : 0) && !isNonZero(npcTracker.hasActiveTarget() ? 1 : 0))
		{
			if (isGreaterOrEqual(Combat.getMissingHealth(), constants[1]) && (!isZero(tickTimer.hasElapsed() ? 1 : 0)))
			{
				Item first = Inventory.getFirst(item -> item.getName().toLowerCase().
						contains(stringTable[constants[2]]));
				if (isNull(first))
				{
					return constants[0] != 0;
				}
				first.interact(stringTable[constants[0]]);
				tickTimer.recordStop();
				return constants[2] != 0;
			}
			return constants[0] != 0;
		}
		return constants[0] != 0;
	}

	private static boolean isZero(int value) { return value == 0; }

	private static boolean isGreaterOrEqual(int a, int b) { return a >= b; }

	@Inject
	public ConsumePeachesTask(NpcTracker npcTracker, TickTimer tickTimer)
	{
		this.npcTracker = npcTracker;
		this.tickTimer = tickTimer;
	}

	private static boolean isLessThan(int a, int b) { return a < b; }

	private static void initStringTable()
	{
		stringTable = new String[constants[3]];
		stringTable[constants[0]] = decryptDes("", "");
		stringTable[constants[2]] = decodeXor("", "");
	}

	private static String[] stringTable;

	// Decodes a Base64 string and XORs it with the repeating key
	private static String decodeXor(String encoded, String key)
	{
		encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder sb = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int k = constants[0];
		char[] cs = encoded.toCharArray();
		int length = cs.length;
		int i = constants[0];
		while (isLessThan(i, length))
		{
			char c = cs[i];
			sb.append((char)(c ^ keyChars[k % keyChars.length]));
			"".length();
			k++;
			i++;
			"".length();
			if (null != null)
			{
				return null;
			}
		}
		return String.valueOf(sb);
	}
}
