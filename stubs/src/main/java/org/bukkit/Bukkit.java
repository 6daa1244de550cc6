// Stand-in for Bukkit's static entry point: hands out the stand-in server's scheduler.
package org.bukkit;

import org.bukkit.scheduler.BukkitScheduler;

public class Bukkit
{
	static Server server;

	public static BukkitScheduler getScheduler()
	{
		return server.getScheduler();
	}
}
