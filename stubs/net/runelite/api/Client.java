// Stand-in for the game client's API (not the real client): a plain version that lets the plug-in run here.
// It holds one small world that the stand-in look-ups read, and a log of the actions taken in it.
package net.runelite.api;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.runelite.api.coords.WorldPoint;

public class Client
{
	/** One action taken in the world: what was done, to what, with which action or arguments, on which tick. */
	public record Action(int tick, String kind, Object target, Object argument)
	{
	}

	private int tickCount;
	private int plane;
	private int[] mapRegions = new int[0];
	private final Map<Integer, Integer> varbits = new HashMap<>();
	private Player localPlayer = new Player("Player", new WorldPoint(0, 0, 0));
	private final List<NPC> npcs = new ArrayList<>();
	private final List<TileItem> groundItems = new ArrayList<>();
	private final List<TileObject> objects = new ArrayList<>();
	private final List<Item> inventory = new ArrayList<>();
	private final Set<Prayer> enabledPrayers = EnumSet.noneOf(Prayer.class);
	private final Map<Skill, Integer> realLevels = new EnumMap<>(Skill.class);
	private final Map<Skill, Integer> boostedLevels = new EnumMap<>(Skill.class);
	private int specEnergy;
	private boolean specEnabled;
	private final List<Action> actions = new ArrayList<>();

	public int getTickCount()
	{
		return tickCount;
	}

	public void setTickCount(int tickCount)
	{
		this.tickCount = tickCount;
	}

	public int getVarbitValue(int varbit)
	{
		return varbits.getOrDefault(varbit, 0);
	}

	public void setVarbit(int varbit, int value)
	{
		varbits.put(varbit, value);
	}

	public int[] getMapRegions()
	{
		return mapRegions;
	}

	/**
	 * Holds just the regions passed in, empty until set, whereas RuneLite's client reports the
	 * regions of the scene it has loaded.
	 */
	public void setMapRegions(int... mapRegions)
	{
		this.mapRegions = mapRegions;
	}

	public int getPlane()
	{
		return plane;
	}

	public void setPlane(int plane)
	{
		this.plane = plane;
	}

	public Player getLocalPlayer()
	{
		return localPlayer;
	}

	public void setLocalPlayer(Player localPlayer)
	{
		this.localPlayer = localPlayer;
	}

	public List<NPC> getNpcs()
	{
		return npcs;
	}

	public List<TileItem> getGroundItems()
	{
		return groundItems;
	}

	public List<TileObject> getObjects()
	{
		return objects;
	}

	public List<Item> getInventory()
	{
		return inventory;
	}

	public Set<Prayer> getEnabledPrayers()
	{
		return enabledPrayers;
	}

	public int getRealSkillLevel(Skill skill)
	{
		return realLevels.getOrDefault(skill, 1);
	}

	public int getBoostedSkillLevel(Skill skill)
	{
		return boostedLevels.getOrDefault(skill, getRealSkillLevel(skill));
	}

	public void setSkillLevel(Skill skill, int real, int boosted)
	{
		realLevels.put(skill, real);
		boostedLevels.put(skill, boosted);
	}

	public int getSpecEnergy()
	{
		return specEnergy;
	}

	public void setSpecEnergy(int specEnergy)
	{
		this.specEnergy = specEnergy;
	}

	public boolean isSpecEnabled()
	{
		return specEnabled;
	}

	public void setSpecEnabled(boolean specEnabled)
	{
		this.specEnabled = specEnabled;
	}

	public List<Action> getActions()
	{
		return actions;
	}

	public void log(String kind, Object target, Object argument)
	{
		actions.add(new Action(tickCount, kind, target, argument));
	}
}
