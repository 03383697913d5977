/*
 * Checks the helpers the tasks rest on, without a plug-in host. Each test installs a bare Client
 * in Static, so TickTimer, PatrolRoute, NpcTracker and the listener read its tick count, regions
 * and player. A test sets ticks or positions directly and asserts on the helper's answer.
 */
package squire.bandos.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static squire.bandos.tasks.BandosPluginTest.room;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.events.AnimationChanged;
import net.unethicalite.api.coords.RegionPoint;
import net.unethicalite.client.Static;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

// The rules the tasks rest on, each on the stand-in client.
class TaskRulesTest
{
	private final Client client = new Client();

	@BeforeEach
	void useTheClient()
	{
		// Static holds a single global client, so each test puts its own in place before any
		// helper reads it.
		Static.setClient(client);
		client.setMapRegions(11347);
		client.setPlane(2);
	}

	@Test
	void tickTimerHasElapsedFourTicksAfterTheLaterOfStartAndStop()
	{
		TickTimer timer = new TickTimer();
		client.setTickCount(100);
		timer.recordStart();
		client.setTickCount(103);
		// Start at 100 and stop at 103. The later mark is 103, so the timer has not elapsed at 106
		// and has at 107, four ticks on.
		timer.recordStop();

		client.setTickCount(106);
		assertFalse(timer.hasElapsed());
		client.setTickCount(107);
		assertTrue(timer.hasElapsed());
	}

	@Test
	void tickTimerIsStoppedFourTicksAfterStartUnlessAStopUnderFourTicksOldBlocks()
	{
		TickTimer timer = new TickTimer();
		client.setTickCount(100);
		timer.recordStart();
		client.setTickCount(103);
		// Start at 100: not stopped at 103, and stopped from 104 on, four ticks after start.
		assertFalse(timer.isStopped());

		client.setTickCount(104);
		timer.recordStop();
		// A stop at 104 blocks from 105 on. At 107 it is three ticks old and still blocks, and at
		// 108 it no longer does.
		assertTrue(timer.isStopped(), "a stop on this same tick does not block");
		client.setTickCount(107);
		assertFalse(timer.isStopped());
		client.setTickCount(108);
		assertTrue(timer.isStopped());
	}

	@Test
	void patrolRouteFindsTheCurrentUpcomingAndNextPointsAndTheFlaggedOne()
	{
		PatrolRoute route = new PatrolRoute();
		var player = client.getLocalPlayer();
		RegionPoint first = new RegionPoint(51, 54, 2, 11347);
		RegionPoint last = new RegionPoint(57, 56, 2, 11347);

		player.setWorldLocation(room(52, 45));
		// From (52, 45), off the route, all three look-ups give null.
		assertNull(route.getCurrentPoint());
		assertNull(route.getUpcomingPoint());
		assertNull(route.getNextPoint(new RegionPoint(52, 45, 2, 11347)));

		player.setWorldLocation(route.getEndWorldPoint());
		assertEquals(route.getEndWorldPoint(), route.getCurrentPoint().toWorld());
		// At the end point, the upcoming point wraps round to the first point.
		assertEquals(first, route.getUpcomingPoint());
		assertFalse(route.isCurrentPointFlagged());

		player.setWorldLocation(last.toWorld());
		// At the last point, the upcoming and next points both wrap round to the first.
		assertEquals(first, route.getUpcomingPoint());
		assertEquals(first, route.getNextPoint(last));
		assertFalse(route.isCurrentPointFlagged());

		player.setWorldLocation(room(49, 39));
		// (49, 39) is the one flagged point, and standing on it makes it the nearest point.
		assertTrue(route.isCurrentPointFlagged());
		assertEquals(room(49, 39), route.getNearestPoint());
	}

	@Test
	void npcTrackerAreaHoldsItsBoundsInclusiveAndOnlyInTheRoomsRegion()
	{
		NpcTracker tracker = new NpcTracker(client);

		// The area spans region-local x 48 to 60 and y 39 to 57, both bounds inclusive.
		assertTrue(tracker.isInArea(room(48, 39)));
		assertTrue(tracker.isInArea(room(60, 57)));
		assertFalse(tracker.isInArea(room(47, 39)));
		assertFalse(tracker.isInArea(room(60, 58)));

		// Once a region other than 11347 is loaded, even a point inside the bounds fails.
		client.setMapRegions(11348);
		assertFalse(tracker.isInArea(room(52, 45)));
	}

	@Test
	void eventListenerBooksALivingMinionsAttackForTheNextTickAndElseFallsBack()
	{
		BandosEventListener listener = new BandosEventListener(client);
		client.setTickCount(10);
		NPC dead = new NPC(MinionId.GRIMSPIKE.getId(), "Minion", room(52, 46));
		dead.setDead(true);
		dead.setAnimation(1);
		NPC other = new NPC(1, "Another NPC", room(52, 46));
		other.setAnimation(1);
		NPC idle = new NPC(MinionId.STRONGSACK.getId(), "Minion", room(52, 46));
		for (NPC npc : new NPC[]{dead, other, idle})
		{
			// A dead minion, an NPC that is not a minion and an idle minion with animation -1 book
			// nothing between them, so the fallback shows.
			listener.onAnimationChanged(new AnimationChanged(npc));
		}
		assertEquals(Prayer.PROTECT_ITEM, listener.getPrayer(1, false));
		assertEquals(Prayer.PROTECT_FROM_MISSILES, listener.getPrayer(1, true));

		NPC attacking = new NPC(MinionId.STEELWILL.getId(), "Minion", room(52, 46));
		attacking.setAnimation(1);
		listener.onAnimationChanged(new AnimationChanged(attacking));
		// The attack at tick 10 is booked for tick 11 only. ticksAhead 1 finds it, while
		// ticksAhead 0 looks at tick 10 and falls back.
		assertEquals(Prayer.PROTECT_FROM_MAGIC, listener.getPrayer(1, true));
		assertEquals(Prayer.PROTECT_ITEM, listener.getPrayer(0, false));
	}

	@Test
	void npcStatusIsBusyOnlyWhileAliveAndNotIdle()
	{
		NPC npc = new NPC(1, "Another NPC", room(52, 46));
		NpcStatus status = new NpcStatus(npc);
		// A new NPC has animation -1 and still counts as busy. Only idleAnimation or death makes
		// it idle.
		assertTrue(status.isBusy());
		assertFalse(status.isDeadOrIdle());

		npc.setAnimation(NpcStatus.idleAnimation);
		assertFalse(status.isBusy());
		assertTrue(status.isDeadOrIdle());

		npc.setAnimation(-1);
		npc.setDead(true);
		assertFalse(status.isBusy());
		assertTrue(status.isDeadOrIdle());

		// Wrapping null gives an NPC that is neither busy nor dead or idle.
		NpcStatus none = new NpcStatus(null);
		assertFalse(none.isBusy() || none.isDeadOrIdle());
	}
}
