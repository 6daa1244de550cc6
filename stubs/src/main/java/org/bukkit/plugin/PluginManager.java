// Stand-in for Bukkit's PluginManager: hands each event to the @EventHandler methods that take it,
// in the order their listeners were registered.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager
{
	private final List<Object[]> handlers = new ArrayList<Object[]>();

	public void registerEvents(Listener listener, JavaPlugin plugin)
	{
		for(Method method : listener.getClass().getMethods())
		{
			if(method.isAnnotationPresent(EventHandler.class))
			{
				handlers.add(new Object[]{listener, method});
			}
		}
	}

	public void callEvent(Object event)
	{
		// A copy, since a handler may register more listeners.
		for(Object[] handler : new ArrayList<Object[]>(handlers))
		{
			Method method = (Method) handler[1];
			if(method.getParameterTypes()[0].isInstance(event))
			{
				try
				{
					method.invoke(handler[0], event);
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	}
}
