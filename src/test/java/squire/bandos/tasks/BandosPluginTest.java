package squire.bandos.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gg.squire.bandos.BandosPlugin;

import java.util.List;
import java.util.Objects;
import java.util.Set;

import net.runelite.api.Client;
import net.runelite.api.Client.Action;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Prayer;
import net.runelite.api.Skill;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.AnimationChanged;
import net.runelite.api.events.NpcDespawned;
import net.runelite.api.events.NpcSpawned;
import net.runelite.client.PluginHost;
import net.unethicalite.api.coords.RegionPoint;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

// The tasks, each through BandosPlugin as the stand-in host loads it.
class BandosPluginTest
{
	/**
	 * The same ids as in the example, so the two scenes set up the cannon alike.
	 */
	private static final int CANNON_BASE = 6;
	private static final int CANNON = 7;

	/**
	 * JUnit creates a fresh instance for each test, so every test gets a new host and client and
	 * no state carries over.
	 */
	private final PluginHost host = new PluginHost();
	private final Client client = host.getClient();

	@BeforeEach
	void startInTheRoom() throws Exception
	{
		client.setMapRegions(11347);
		client.setPlane(2);
		client.setLocalPlayer(new Player("Player", room(52, 45)));
		for (Skill skill : Skill.values())
		{
			client.setSkillLevel(skill, 99, 99);
		}
		// Started last, so the tasks see the finished scene from the first tick on.
		host.start(BandosPlugin.class);
	}

	/**
	 * Converts region-local x and y on plane 2 of region 11347 to world coordinates. TaskRulesTest
	 * imports this too.
	 */
	static WorldPoint room(int x, int y)
	{
		return new RegionPoint(x, y, 2, 11347).toWorld();
	}

	// Hands a task class its own hidden string back, as its static field holds it at run time.
	static String hidden(Class<?> type, String field, int index) throws ReflectiveOperationException
	{
		// The field must be static, because get(null) reads it, and it must hold a String[]. A
		// wrong name or type throws here instead of failing an assertion.
		var declared = type.getDeclaredField(field);
		declared.setAccessible(true);
		return ((String[]) declared.get(null))[index];
	}

	// The boss under the tracker's name for its spawn (0) or its despawn (1).
	private static NPC boss(int nameIndex) throws ReflectiveOperationException
	{
		// The tracker matches the boss by the name from its own array, so index 0 must be used for
		// spawns and index 1 for despawns.
		return new NPC(2215, hidden(NpcTracker.class, "STRINGS", nameIndex), room(55, 50));
	}

	private List<Action> tick(Object... events)
	{
		int logged = client.getActions().size();
		host.tick(events);
		// Copies only the entries added during this tick, so later ticks cannot change a list a
		// test still holds.
		return List.copyOf(client.getActions().subList(logged, client.getActions().size()));
	}

	private static boolean has(List<Action> actions, String kind, Object target)
	{
		// Objects.equals lets a null target match, which is how toggleSpec is logged.
		return actions.stream().anyMatch(action -> action.kind().equals(kind) && Objects.equals(target, action.target()));
	}

	@Test
	void startRunsTheTasksInPriorityOrderEachTickAndStopEndsThem() throws Exception
	{
		client.getInventory().add(new Item(CANNON_BASE, "Cannon base", 1));
		NPC minion = new NPC(MinionId.STEELWILL.getId(), "Minion", room(53, 46));
		client.getNpcs().add(minion);

		List<Action> actions = tick();

		// The tick opens with a click and closes with a walk. Steelwill is never attacked because
		// a blocking task acted and ended the pass before the minion task.
		assertEquals("click", actions.get(0).kind());
		assertEquals("walkTo", actions.get(actions.size() - 1).kind());
		assertFalse(has(actions, "interact", minion), "the blocking cannon task ends the pass");
		host.stop();
		// Stopping removes the tasks and unregisters them, so a later tick logs nothing.
		assertEquals(List.of(), tick());
	}

