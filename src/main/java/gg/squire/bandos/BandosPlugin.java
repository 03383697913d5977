/*
 * Wires the Bandos tasks into the task framework. Guice builds SquireBandosConfig through
 * ConfigManager. TaskPlugin creates one instance of each class that tasks() lists and runs them
 * every game tick. onStart and onStop add the NPC tracker and the animation listener to the event
 * bus and remove them, so both hear game events only while the plug-in runs.
 */
package gg.squire.bandos;

import com.google.inject.Inject;
import com.google.inject.Provides;

import gg.squire.client.plugins.TaskPlugin;

import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.plugins.PluginDescriptor;
import squire.bandos.tasks.BandosEventListener;
import squire.bandos.tasks.CastBonesToPeaches;
import squire.bandos.tasks.ConsumePeachesTask;
import squire.bandos.tasks.DrinkRangePotionTask;
import squire.bandos.tasks.EatFoodTask;
import squire.bandos.tasks.EquipBowfaTask;
import squire.bandos.tasks.FlickPrayersTask;
import squire.bandos.tasks.HighAlchTask;
import squire.bandos.tasks.KillMinionsTask;
import squire.bandos.tasks.KillcountTask;
import squire.bandos.tasks.MoveToNextTile;
import squire.bandos.tasks.NpcTracker;
import squire.bandos.tasks.PlaceCannonBaseTask;

@PluginDescriptor(name = "Bandos", description = "Plays the Bandos boss room")
public class BandosPlugin extends TaskPlugin
{
	@Inject
	private EventBus eventBus;

	@Inject
	private NpcTracker npcTracker;

	@Inject
	private BandosEventListener eventListener;

	/**
	 * Lets Guice hand SquireBandosConfig to any task that injects it. The config is backed by the
	 * squirebandos group.
	 */
	@Provides
	SquireBandosConfig provideConfig(ConfigManager configManager)
	{
		return configManager.getConfig(SquireBandosConfig.class);
	}

	@Override
	protected void onStart()
	{
		// TaskPlugin.startUp calls this last, after every task has been created, sorted and, where
		// its TaskDesc asks for it, registered.
		eventBus.register(npcTracker);
		eventBus.register(eventListener);
	}

	@Override
	protected void onStop()
	{
		eventBus.unregister(npcTracker);
		eventBus.unregister(eventListener);
	}

	/**
	 * The order here is not the run order. TaskPlugin sorts the instances by each class's TaskDesc
	 * priority, highest first, and a blocking task that returns true ends that tick's pass.
	 */
	@Override
	protected Class<?>[] tasks()
	{
		return new Class<?>[]{
			FlickPrayersTask.class,
			PlaceCannonBaseTask.class,
			MoveToNextTile.class,
			EatFoodTask.class,
			CastBonesToPeaches.class,
			KillcountTask.class,
			ConsumePeachesTask.class,
			HighAlchTask.class,
			KillMinionsTask.class,
			DrinkRangePotionTask.class,
			EquipBowfaTask.class
		};
	}
}
