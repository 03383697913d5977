/*
 * Follows one NPC through event-bus callbacks. onNpcSpawned and onGameTick set target to an
 * NpcStatus for an NPC matched by name, while onNpcDespawned clears it, records the tick and
 * counts the despawn if the local player is inside a fixed rectangle. getRemainingTicks counts
 * down a fixed number of ticks from that despawn. The other queries look for minions, two tile
 * object IDs, a varbit value and whether the loaded map regions include PatrolRoute's default
 * region.
 */
package squire.bandos.tasks;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GameTick;
import net.runelite.api.events.NpcDespawned;
import net.runelite.api.events.NpcSpawned;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.coords.RectangularArea;
import net.unethicalite.api.coords.RegionPoint;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Vars;

@Singleton
public class NpcTracker
{
	// NPC names, stored encrypted and decrypted once when the class loads
	private static String[] STRINGS;

	private NpcStatus target;

	private static int[] CONSTANTS;
	private final Client client;
	public boolean isCannonPlaced()
	{
		// Builds a two-element ID array holding 7 and 43029, and is true when a nearest tile
		// object with either ID exists.
		final int[] objIds = new int[CONSTANTS[3]];
		objIds[CONSTANTS[1]] = CONSTANTS[6];
		objIds[CONSTANTS[2]] = CONSTANTS[7];

		return isNotNull(TileObjects.getNearest(objIds));
	}

	public int getKillcount()
	{
		return Vars.getBit(CONSTANTS[5]);
	}

