package squire.bandos.tasks;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import gg.squire.client.plugins.fw.Task;
import gg.squire.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.NPC;
import net.runelite.api.events.AnimationChanged;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.NpcSpawned;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.coords.RegionPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.client.Static;

@Singleton
@TaskDesc(name = "Moving to next tile", priority = 9, register = true)
public class MoveToNextTile extends Task
{
	private int lastMoveTick = constants[0];

	private boolean moving;
	private boolean blocked = constants[1] != 0;
	private boolean interacted;

	private final NpcTracker npcTracker;
	private final PatrolRoute patrolRoute;

	private static int[] constants;
	private static String[] actions;

	static
	{
		initConstants();
		initActions();
	}

	@Inject
	public MoveToNextTile(NpcTracker npcTracker, PatrolRoute patrolRoute)
	{
		this.npcTracker = npcTracker;
		this.patrolRoute = patrolRoute;
	}

	@Override
	public boolean run()
	{
		if (isZero(npcTracker.isLocalPlayerInArea() ? constants[1] : 0))
		{
			this.moving = constants[1] != 0;
			this.blocked = constants[1] != 0;
			return constants[2] != 0;
		}

		if (isZero(npcTracker.isCannonPlaced() ? constants[1] : 0))
		{
			return constants[2] != 0;
		}

		if (isZero(npcTracker.hasActiveTarget() ? constants[1] : 0))
		{
			return constants[2] != 0;
		}

		var end = this.patrolRoute.getEndWorldPoint();

		if (isNonZero(moving ? constants[1] : 0) && isZero(end.equals(Players.getLocal().getWorldLocation()) ? constants[1] : 0))
		{
			this.blocked = constants[1] != 0;
			Movement.setDestination(end);
			return constants[1] != 0;
		}

		RegionPoint upcomingPoint = this.patrolRoute.getUpcomingPoint();
		if (isNull(upcomingPoint))
		{
			if (isNonZero(Players.getLocal().isMoving() ? constants[1] : 0))
			{
				return constants[2] != 0;
			}

			var nearestPoint = this.patrolRoute.getNearestPoint();
			if (isNotNull(nearestPoint))
			{
				Movement.setDestination(nearestPoint);
				return constants[1] != 0;
			}
			return constants[2] != 0;
		}

		if (isNull(Players.getLocal().getInteracting()))
		{
			return constants[2] != 0;
		}

		var upcomingPointAsWorldPoint = PatrolRoute.toWorldPoint(upcomingPoint);
		if (isNull(upcomingPointAsWorldPoint))
		{
			return constants[2] != 0;
		}

		int currentTick = Static.getClient().getTickCount();

		NPC target = this.npcTracker.getTarget().getNpc();
		if (isGreater(currentTick - this.lastMoveTick, constants[1]) && isNotEqual(lastMoveTick, constants[0]) && isGreater(target.distanceTo(Players.getLocal()), constants[3]))
		{
			return constants[2] != 0;
		}

		if (isNonZero(PatrolRoute.isAtEndPoint() ? constants[1] : 0) && isZero(blocked ? constants[1] : 0))
		{
			this.blocked = constants[1] != 0;
			sleep(constants[4]);
			return constants[1] != 0;
		}

		if (isNonZero(blocked ? constants[1] : 0) && isNonZero(moving ? constants[1] : 0))
		{
			this.moving = constants[2] != 0;
		}

		sleep(constants[1]);

		if (isNonZero(this.patrolRoute.isCurrentPointFlagged() ? constants[1] : 0))
		{
			TileObjects.getNearest(new int[]{constants[5]}).interact(constants[2]);
			this.interacted = constants[1] != 0;
			return constants[1] != 0;
		}

		Movement.setDestination(upcomingPointAsWorldPoint);
		this.interacted = constants[2] != 0;
		return constants[1] != 0;
	}

	public boolean hasInteracted()
	{
		return this.interacted;
	}

	@Subscribe
	public void onNpcSpawned(NpcSpawned event)
	{
		if (isZero(event.getNpc().getName().equals(actions[constants[2]]) ? constants[1] : 0))
		{
			return;
		}

		this.blocked = constants[2] != 0;
	}

	@Subscribe
	public void onAnimationChanged(AnimationChanged event)
	{
		if (isNotSame(event.getActor(), Players.getLocal()))
		{
			return;
		}

		if (isEqual(event.getActor().getAnimation(), constants[6]))
		{
			this.lastMoveTick = Static.getClient().getTickCount();
		}
	}

	@Subscribe
	public void onChatMessage(ChatMessage event)
	{
		if (isNonZero(event.getMessage().contains(actions[constants[1]]) ? constants[1] : 0))
		{
			this.lastMoveTick = Static.getClient().getTickCount() + constants[3];
		}

		if (isNonZero(event.getMessage().contains(actions[constants[7]]) ? constants[1] : 0))
		{
			this.blocked = constants[2] != 0;
		}
	}
	private static boolean isNull(Object object) {
        return object == null;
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


    private static boolean isNotEqual(int i, int j) {
        return i != j;
    }


    private static boolean isEqual(int i, int j) {
        return i == j;
    }


    private static boolean isNotSame(Object object, Object object2) {
        return object != object2;
    }


    private static void initConstants() {
        constants = new int[9];
        constants[0] = -" ".length();
        constants[1] = " ".length();
        constants[2] = "".length();
        constants[3] = "   ".length();
        constants[4] = 4;
        constants[5] = 7;
        constants[6] = 426;
        constants[7] = 2;
        constants[8] = 8;
    }


    private static void initActions() {
        actions = new String[constants[3]];
        actions[constants[2]] = decryptDES("", "kSmeo");
        actions[constants[1]] = decryptBlowfish("", "");
        actions[constants[7]] = decryptDES("", "");
    }


    // Decrypts Base64 data with DES, keyed by the first 8 bytes of the key's digest.
    private static String decryptDES(String data, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), constants[8]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants[7], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }


    // Decrypts Base64 data with Blowfish, keyed by the key's digest.
    private static String decryptBlowfish(String data, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(constants[7], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

}
