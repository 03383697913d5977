package squire.bandos.tasks;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.util.HashMap;
import java.util.Map;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.events.AnimationChanged;
import net.runelite.client.eventbus.Subscribe;

// Books the protection prayer against each minion attack for the tick after the attack starts.
@Singleton
public class BandosEventListener
{
	private final Client client;
	private final Map<Integer, Prayer> prayersByTick = new HashMap<>();

	@Inject
	public BandosEventListener(Client client)
	{
		this.client = client;
	}

	@Subscribe
	public void onAnimationChanged(AnimationChanged event)
	{
		if (!(event.getActor() instanceof NPC npc) || npc.isDead() || npc.getAnimation() == -1)
		{
			return;
		}
		MinionId minion = MinionId.isMinion(npc);
		if (minion != null)
		{
			prayersByTick.put(client.getTickCount() + 1, minion.getPrayer());
		}
	}

	// The prayer booked for the tick that many ticks ahead; without one, missiles while the boss is active,
	// else Protect Item, which stands for no protection.
	public Prayer getPrayer(int ticksAhead, boolean bossActive)
	{
		Prayer booked = prayersByTick.get(client.getTickCount() + ticksAhead);
		if (booked != null)
		{
			return booked;
		}
		return bossActive ? Prayer.PROTECT_FROM_MISSILES : Prayer.PROTECT_ITEM;
	}
}
