// Stand-in for Bukkit's BukkitScheduler: runs repeating tasks on the server's ticks.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler
{
	private final List<Runnable> tasks = new ArrayList<Runnable>();
	// For each task, its next due tick and its period.
	private final List<long[]> times = new ArrayList<long[]>();
	private long tick = 0;

	public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period)
	{
		tasks.add(task);
		times.add(new long[]{tick + delay, period});
		return tasks.size();
	}

	public void tick()
	{
		for(int i = 0; i < tasks.size(); i++)
		{
			long[] time = times.get(i);
			if(time[0] <= tick)
			{
				time[0] += time[1];
				try
				{
					tasks.get(i).run();
				}
				catch(RuntimeException e)
				{
					e.printStackTrace();
				}
			}
		}
		tick++;
	}
}
