// Stand-in for the game client (not the real client): a plain version that lets the plug-in run here.
package net.runelite.client.config;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

public class ConfigManager
{
	private final Map<String, String> values = new HashMap<>();

	// The settings panel: stores one value of a config group.
	public void setConfiguration(String group, String key, String value)
	{
		// Unlike RuneLite's ConfigManager, no ConfigChanged event is posted here.
		values.put(group + "." + key, value);
	}

	// The config interface backed by the stored values; an item with no stored value gives its default.
	@SuppressWarnings({"unchecked", "rawtypes"})
	public <T extends Config> T getConfig(Class<T> type)
	{
		String group = type.getAnnotation(ConfigGroup.class).value();
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) ->
		{
			ConfigItem item = method.getAnnotation(ConfigItem.class);
			String value = item == null ? null : values.get(group + "." + item.keyName());
			if (value == null)
			{
				return InvocationHandler.invokeDefault(proxy, method, args);
			}
			Class<?> returnType = method.getReturnType();
			if (returnType == boolean.class)
			{
				return Boolean.parseBoolean(value);
			}
			return returnType.isEnum() ? Enum.valueOf((Class) returnType, value) : value;
		});
	}
}
