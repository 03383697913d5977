// Stand-in for the game client's scripting extension (not the real one): a plain version that lets the plug-in run here.
// Walking is only recorded: the stand-in world moves nobody by itself.
package net.unethicalite.api.movement;

import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public class Movement
{
	public static void walkTo(WorldPoint destination)
	{
		Static.getClient().log("walkTo", destination, null);
	}

	public static void setDestination(WorldPoint destination)
	{
		Static.getClient().log("setDestination", destination, null);
	}
}