	private static String decryptBlowfish(final String encrypted, final String key) {
        try {
            // The key is the 16-byte MD5 digest of the key string, and init mode 2 is
            // Cipher.DECRYPT_MODE. Any failure prints the stack trace and yields null, which
            // leaves that STRINGS entry null, so equals comparisons against it never match.
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(CONSTANTS[3], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (final Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

	private static boolean isNull(final Object object) {
        return null == object;
    }

	public boolean inLocalMapRegion()
	{
		// Returns true as soon as any loaded region ID equals PatrolRoute.getDefaultRegionId(),
		// and false when none does or the array is empty.
		for (int regionId : client.getMapRegions()) if (isEqual(regionId, PatrolRoute.getDefaultRegionId()))
                return CONSTANTS[2] != 0;
		return CONSTANTS[1] != 0;
	}

	private static boolean isEqual(final int left, final int right) {
        return left == right;
    }

	private static void initStrings() {
        // The array has three entries: index 0 is the name onNpcSpawned matches, index 1 the name
        // onNpcDespawned matches, and index 2 the name onGameTick searches for.
        STRINGS = new String[CONSTANTS[12]];
        STRINGS[CONSTANTS[1]] = decryptBlowfish("Y5lGrv53Ut72Lw+gsP+hZNQ7eLvoJP6u", "KKXXU");
        STRINGS[CONSTANTS[2]] = decryptBlowfish("dCBiXJU4PsQWHEz4eGmtq7tKHxzjolSf", "vPcJQ");
        STRINGS[CONSTANTS[3]] = decryptDes("QmZVUlbGzRmy2DO88qAA7oOaZbWfLKd/", "xgxDp");
    }

	public boolean hasNearbyMinion()
	{
		// Counts dead minions too, unlike areMinionsAlive; a non-null MinionId.isMinion result
		// marks a minion.
		return isNotNull(NPCs.getNearest(p -> isNotNull(MinionId.isMinion(p))));
	}

	public NpcStatus getTarget()
	{
		return target;
	}

	private static boolean isGreaterOrEqual(final int left, final int right) {
        return left >= right;
    }

	@Subscribe
	public void onNpcDespawned(NpcDespawned npcDespawned)
	{
		// Despawns of other names are ignored. For the matched name, target and lastTick are reset
		// even when the player is outside the area; only despawnCount depends on the area.
		if (isZero(npcDespawned.getNpc().getName().equals(STRINGS[CONSTANTS[2]]) ? 1 : 0)) return;
		if (isNonZero(isLocalPlayerInArea() ? 1 : 0)) despawnCount++;

		lastTick = client.getTickCount();
		target = null;
	}

	private static boolean isNonZero(final int value) {
        return value != 0;
    }

	private static boolean isZero(final int value) {
        return 0 == value;
    }

	public boolean hasActiveTarget()
	{
		return isNotNull(target) && isNonZero(target.isBusy() ? 1 : 0);
	}

	public boolean areMinionsAlive()
	{
		return isNotNull(NPCs.getNearest(p -> isZero(p.isDead() ? 1 : 0) && isNotNull(MinionId.isMinion(p))));
	}

	private int despawnCount;

	public int getDespawnCount()
	{
		return despawnCount;
	}
	public boolean isLocalPlayerInArea()
	{
		return isInArea(Players.getLocal().getWorldLocation());
	}

	static {
        // initConstants must run first, because decryption and the static fields threshold and
        // area all read CONSTANTS. Java initializes those fields after this block, in textual
        // order.
        initConstants();
        initStrings();
    }

	/**
	 * -1 marks that no despawn has been seen yet.
	 */
	private int lastTick = CONSTANTS[0];

	public boolean isInArea(WorldPoint worldPoint)
	{
		RegionPoint regionPoint = RegionPoint.fromWorld(worldPoint);

		// Outside the default region the coordinates are never compared, so the result is false.
		// Otherwise the bounds are inclusive on every edge of area.
		if (isZero(inLocalMapRegion() ? 1 : 0)) return CONSTANTS[1] != 0;

		return isGreaterOrEqual(regionPoint.getX(), area.getMinX())
                && isLessOrEqual(regionPoint.getX(), area.getMaxX())
                && isGreaterOrEqual(regionPoint.getY(), area.getMinY())
                && isLessOrEqual(regionPoint.getY(), area.getMaxY());
	}

	@Subscribe
	public void onGameTick(GameTick gameTick)
	{
		// Acts only as a fallback: while a target is held nothing is searched, and a spawn event
		// may still replace the target.
		if (isNotNull(target)) return;

		NPC npc = NPCs.getNearest(STRINGS[CONSTANTS[3]]);
		if (isNull(npc)) return;

		target = new NpcStatus(npc);
	}

	private static boolean isNotNull(final Object object) {
        return object != null;
    }

	@Inject
	public NpcTracker(Client client)
	{
		this.client = client;
	}

	// -1 until a tracked NPC has despawned
	public int getRemainingTicks()
	{
		// For example, a despawn at tick 1000 with threshold 150 gives 50 at tick 1100, and the
		// value goes negative after tick 1150.
		if (isEqual(lastTick, CONSTANTS[0])) return CONSTANTS[0];
		return lastTick + threshold - client.getTickCount();
	}

	private static boolean isLessOrEqual(final int left, final int right) {
        return left <= right;
    }

	private static String decryptDes(String encrypted, String key)
    {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(
                    MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)),
                    CONSTANTS[13]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(CONSTANTS[3], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(
                    encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return null;
    }

	private static final int threshold = CONSTANTS[4];

	private static final RectangularArea area = new RectangularArea(CONSTANTS[8], CONSTANTS[9], CONSTANTS[10], CONSTANTS[11]);

	@Subscribe
	public void onNpcSpawned(NpcSpawned npcSpawned)
	{
		// Replaces any current target, unlike onGameTick.
		if (isZero(npcSpawned.getNpc().getName().equals(STRINGS[CONSTANTS[1]]) ? 1 : 0)) return;
		target = new NpcStatus(npcSpawned.getNpc());
	}

	private static void initConstants() {
        CONSTANTS = new int[14];
        CONSTANTS[0] = -1;
        CONSTANTS[1] = 0;
        CONSTANTS[2] = 1;
        CONSTANTS[3] = 2;
        CONSTANTS[4] = 150;
        CONSTANTS[5] = 3975;
        CONSTANTS[6] = 7;
        CONSTANTS[7] = 43029;
        CONSTANTS[8] = 48;
        CONSTANTS[9] = 39;
        CONSTANTS[10] = 60;
        CONSTANTS[11] = 57;
        CONSTANTS[12] = 3;
        CONSTANTS[13] = 8;
    }
}
