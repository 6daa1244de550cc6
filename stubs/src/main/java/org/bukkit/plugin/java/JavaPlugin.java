// Stand-in for Bukkit's JavaPlugin: a plug-in as the stand-in server loads it, with its data
// folder plugins/<name> under the server's folder.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

public class JavaPlugin
{
	private Server server;
	private PluginDescriptionFile description;
	private File dataFolder;
	private FileConfiguration config = null;

	public void init(Server server, PluginDescriptionFile description, File dataFolder)
	{
		this.server = server;
		this.description = description;
		this.dataFolder = dataFolder;
	}

	public Server getServer()
	{
		return server;
	}

	public PluginDescriptionFile getDescription()
	{
		return description;
	}

	public Logger getLogger()
	{
		return Logger.getLogger(description.getName());
	}

	/**
	 * Copies config.yml from the plug-in's own jar or folder when the data folder has none.
	 */
	public void saveDefaultConfig()
	{
		File file = new File(dataFolder, "config.yml");
		try
		{
			if(!file.exists())
			{
				file.getParentFile().mkdirs();
				InputStream in = ((URLClassLoader) getClass().getClassLoader()).findResource("config.yml").openStream();
				Files.copy(in, file.toPath());
				in.close();
			}
		}
		catch(IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * Bukkit's getConfig also takes the jar's config.yml as defaults and gives an empty config for
	 * a missing file; here absent keys get no default and a missing file throws.
	 */
	public FileConfiguration getConfig()
	{
		try
		{
			if(config == null)
			{
				config = new FileConfiguration(new File(dataFolder, "config.yml"));
			}
			return config;
		}
		catch(IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}

	public void onEnable()
	{
	}

	public void onDisable()
	{
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args)
	{
		return false;
	}
}