	@Test
	void bossTrackingFollowsTheBossBySpawnAndDespawn() throws Exception
	{
		NpcTracker tracker = host.getInjector().getInstance(NpcTracker.class);
		NPC other = new NPC(1, "Another NPC", room(55, 50));

		// The spawn of an NPC that is not the boss leaves the tracker without a target.
		tick(new NpcSpawned(other));
		assertFalse(tracker.hasActiveTarget());

		tick(new NpcSpawned(boss(0)));
		assertTrue(tracker.hasActiveTarget());

		tick(new NpcDespawned(other));
		assertTrue(tracker.hasActiveTarget());
		// Here -1 remaining ticks means no respawn countdown has started.
		assertEquals(-1, tracker.getRemainingTicks());

		tick(new NpcDespawned(boss(1)));
		assertFalse(tracker.hasActiveTarget());
		assertEquals(1, tracker.getDespawnCount());
		// The boss's despawn ends tracking and starts a countdown of 150, and the next tick lowers
		// it to 149.
		assertEquals(150, tracker.getRemainingTicks());
		tick();
		assertEquals(149, tracker.getRemainingTicks());
	}

	@Test
	void killcountAttacksTheNearestLivingNpcOfItsNameNearTheAnchorUntilTheCountIsReached() throws Exception
	{
		String name = hidden(KillcountTask.class, "strings", 1);
		client.getLocalPlayer().setWorldLocation(new WorldPoint(2880, 5330, 2));
		NPC dead = new NPC(1, name, new WorldPoint(2881, 5330, 2));
		dead.setDead(true);
		NPC nearest = new NPC(1, name, new WorldPoint(2878, 5330, 2));
		// All four sit in one row: the dead NPC at distance 1 is skipped, and nearest (distance 2)
		// wins over farther (distance 4), though nearest was added to the list last.
		NPC farther = new NPC(1, name, new WorldPoint(2876, 5330, 2));
		client.getNpcs().addAll(List.of(new NPC(1, "Another NPC", new WorldPoint(2880, 5331, 2)), dead, farther, nearest));
		client.setVarbit(3975, 39);

		List<Action> actions = tick();
		assertEquals(List.of(nearest), actions.stream().map(Action::target).toList());

		// With varbit 3975 at 39 an attack is logged. At 40 nothing is logged, and nothing is
		// logged at 15 either once varbit 12868 is 2.
		client.setVarbit(3975, 40);
		assertEquals(List.of(), tick());
		client.setVarbit(3975, 15);
		client.setVarbit(12868, 2);
		assertEquals(List.of(), tick());
	}

	@Test
	void placingCannonBaseWalksToTheSpotSetsTheBaseUpAndStepsToTheStandingSpot()
	{
		PatrolRoute route = new PatrolRoute();
		client.getInventory().add(new Item(CANNON_BASE, "Cannon base", 1));

		// Away from the spot the task walks there. On the spot it uses the base. Once the cannon
		// object stands, it walks to the route's end point.
		assertTrue(has(tick(), "walkTo", route.getStartWorldPoint()));

		client.getLocalPlayer().setWorldLocation(route.getStartWorldPoint());
		assertTrue(has(tick(), "interact", client.getInventory().get(0)));
		client.getObjects().add(new TileObject(CANNON, route.getStartWorldPoint()));
		assertTrue(has(tick(), "walkTo", route.getEndWorldPoint()));
	}

