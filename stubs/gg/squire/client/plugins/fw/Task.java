// Stand-in for the game client's task framework (not the real one): a plain version that lets the plug-in run here.
package gg.squire.client.plugins.fw;

import net.runelite.api.Client;
import net.unethicalite.client.Static;

public abstract class Task
{
	// Does this tick's work; true when the task acted.
	public abstract boolean run();

	// Waits the given number of game ticks: the game's clock moves on by that many.
	protected void sleep(int ticks)
	{
		Client client = Static.getClient();
		client.setTickCount(client.getTickCount() + ticks);
	}
}
