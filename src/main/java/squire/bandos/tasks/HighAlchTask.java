package squire.bandos.tasks;

import com.google.inject.Inject;

import gg.squire.bandos.SquireBandosConfig;
import gg.squire.client.plugins.fw.Task;
import gg.squire.client.plugins.fw.TaskDesc;

import net.runelite.api.Item;
import net.runelite.api.MenuAction;
import net.runelite.api.widgets.WidgetInfo;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.magic.Magic;
import net.unethicalite.api.magic.SpellBook;

@TaskDesc(name = "High alching", priority = 5, blocking = true)
public class HighAlchTask extends Task
{
	private final SquireBandosConfig config;
	private final NpcTracker npcTracker;

	static
	{
		initConstants();
	}

	private static boolean isNull(Object o) { return o == null; }

	private static boolean isNonZero(int value) { return value != 0; }

	@Inject
	public HighAlchTask(NpcTracker npcTracker, SquireBandosConfig config)
	{
		this.npcTracker = npcTracker;
		this.config = config;
	}

	private static void initConstants()
	{
		constants = new int[2];
		constants[0] = (0x16 ^ 0x19) & ~(0x81 ^ 0x8e);
		constants[1] = " ".length();
	}
	private static int[] constants;

	@Override
	public boolean run()
	{
		if (isZero(config.alch() ? 1 : 0))
		{
			return constants[0] != 0;
		}
		if (isNonZero(npcTracker.isLocalPlayerInArea() ? 1 : 0) &&
				isZero(npcTracker.hasActiveTarget() ? 1 : 0) && !isNonZero(npcTracker.areMinionsAlive() ? 1 : 0))
		{
			Item alchItem = Inventory.getFirst(item -> LootFinder.ignoredNames.contains(item.getName()));
			if (isNull(alchItem))
			{
				return constants[0] != 0;
			}
			SpellBook.Standard alch = SpellBook.Standard.HIGH_LEVEL_ALCHEMY;
			if (isZero(alch.canCast() ? 1 : 0))
			{
				return constants[0] != 0;
			}
			Magic.cast(alch);
			alchItem.interact(constants[0], MenuAction.WIDGET_TARGET_ON_WIDGET.getId(), alchItem.getSlot(), WidgetInfo.INVENTORY.getId());
			return constants[1] != 0;
		}
		return constants[0] != 0;
	}

	private static boolean isZero(int value) { return value == 0; }
}
