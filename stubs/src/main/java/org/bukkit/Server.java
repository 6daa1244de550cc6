// Stand-in for a Minecraft server and its console, not a game: one world of blocks, the players,
// the plug-ins it loads, their events and ticks. Its main reads console lines from standard input
// and runs one tick after each; the README lists them.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.util.Vector;

public class Server
{
	private final File folder;
	private final PrintStream out;
	private final World world = new World();
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final List<Player> players = new ArrayList<Player>();
	private final Set<String> ops = new HashSet<String>();
	private final List<JavaPlugin> plugins = new ArrayList<JavaPlugin>();

	public Server(File folder, PrintStream out)
	{
		this.folder = folder;
		this.out = out;
		Bukkit.server = this;
	}

	public static void main(String[] args) throws Exception
	{
		Server server = new Server(new File("."), new PrintStream(System.out, true, "UTF-8"));
		for(String arg : args)
		{
			server.load(new File(arg));
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		String line;
		while((line = in.readLine()) != null && !line.trim().equals("stop"))
		{
			server.run(line);
		}
		server.stop();
	}

	/**
	 * Loads a plug-in's jar or folder through a class loader of its own, which finds the plug-in's
	 * classes before it asks its parent, and enables it.
	 */
	public void load(File file) throws Exception
	{
		URLClassLoader loader = new URLClassLoader(new URL[]{file.toURI().toURL()}, getClass().getClassLoader())
		{
			protected synchronized Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException
			{
				Class<?> found = findLoadedClass(name);
				try
				{
					return found != null ? found : findClass(name);
				}
				catch(ClassNotFoundException e)
				{
					return super.loadClass(name, resolve);
				}
			}
		};
		PluginDescriptionFile description = new PluginDescriptionFile(loader.findResource("plugin.yml").openStream());
		JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).newInstance();
		plugin.init(this, description, new File(folder, "plugins/" + description.getName()));
		plugins.add(plugin);
		plugin.onEnable();
	}

	public void stop()
	{
		for(JavaPlugin plugin : plugins)
		{
			plugin.onDisable();
		}
		plugins.clear();
	}

	/**
	 * Runs one console line, then one tick.
	 */
	public void run(String line)
	{
		String[] a = line.trim().split("\\s+");
		Player player = a.length > 1 ? getPlayer(a[1]) : null;
		try
		{
			if(a[0].equals("join"))
			{
				player = new Player(this, a[1], new Location(world, 0.5, 64, 0.5, 0, 0));
				players.add(player);
				pluginManager.callEvent(new PlayerJoinEvent(player));
			}
			else if(a[0].equals("op"))
			{
				ops.add(a[1]);
			}
			else if(a[0].equals("set"))
			{
				block(a, 1).setType(Material.valueOf(a[4]));
				if(a.length > 5)
				{
					block(a, 1).setData(Byte.parseByte(a[5]));
				}
			}
			else if(a[0].equals("block"))
			{
				out.println(block(a, 1).getType() + " " + block(a, 1).getData());
			}
			else if(a[0].equals("tp"))
			{
				player.teleport(new Location(world, Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4]), Float.parseFloat(a[5]), Float.parseFloat(a[6])));
				if(a.length > 9)
				{
					player.setVelocity(new Vector(Double.parseDouble(a[7]), Double.parseDouble(a[8]), Double.parseDouble(a[9])));
				}
			}
			else if(a[0].equals("where"))
			{
				Location l = player.getLocation();
				Vector v = player.getVelocity();
				out.println(l.getX() + " " + l.getY() + " " + l.getZ() + " " + l.getYaw() + " " + l.getPitch() + " " + v.getX() + " " + v.getY() + " " + v.getZ());
			}
			else if(a[0].equals("cmd"))
			{
				for(JavaPlugin plugin : plugins)
				{
					if(plugin.getDescription().hasCommand(a[2]))
					{
						// The boolean from onCommand is ignored here; in Bukkit a false result
						// sends the command's usage message from plugin.yml.
						plugin.onCommand(player, new Command(a[2]), a[2], Arrays.copyOfRange(a, 3, a.length));
					}
				}
			}
			else if(a[0].equals("click"))
			{
				pluginManager.callEvent(new PlayerInteractEvent(player, Action.valueOf(a[2])));
			}
			else if(a[0].equals("break"))
			{
				BlockBreakEvent event = new BlockBreakEvent(block(a, 2), player);
				pluginManager.callEvent(event);
				if(!event.isCancelled())
				{
					event.getBlock().setType(Material.AIR);
				}
			}
			else if(a[0].equals("quit"))
			{
				pluginManager.callEvent(new PlayerQuitEvent(player));
				players.remove(player);
			}
			else
			{
				out.println("Unknown line: " + line);
			}
		}
		catch(RuntimeException e)
		{
			out.println("Error: " + e);
		}
		// One tick runs per console line, whereas a real server ticks twenty times a second on its
		// own, so scheduled delays here count lines.
		scheduler.tick();
	}

	private Block block(String[] a, int from)
	{
		return world.getBlockAt(Integer.parseInt(a[from]), Integer.parseInt(a[from + 1]), Integer.parseInt(a[from + 2]));
	}

	public void print(String line)
	{
		out.println(line);
	}

	public boolean isOp(String name)
	{
		return ops.contains(name);
	}

	public PluginManager getPluginManager()
	{
		return pluginManager;
	}

	public BukkitScheduler getScheduler()
	{
		return scheduler;
	}

	public Collection<Player> getOnlinePlayers()
	{
		return players;
	}

	public Player getPlayer(UUID uuid)
	{
		for(Player player : players)
		{
			if(player.getUniqueId().equals(uuid))
			{
				return player;
			}
		}
		return null;
	}

	public Player getPlayer(String name)
	{
		for(Player player : players)
		{
			if(player.getName().equals(name))
			{
				return player;
			}
		}
		return null;
	}
}
