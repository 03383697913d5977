package squire.bandos.tasks;

import java.util.HashMap;

// Rough values in coins of the room's notable loot, by item name.
public class DefaultPrices extends HashMap<String, Integer>
{
	public DefaultPrices()
	{
		put("Bandos chestplate", 15_000_000);
		put("Bandos tassets", 25_000_000);
		put("Bandos boots", 200_000);
		put("Bandos hilt", 9_000_000);
		put("Godsword shard 1", 100_000);
		put("Godsword shard 2", 100_000);
		put("Godsword shard 3", 100_000);
		put("Coins", 1);
	}
}
