package com.valnoria.PortalGun;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

/**
 * Reads the newest version from the first line at UpdateURL, off the main thread, and tells the
 * log and each op who joins when it differs from the running version.
 */
public class UpdateCheck implements Listener, Runnable
{
	private PortalGun plugin = null;
	private String url = "";
	private Thread thread = null;
	/**
	 * The news of a newer version: set by the check's thread, read on the main thread.
	 */
	private volatile String message = null;
	
	public void onStart(PortalGun setPlugin)
	{
		plugin = setPlugin;
		url = plugin.getConfig().getString("UpdateURL", "");
		if(!url.isEmpty())
		{
			thread = new Thread(this, "PortalGun update check");
			thread.start();
		}
	}
	
	public void run()
	{
		String running = plugin.getDescription().getVersion();
		try
		{
			BufferedReader reader = new BufferedReader(new InputStreamReader(new URL(url).openStream(), "UTF-8"));
			String version = reader.readLine();
			reader.close();
			// A check stopped while it read changes nothing.
			if(version != null && !version.trim().equals(running) && !Thread.currentThread().isInterrupted())
			{
				message = "Version " + version.trim() + " is out; this server runs " + running + ".";
				plugin.getLogger().info(message);
			}
		}
		catch(Exception e)
		{
			if(!Thread.currentThread().isInterrupted())
				plugin.getLogger().warning("Could not check for a newer version at " + url + ": " + e);
		}
	}
	
	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent event)
	{
		if(message != null && event.getPlayer().isOp())
		{
			event.getPlayer().sendMessage("§8[§fPortalGun§8] §6" + message);
		}
	}
	
	public void onStop()
	{
		if(thread != null)
		{
			thread.interrupt();
		}
	}
}
