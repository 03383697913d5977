/*
 * Picks the inventory item whose name has the smallest value in itemPriority.
 */
package squire.bandos.tasks;

import java.util.Comparator;
import java.util.HashMap;

import net.runelite.api.Item;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Inventory;

public class InventoryItemPicker
{
	public final HashMap<String, Integer> itemPriority = new PriceTable(this);

	private static int[] CONSTANTS;

	private static boolean isPositive(final int value) {
        return value > 0;
    }

	// Lowest-priority known item, only while health is missing
	public Item getPreferredItem()
	{
		// Health is checked inside the filter, so at full health nothing passes and null is
		// returned. Names missing from itemPriority are dropped before min, so the comparator's
		// get always finds a value. For example, items mapped to 3 and 5 yield the one mapped to
		// 3.
		return Inventory.getAll(item -> isNonZero(itemPriority.containsKey(item.getName()) ? 1 : 0)
                    && isPositive(Combat.getMissingHealth())).stream()
				.min(Comparator.comparingInt(item -> itemPriority.get(item.getName())))
				.orElse(null);
	}

	private static void initConstants() {
        CONSTANTS = new int[2];
        CONSTANTS[0] = 1;
        CONSTANTS[1] = 0;
    }

	private static boolean isNonZero(final int value) {
        return value != 0;
    }

	static {
        initConstants();
    }
}
