// Stand-in for the game client's scripting extension (not the real one): a plain version that lets the plug-in run here.
package net.unethicalite.api.entities;

import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import net.runelite.api.Locatable;
import net.runelite.api.Player;
import net.unethicalite.client.Static;

public class Players
{
	public static Player getLocal()
	{
		return Static.getClient().getLocalPlayer();
	}

	// The one of the given that passes the filter and is closest to the local player, or null.
	static <T extends Locatable> T nearest(List<T> all, Predicate<? super T> filter)
	{
		Player local = getLocal();
		return all.stream().filter(filter).min(Comparator.comparingInt(entity -> entity.distanceTo(local))).orElse(null);
	}
}
