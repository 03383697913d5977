/*
 * Starts a fight to raise a killcount. run() returns false early when the tracker reports the
 * player inside its area, when the tracked killcount already meets the requirement read from
 * varbits, or when the player is already interacting. Otherwise it finds the nearest live NPC
 * whose name matches the decrypted name and that is close to both the player and a fixed anchor
 * tile, then interacts with it. The static block fills the constant table first, then the
 * decrypted strings, then the anchor, because each step reads values set by the one before.
 */
package squire.bandos.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.Task;
import gg.squire.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.client.Static;

@TaskDesc(name = "Getting killcount", priority = 5)
public class KillcountTask extends Task
{
	/**
	 * Supplies the area check and the current killcount that run() compares against
	 * getRequiredKillcount().
	 */
	private final NpcTracker npcTracker;
	/**
	 * Two entries filled by initStrings: index 0 is the action passed to interact(), and index 1
	 * is the NPC name matched in run().
	 */
	private static String[] strings;
	private static int[] constants;
	private final Client client;
	/**
	 * Built as (2878, 5330) on plane 2; run() only accepts NPCs within 8 tiles of it.
	 */
	private static final WorldPoint anchorPoint;
	
	// Base64-decodes the text and decrypts it with Blowfish, keyed by the MD5 digest of the key string
	private static String decryptBlowfish(String encrypted, String key)
	{
		try
		{
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] keyHash = digest.digest(key.getBytes(StandardCharsets.UTF_8));
			SecretKeySpec keySpec = new SecretKeySpec(keyHash, "Blowfish");
			Cipher cipher = Cipher.getInstance("Blowfish");
			// constants[1] is 2, which is the value of Cipher.DECRYPT_MODE, so this call depends
			// on initConstants having run first.
			cipher.init(constants[1], keySpec);
			byte[] decoded = Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8));
			byte[] decrypted = cipher.doFinal(decoded);
			return new String(decrypted, StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			// Any failure, such as bad Base64, bad padding or a missing algorithm, is printed and
			// yields null, which leaves that string slot null.
			e.printStackTrace();
			return null;
		}
	}
	
	private static boolean isNotNull(Object value)
	{
		return value != null;
	}
	
	private static boolean isGreaterOrEqual(int left, int right)
	{
		return left >= right;
	}
	
	private static boolean isNonZero(int value)
	{
		return value != 0;
	}
	
	private static boolean isNull(Object value)
	{
		return value == null;
	}
	
	static
	{
		// initStrings and the anchor both read the table, so the constants must be filled first.
		initConstants();
		initStrings();
		anchorPoint = new WorldPoint(constants[14], constants[15], constants[1]);
	}
	
	@Inject
	public KillcountTask(NpcTracker npcTracker)
	{
		this.npcTracker = npcTracker;
		// The client is taken from the static holder rather than injected; getRequiredKillcount
		// reads varbits from it.
		client = Static.getClient();
	}
	
	private static boolean isEqual(int left, int right)
	{
		return left == right;
	}
	
	private static boolean isZero(int value)
	{
		return value == 0;
	}
	
	private static void initStrings()
	{
		strings = new String[constants[1]];
		strings[constants[0]] = decryptBlowfish("XrR5ntbnhaI=", "UDvxO");
		strings[constants[2]] = decryptBlowfish("9+SSmrA40dA=", "DTiwg");
	}
	
	private static void initConstants()
	{
		constants = new int[16];
		// & binds tighter than ^: 86 ^ 82 is 4, 2 & ~4 is 2, and 2 ^ 2 is 0, so index 0 holds 0
		// and every `constants[0] != 0` in run() is false.
		constants[0] = 2 ^ 2 & ~(86 ^ 82);
		constants[1] = 1 + 1;
		constants[2] = 0 + 1;
		constants[3] = 12868;
		constants[4] = 15;
		constants[5] = 12867;
		constants[6] = 25;
		constants[7] = 12866;
		constants[8] = 30;
		constants[9] = 12865;
		constants[10] = 35;
		constants[11] = 40;
		constants[12] = 10;
		constants[13] = 8;
		constants[14] = 2878;
		constants[15] = 5330;
	}
	
	/**
	 * Checks four varbits in a fixed order and returns the value for the first one equal to 2. For
	 * example, if varbit 12868 is not 2 but 12867 is, the result is 25; if none equals 2, the
	 * result is 40.
	 */
	private int getRequiredKillcount()
	{
		if (isEqual(client.getVarbitValue(constants[3]), constants[1])) {
			return constants[4];
		}
		if (isEqual(client.getVarbitValue(constants[5]), constants[1])) {
			return constants[6];
		}
		if (isEqual(client.getVarbitValue(constants[7]), constants[1])) {
			return constants[8];
		}
		if (isEqual(client.getVarbitValue(constants[9]), constants[1])) {
			return constants[10];
		}
		return constants[11];
	}
	
	private static boolean isLessOrEqual(int left, int right)
	{
		return left <= right;
	}
	
	public boolean run()
	{
		// Each early return yields false because constants[0] is 0.
		if (isNonZero(npcTracker.isLocalPlayerInArea() ? 1 : 0)) {
			return constants[0] != 0;
		}
		if (isGreaterOrEqual(npcTracker.getKillcount(), getRequiredKillcount())) {
			return constants[0] != 0;
		}
		final Player localPlayer = Players.getLocal();
		// A player already interacting with something is left alone, so a second target is not
		// clicked.
		if (isNotNull(localPlayer.getInteracting())) {
			return constants[0] != 0;
		}
		// Dead NPCs are skipped, and both distance limits must hold: at most 10 tiles from the
		// player and at most 8 from the anchor.
		NPC nearestNpc = NPCs.getNearest(npc ->
			(isZero(npc.isDead() ? 1 : 0)) && (isNonZero(npc.getName().equals(strings[constants[2]]) ? 1 : 0)) && (isLessOrEqual(npc.distanceTo(localPlayer), constants[12])) && (isLessOrEqual(npc.distanceTo(anchorPoint), constants[13])));
		
		if (isNull(nearestNpc)) {
			return constants[0] != 0;
		}
		nearestNpc.interact(strings[constants[0]]);
		
		// run() returns true (constants[2] is 1) only after an interaction was issued and sleep
		// was called with argument 2.
		sleep(constants[1]);
		return constants[2] != 0;
	}
}
