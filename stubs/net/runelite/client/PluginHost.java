// Stand-in for the game client (not the real client): a plain version that lets the plug-in run here.
// It does the host's part once for the example and the tests: it loads a plug-in with the stand-in client,
// starts and stops it, and plays game ticks.
package net.runelite.client;

import com.google.inject.Guice;
import com.google.inject.Injector;

import net.runelite.api.Client;
import net.runelite.api.events.GameTick;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.plugins.Plugin;
import net.unethicalite.client.Static;

public class PluginHost
{
	private final Client client = new Client();
	private final EventBus eventBus = new EventBus();
	private final ConfigManager configManager = new ConfigManager();
	private Injector injector;
	private Plugin plugin;

	public PluginHost()
	{
		Static.setClient(client);
	}

	public Client getClient()
	{
		return client;
	}

	public ConfigManager getConfigManager()
	{
		return configManager;
	}

	public Injector getInjector()
	{
		return injector;
	}

	// Builds the plug-in's injector (the host's bindings plus the plug-in as a module), starts the plug-in,
	// then registers it on the event bus.
	public void start(Class<? extends Plugin> type) throws Exception
	{
		plugin = type.getDeclaredConstructor().newInstance();
		injector = Guice.createInjector(binder ->
		{
			binder.bind(Client.class).toInstance(client);
			binder.bind(EventBus.class).toInstance(eventBus);
			binder.bind(ConfigManager.class).toInstance(configManager);
		}, plugin);
		injector.injectMembers(plugin);
		plugin.startUp();
		eventBus.register(plugin);
	}

	public void stop() throws Exception
	{
		eventBus.unregister(plugin);
		plugin.shutDown();
	}

	// One game tick: the tick count goes up by one, the tick's events are posted, then a GameTick.
	public void tick(Object... events)
	{
		client.setTickCount(client.getTickCount() + 1);
		for (Object event : events)
		{
			eventBus.post(event);
		}
		eventBus.post(new GameTick());
	}
}
