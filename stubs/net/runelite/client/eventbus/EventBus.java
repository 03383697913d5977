// Stand-in for the game client (not the real client): a plain version that lets the plug-in run here.
package net.runelite.client.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class EventBus
{
	private final List<Object> subscribers = new ArrayList<>();

	public void register(Object subscriber)
	{
		subscribers.add(subscriber);
	}

	public void unregister(Object subscriber)
	{
		subscribers.remove(subscriber);
	}

	// Each registered @Subscribe method whose one parameter takes the event hears it; one that throws is logged.
	public void post(Object event)
	{
		for (Object subscriber : List.copyOf(subscribers))
		{
			// Only public methods are found here; RuneLite's bus also reaches non-public
			// subscribers.
			for (Method method : subscriber.getClass().getMethods())
			{
				if (!method.isAnnotationPresent(Subscribe.class) || method.getParameterCount() != 1
					|| !method.getParameterTypes()[0].isInstance(event))
				{
					continue;
				}
				try
				{
					method.invoke(subscriber, event);
				}
				catch (InvocationTargetException | IllegalAccessException e)
				{
					Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
					System.err.println("EventBus: " + subscriber.getClass().getSimpleName() + "." + method.getName() + " threw " + cause);
				}
			}
		}
	}
}
