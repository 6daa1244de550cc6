// Stand-in for Bukkit's Player: a player of the stand-in server. Messages and sounds are printed
// with the player's name in front; an op has every permission, anyone else none.
package org.bukkit.entity;

import java.util.Set;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.util.Vector;

public class Player implements CommandSender
{
	private final Server server;
	private final String name;
	private final UUID uuid;
	private Location location;
	private Vector velocity = new Vector(0, 0, 0);
	private final PlayerInventory inventory = new PlayerInventory();

	public Player(Server server, String name, Location location)
	{
		this.server = server;
		this.name = name;
		this.uuid = UUID.nameUUIDFromBytes(name.getBytes());
		this.location = location;
	}

	public String getName()
	{
		return name;
	}

	public UUID getUniqueId()
	{
		return uuid;
	}

	public Location getLocation()
	{
		return location.copy();
	}

	public void teleport(Location to)
	{
		location = to.copy();
	}

	public Vector getVelocity()
	{
		return new Vector(velocity.getX(), velocity.getY(), velocity.getZ());
	}

	public void setVelocity(Vector velocity)
	{
		this.velocity = velocity;
	}

	/**
	 * Follows the line of sight from the eyes, 1.62 above the feet, in steps of a hundredth of a
	 * block, and gives the first block that is not AIR, else the last AIR block reached.
	 */
	public Block getTargetBlock(Set<Material> transparent, int range)
	{
		double yaw = Math.toRadians(location.getYaw());
		double pitch = Math.toRadians(location.getPitch());
		double dx = -Math.sin(yaw) * Math.cos(pitch);
		double dy = -Math.sin(pitch);
		double dz = Math.cos(yaw) * Math.cos(pitch);
		Block block = null;
		for(int step = 0; step <= range * 100; step++)
		{
			double d = step / 100.0;
			block = new Location(location.getWorld(), location.getX() + dx * d, location.getY() + 1.62 + dy * d, location.getZ() + dz * d, 0, 0).getBlock();
			if(block.getType() != Material.AIR)
			{
				return block;
			}
		}
		return block;
	}

	public PlayerInventory getInventory()
	{
		return inventory;
	}

	public ItemStack getItemInHand()
	{
		return inventory.getItem(0);
	}

	public void playSound(Location location, Sound sound, float volume, float pitch)
	{
		server.print(name + " hears " + sound);
	}

	public void sendMessage(String message)
	{
		server.print(name + ": " + message);
	}

	public boolean isOp()
	{
		return server.isOp(name);
	}

	public boolean hasPermission(String permission)
	{
		return isOp();
	}
}
