// Stand-in for the game client's API (not the real client): a plain version that lets the plug-in run here.
package net.runelite.api;

import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public class TileObject implements Locatable
{
	private final int id;
	private final WorldPoint worldLocation;

	public TileObject(int id, WorldPoint worldLocation)
	{
		this.id = id;
		this.worldLocation = worldLocation;
	}

	public int getId()
	{
		return id;
	}

	@Override
	public WorldPoint getWorldLocation()
	{
		return worldLocation;
	}

	/**
	 * Both overloads only log here, while the real ones act on the object in the game.
	 */
	public void interact(String action)
	{
		Static.getClient().log("interact", this, action);
	}

	public void interact(int index)
	{
		Static.getClient().log("interact", this, index);
	}

	@Override
	public String toString()
	{
		return "Object " + id + " at " + worldLocation;
	}
}