	@Test
	void placingCannonBasePicksTheCannonUpOnceTheRoomIsClearAndTheRespawnFar() throws Exception
	{
		TileObject cannon = new TileObject(CANNON, room(59, 50));
		client.getObjects().add(cannon);
		// Twenty-seven coins and a peach fill twenty-eight slots, which gives the task a full
		// inventory to deal with.
		for (int slot = 0; slot < 27; slot++)
		{
			client.getInventory().add(new Item(995, "Coins", 1));
		}
		Item peach = new Item(6883, "Peach", 1);
		client.getInventory().add(peach);

		// The cannon stays put until the boss's despawn has started the respawn countdown.
		assertFalse(has(tick(), "interact", cannon), "no respawn countdown yet");

		List<Action> actions = tick(new NpcDespawned(boss(1)));
		// On the despawn tick the peach is used first and the cannon is then picked up, in that
		// order.
		assertEquals(List.of(peach, cannon), actions.stream().filter(action -> action.kind().equals("interact")).map(Action::target).toList());
	}

	@Test
	void flickingPrayersKeepsTheConfiguredRangePrayerAndMeleeProtectionWhileTheBossIsUpWithoutCannon() throws Exception
	{
		// Set after start and still seen on the first tick, so the task reads the live config.
		host.getConfigManager().setConfiguration("squirebandos", "rangePrayer", "RIGOUR");
		tick();
		assertEquals(Set.of(Prayer.RIGOUR), client.getEnabledPrayers());

		tick(new NpcSpawned(boss(0)));
		// While the boss is up and no cannon stands, melee protection joins the range prayer.
		assertEquals(Set.of(Prayer.RIGOUR, Prayer.PROTECT_FROM_MELEE), client.getEnabledPrayers());
	}

	@Test
	void flickingPrayersProtectsFromMissilesOnceTheCannonIsSeenThenMeleeForTwentyTicksEachTimeItIsSetUp() throws Exception
	{
		client.getObjects().add(new TileObject(CANNON, room(59, 50)));
		tick(new NpcSpawned(boss(0)));
		// On the tick the cannon is first seen, missiles are protected. From the next tick melee
		// is protected, until twenty ticks have passed.
		assertEquals(Set.of(Prayer.EAGLE_EYE, Prayer.PROTECT_FROM_MISSILES), client.getEnabledPrayers());

		tick();
		assertEquals(Set.of(Prayer.EAGLE_EYE, Prayer.PROTECT_FROM_MELEE), client.getEnabledPrayers());

		client.setTickCount(client.getTickCount() + 20);
		tick();
		assertTrue(client.getEnabledPrayers().contains(Prayer.PROTECT_FROM_MISSILES));

		client.getObjects().clear();
		tick(new NpcDespawned(boss(1)));
		client.getObjects().add(new TileObject(CANNON, room(59, 50)));
		tick(new NpcSpawned(boss(0)));
		// Removing the cannon, despawning and respawning the boss, then adding a cannon again
		// restarts the twenty ticks, so melee is clicked once more.
		assertTrue(has(tick(), "click", Prayer.PROTECT_FROM_MELEE.getWidgetInfo()), "a cannon set up anew counts its twenty ticks anew");
	}

	@Test
	void flickingPrayersTurnsAMinionsProtectionOnForItsAttacksAndOffTheTickAfterTheLast()
	{
		NPC minion = new NPC(MinionId.STEELWILL.getId(), "Minion", room(53, 46));
		client.getNpcs().add(minion);
		client.getLocalPlayer().setInteracting(minion);
		minion.setAnimation(1);

		// Each attack animation books Protect from Magic, Steelwill's prayer, for the tick after
		// the event.
		tick(new AnimationChanged(minion));
		assertTrue(client.getEnabledPrayers().contains(Prayer.PROTECT_FROM_MAGIC));
		tick(new AnimationChanged(minion));
		assertTrue(client.getEnabledPrayers().contains(Prayer.PROTECT_FROM_MAGIC));

		minion.setAnimation(-1);
		tick(new AnimationChanged(minion));
		// Animation -1 books nothing, so by the next tick only the range prayer stays on.
		assertEquals(Set.of(Prayer.EAGLE_EYE), client.getEnabledPrayers());
	}

