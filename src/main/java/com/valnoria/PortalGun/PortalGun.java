/*
 * Plugin entry point. It keeps a PlayerInfo for each online player, filled on enable and join and
 * dropped on quit. Each tick it asks every player's portal pair whether each online player stands
 * in one of its portals. The /pg command hands out an item marked by a lore line, and a click with
 * that item fires a blue portal (right click) or an orange one (left click). On quit or disable
 * the affected portals are cleared, so the blocks they replaced come back.
 */
package com.valnoria.PortalGun;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

public class PortalGun extends JavaPlugin implements Listener
{
	static PortalGun plugin;
	/**
	 * Keyed by player UUID. doTick and onPlayerInteract look players up here and expect an entry
	 * for each online player.
	 */
	HashMap<UUID, PlayerInfo> players = new HashMap<UUID, PlayerInfo>();
	/**
	 * Materials read from BlockedBlocks. The whitelist flag decides whether these are the only
	 * allowed portal surfaces or the forbidden ones.
	 */
	List<Material> banned = new ArrayList<Material>();
	boolean whitelist = false;
	
	UpdateCheck update = new UpdateCheck();
	
	public void onEnable()
	{
		saveDefaultConfig();
		update.onStart(this);
		getServer().getPluginManager().registerEvents(update, this);
		
		// doTick runs every server tick (delay 0, period 1) on the main thread.
		Bukkit.getScheduler().scheduleSyncRepeatingTask(this, new Runnable(){public void run(){doTick();}}, 0, 1);
		// Must be set before any PlayerInfo is made below. Building one builds a PortalPair, whose
		// static plugin field copies this value when that class first loads.
		plugin = this;
		getServer().getPluginManager().registerEvents(this, this);
		// Players already online get state here, since no join event fires for them.
		for(Player player : getServer().getOnlinePlayers())
		{
			players.put(player.getUniqueId(), new PlayerInfo(player.getUniqueId()));
			
		}
		
		for(String mat : getConfig().getStringList("BlockedBlocks"))
		{
			// Names are upper-cased to match Material constants. An unknown name is skipped with a
			// warning.
			try
			{
				banned.add(Material.valueOf(mat.toUpperCase()));
			}
			catch(IllegalArgumentException e)
			{
				getLogger().warning("BlockedBlocks: no material " + mat);
			}
		}
		
		whitelist = getConfig().getBoolean("UseAsWhitelist");
		
		
	}
	
	/**
	 * Each online player is checked against every pair, and the checks go on even after one
	 * matches. The flag ends true if any pair reported the player inside and false otherwise.
	 * onMove reads it so that a player is not teleported again while they stay in a portal.
	 */
	public void doTick()
	{
		for(Player player : getServer().getOnlinePlayers())
		{
			boolean success = false;
			for(UUID owner : players.keySet())
			{
				if(players.get(owner).getPortals().onMove(players.get(player.getUniqueId())))
				{
					success = true;
				}
			}
			if(!success)
			{
				if(players.get(player.getUniqueId()).isInPortal())
					players.get(player.getUniqueId()).setInPortal(false);
			}
			if(success)
				players.get(player.getUniqueId()).setInPortal(true);
		}
	}
	
	public void onDisable()
	{
		// Restores every portal's blocks before shutdown.
		for(UUID player : players.keySet())
		{
			players.get(player).getPortals().clear();
		}
		update.onStop();
	}
	
	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent event)
	{
		players.put(event.getPlayer().getUniqueId(), new PlayerInfo(event.getPlayer().getUniqueId()));
	}
	
	@EventHandler
	public void onPlayerQuit(PlayerQuitEvent event)
	{
		// remove returns the quitting player's info, whose portals are then cleared.
		players.remove(event.getPlayer().getUniqueId()).getPortals().clear();
	}
	
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
	{
		if(cmd.getName().equalsIgnoreCase("pg"))
		{
			if(sender.hasPermission("PortalGun.use"))
			{
				if(sender instanceof Player)
				{
					// The lore line added below is the only mark onPlayerInteract checks, so the
					// two strings must match exactly.
					ItemStack pg = new ItemStack(Material.IRON_BARDING, 1);
					List<String>lore = new ArrayList<String>();
					lore.add("§7[Portal Gun]");
					ItemMeta meta = pg.getItemMeta();
					meta.setLore(lore);
					meta.setDisplayName("§fPortal Gun");
					pg.setItemMeta(meta);
					((Player)sender).getInventory().addItem(pg);
					sender.sendMessage("§8[§fPortalGun§8] §6You got a portal gun!");
				}
			}
		}
		// Always true, so the server never prints the command's usage text.
		return true;
	}
	@EventHandler
	public void onPlayerInteract(PlayerInteractEvent event)
	{
		// Each check guards the next call: first the item, then its meta, then its lore.
		if(event.getPlayer().getItemInHand() != null)
		{
			if(event.getPlayer().getItemInHand().hasItemMeta())
			{
				if(event.getPlayer().getItemInHand().getItemMeta().hasLore())
				{
					if(event.getPlayer().getItemInHand().getItemMeta().getLore().contains("§7[Portal Gun]"))
					{
						if(event.getPlayer().hasPermission("PortalGun.use") && event.getAction() != Action.PHYSICAL)
						{
							// Right click fires blue and a left click fires orange; a step on a plate
							// fires none. The event is cancelled only when a portal was placed.
							if(players.get(event.getPlayer().getUniqueId()).getPortals().portalFire(event.getPlayer(), (event.getAction() == Action.RIGHT_CLICK_AIR || event.getAction() == Action.RIGHT_CLICK_BLOCK)))
							{
								event.setCancelled(true);
							}
							else
							{
								// A refusal sound when no portal could be placed.
								event.getPlayer().playSound(event.getPlayer().getLocation(), Sound.VILLAGER_NO, 1F, 1F);
							}
						}
					}
				}
			}
		}
	}
}
