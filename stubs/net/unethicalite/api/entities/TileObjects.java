// Stand-in for the game client's scripting extension (not the real one): a plain version that lets the plug-in run here.
package net.unethicalite.api.entities;

import java.util.Arrays;

import net.runelite.api.TileObject;
import net.unethicalite.client.Static;

public class TileObjects
{
	public static TileObject getNearest(int... ids)
	{
		return Players.nearest(Static.getClient().getObjects(), object -> Arrays.stream(ids).anyMatch(id -> id == object.getId()));
	}
}
