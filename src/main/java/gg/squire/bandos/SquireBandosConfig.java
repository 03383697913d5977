/*
 * Options under the squirebandos group. Both switches default to off, and Eagle Eye is the default
 * range prayer.
 */
package gg.squire.bandos;

import net.runelite.client.config.Config;
import net.runelite.client.config.ConfigGroup;
import net.runelite.client.config.ConfigItem;

@ConfigGroup("squirebandos")
public interface SquireBandosConfig extends Config
{
	/**
	 * Tests switch options by key name, for example setConfiguration("squirebandos",
	 * "useBlowpipe", "true"), so a changed keyName stops them from taking effect.
	 */
	@ConfigItem(keyName = "alch", name = "High alch", description = "High alch the loot kept only for alching")
	default boolean alch()
	{
		return false;
	}

	@ConfigItem(keyName = "useBlowpipe", name = "Use blowpipe", description = "Kill the minions with the blowpipe")
	default boolean useBlowpipe()
	{
		return false;
	}

	@ConfigItem(keyName = "rangePrayer", name = "Range prayer", description = "The ranged prayer to keep on")
	default RangePrayer rangePrayer()
	{
		return RangePrayer.EAGLE_EYE;
	}
}
