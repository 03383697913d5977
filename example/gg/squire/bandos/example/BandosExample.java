package gg.squire.bandos.example;

import gg.squire.bandos.BandosPlugin;

import java.util.List;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Skill;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.PluginHost;
import net.unethicalite.api.coords.RegionPoint;
import squire.bandos.tasks.MinionId;

// Plays the host on the stand-in client: sets a small scene in the boss room, starts the plug-in, plays ten
// game ticks printing what the plug-in did in each, and stops it.
public class BandosExample
{
	private static final int ROOM_REGION = 11347;
	private static final int CANNON_BASE = 6;
	private static final int CANNON = 7;

	public static void main(String[] args) throws Exception
	{
		PluginHost host = new PluginHost();
		Client client = host.getClient();
		// Region-local (59, 50) on plane 2 of region 11347. The player is moved here on tick 3,
		// and the cannon object is placed here once the base is used.
		WorldPoint cannonSpot = new RegionPoint(59, 50, 2, ROOM_REGION).toWorld();
		// Set before start, along with the plane, so the first tick already sees the player inside
		// the room's region.
		client.setMapRegions(ROOM_REGION);
		client.setPlane(2);
		client.setLocalPlayer(new Player("Player", new RegionPoint(52, 45, 2, ROOM_REGION).toWorld()));
		client.getInventory().add(new Item(CANNON_BASE, "Cannon base", 1));
		client.getNpcs().add(new NPC(MinionId.STEELWILL.getId(), "Steelwill", new RegionPoint(53, 47, 2, ROOM_REGION).toWorld()));
		// Every skill is set to 99 real and 99 boosted, so no missing-hitpoints rule fires until a
		// level is lowered.
		for (Skill skill : Skill.values())
		{
			client.setSkillLevel(skill, 99, 99);
		}

		System.out.println("Starting the plug-in");
		host.start(BandosPlugin.class);
		// Each tick plays the plug-in's side first and then the game's reply, so changes made here
		// are only seen on the following tick.
		for (int tick = 1; tick <= 10; tick++)
		{
			if (tick == 3)
			{
				client.getLocalPlayer().setWorldLocation(cannonSpot);
				System.out.println("(the game: the player has reached the cannon spot)");
			}
			System.out.println("Tick " + tick + ":");
			// The log's size before the tick; every entry from this index on was added during the
			// tick.
			int logged = client.getActions().size();
			host.tick();
			List<Client.Action> actions = client.getActions().subList(logged, client.getActions().size());
			actions.forEach(action -> System.out.println("  " + action.kind() + " " + action.target()));
			// Any action on the cannon base counts as setting it up, so the scene gains a cannon
			// object for the next tick to see.
			if (actions.stream().anyMatch(action -> action.target() instanceof Item item && item.getId() == CANNON_BASE))
			{
				client.getObjects().add(new TileObject(CANNON, cannonSpot));
				System.out.println("(the game: the cannon now stands on the cannon spot)");
			}
		}
		// After stop the tasks no longer run, so further ticks would log nothing.
		host.stop();
		System.out.println("Stopped the plug-in");
	}
}
