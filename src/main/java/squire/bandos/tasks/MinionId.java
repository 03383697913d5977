package squire.bandos.tasks;

import net.runelite.api.NPC;
import net.runelite.api.Prayer;

// The boss's three minions: their NPC ids and the prayer that protects from each one's attack.
public enum MinionId
{
	STEELWILL(2217, Prayer.PROTECT_FROM_MAGIC),
	STRONGSACK(2216, Prayer.PROTECT_FROM_MELEE),
	GRIMSPIKE(2218, Prayer.PROTECT_FROM_MISSILES);

	private final int id;
	private final Prayer prayer;

	MinionId(int id, Prayer prayer)
	{
		this.id = id;
		this.prayer = prayer;
	}

	public int getId()
	{
		return id;
	}

	public Prayer getPrayer()
	{
		return prayer;
	}

	public static MinionId isMinion(NPC npc)
	{
		for (MinionId minion : values())
		{
			if (minion.id == npc.getId())
			{
				return minion;
			}
		}
		return null;
	}
}
