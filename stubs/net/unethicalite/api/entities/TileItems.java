// Stand-in for the game client's scripting extension (not the real one): a plain version that lets the plug-in run here.
package net.unethicalite.api.entities;

import java.util.List;
import java.util.function.Predicate;

import net.runelite.api.TileItem;
import net.unethicalite.client.Static;

public class TileItems
{
	public static TileItem getNearest(Predicate<TileItem> filter)
	{
		return Players.nearest(Static.getClient().getGroundItems(), filter);
	}

	public static List<TileItem> getAll(Predicate<TileItem> filter)
	{
		return Static.getClient().getGroundItems().stream().filter(filter).toList();
	}
}
