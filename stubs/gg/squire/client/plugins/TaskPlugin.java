// Stand-in for the game client's task framework (not the real one): a plain version that lets the plug-in run here.
package gg.squire.client.plugins;

import com.google.inject.Inject;
import com.google.inject.Injector;

import gg.squire.client.plugins.fw.Task;
import gg.squire.client.plugins.fw.TaskDesc;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.runelite.api.events.GameTick;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.Plugin;

// A plug-in made of tasks: each game tick runs them in priority order, highest first.
public abstract class TaskPlugin extends Plugin
{
	@Inject
	private Injector injector;

	@Inject
	private EventBus eventBus;

	private final List<Task> tasks = new ArrayList<>();

	protected abstract Class<?>[] tasks();

	protected void onStart()
	{
	}

	protected void onStop()
	{
	}

	@Override
	public void startUp()
	{
		for (Class<?> type : tasks())
		{
			tasks.add((Task) injector.getInstance(type));
		}
		tasks.sort(Comparator.comparingInt((Task task) -> describe(task).priority()).reversed());
		tasks.stream().filter(task -> describe(task).register()).forEach(eventBus::register);
		onStart();
	}

	@Override
	public void shutDown()
	{
		tasks.stream().filter(task -> describe(task).register()).forEach(eventBus::unregister);
		tasks.clear();
		onStop();
	}

	@Subscribe
	public void onGameTick(GameTick gameTick)
	{
		for (Task task : tasks)
		{
			try
			{
				if (task.run() && describe(task).blocking())
				{
					return;
				}
			}
			catch (RuntimeException | LinkageError e)
			{
				System.err.println("Task " + describe(task).name() + " threw " + e);
			}
		}
	}

	private static TaskDesc describe(Task task)
	{
		return task.getClass().getAnnotation(TaskDesc.class);
	}
}
