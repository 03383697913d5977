// Stand-in for the game client's scripting extension (not the real one): a plain version that lets the plug-in run here.
package net.unethicalite.api.packets;

import java.util.Set;

import net.runelite.api.Client;
import net.runelite.api.Prayer;
import net.runelite.api.widgets.Widget;
import net.unethicalite.client.Static;

public class WidgetPackets
{
	// A click on a prayer's widget toggles that prayer.
	public static void widgetFirstOption(Widget widget)
	{
		Client client = Static.getClient();
		client.log("click", widget.getInfo(), null);
		Set<Prayer> enabled = client.getEnabledPrayers();
		for (Prayer prayer : Prayer.values())
		{
			if (prayer.getWidgetInfo() == widget.getInfo() && !enabled.remove(prayer))
			{
				enabled.add(prayer);
			}
		}
	}
}