	@Test
	void movingToNextTileWalksThePatrolRouteWhileTheBossIsUpAndTheCannonPlaced() throws Exception
	{
		PatrolRoute route = new PatrolRoute();
		TileObject cannon = new TileObject(CANNON, room(59, 50));
		client.getObjects().add(cannon);
		NPC boss = boss(0);
		Player player = client.getLocalPlayer();
		player.setInteracting(boss);
		player.setWorldLocation(new WorldPoint(2880, 5330, 2));
		tick(new NpcSpawned(boss));

		// From inside the room the first destination is the route's end point. From the end point
		// it is the first point, and from the first point it is region-local (55, 48).
		player.setWorldLocation(room(52, 45));
		assertTrue(has(tick(), "setDestination", route.getEndWorldPoint()));

		player.setWorldLocation(route.getEndWorldPoint());
		assertTrue(has(tick(), "setDestination", route.getFirstWorldPoint()));

		player.setWorldLocation(route.getFirstWorldPoint());
		assertTrue(has(tick(), "setDestination", room(55, 48)));

		// On the flagged point (49, 39) the task interacts with the cannon and walks no further.
		player.setWorldLocation(room(49, 39));
		assertTrue(has(tick(), "interact", cannon));
	}

	@Test
	void consumingPeachesTakesAnItemWithEightHitpointsMissingAndWaitsFourTicks()
	{
		Item item = new Item(6883, "Peach", 1);
		client.getInventory().add(item);
		// A maximum of 99 with 92 left leaves 7 missing, so nothing is used. At 91, 8 are missing
		// and a peach is used.
		client.setSkillLevel(Skill.HITPOINTS, 99, 92);
		for (int i = 0; i < 4; i++)
		{
			assertFalse(has(tick(), "interact", item));
		}

		client.setSkillLevel(Skill.HITPOINTS, 99, 91);
		assertTrue(has(tick(), "interact", item));
		// After a use, three ticks pass without one, and the fourth tick uses a peach again.
		for (int i = 0; i < 3; i++)
		{
			assertFalse(has(tick(), "interact", item));
		}
		assertTrue(has(tick(), "interact", item));
	}

	@Test
	void killingMinionsTakesSteelwillThenStrongstackThenGrimspike()
	{
		NPC grimspike = new NPC(MinionId.GRIMSPIKE.getId(), "Minion", room(52, 46));
		NPC strongstack = new NPC(MinionId.STRONGSACK.getId(), "Minion", room(52, 47));
		NPC steelwill = new NPC(MinionId.STEELWILL.getId(), "Minion", room(52, 48));
		client.getNpcs().addAll(List.of(grimspike, strongstack, steelwill));

		// Steelwill is attacked first although it stands farthest, at y 48, so the order comes
		// from the minion and not from distance.
		assertTrue(has(tick(), "interact", steelwill));
		steelwill.setDead(true);
		assertTrue(has(tick(), "interact", strongstack));
		strongstack.setDead(true);
		assertTrue(has(tick(), "interact", grimspike));
	}

	@Test
	void killingMinionsWithTheBlowpipeSetTogglesTheSpecialAttackAtFiftyEnergyAndElevenMissing()
	{
		host.getConfigManager().setConfiguration("squirebandos", "useBlowpipe", "true");
		NPC minion = new NPC(MinionId.STEELWILL.getId(), "Minion", room(53, 46));
		client.getNpcs().add(minion);
		client.setSpecEnergy(50);
		client.setSkillLevel(Skill.HITPOINTS, 99, 89);
		// With 50 energy, 89 of 99 hitpoints is 10 missing and does not trigger the special
		// attack. At 88, 11 are missing: the special attack is toggled and the minion is attacked
		// on the same tick.
		assertFalse(has(tick(), "toggleSpec", null));

		client.setSkillLevel(Skill.HITPOINTS, 99, 88);
		List<Action> actions = tick();
		assertTrue(has(actions, "toggleSpec", null) && has(actions, "interact", minion));
		assertTrue(client.isSpecEnabled());
	}
}
