// Stand-in for Bukkit's Location: a point in a world with a yaw and a pitch.
package org.bukkit;

import org.bukkit.block.Block;

public class Location
{
	private final World world;
	private double x;
	private double y;
	private double z;
	private float yaw;
	private float pitch;

	public Location(World world, double x, double y, double z, float yaw, float pitch)
	{
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
		this.yaw = yaw;
		this.pitch = pitch;
	}

	/**
	 * Bukkit's Location has no copy method and offers clone() instead; this stub has only copy,
	 * which builds a new Location with the same world, position, yaw and pitch.
	 */
	public Location copy()
	{
		return new Location(world, x, y, z, yaw, pitch);
	}

	public World getWorld()
	{
		return world;
	}

	public Block getBlock()
	{
		return world.getBlockAt(getBlockX(), getBlockY(), getBlockZ());
	}

	public int getBlockX()
	{
		return (int) Math.floor(x);
	}

	public int getBlockY()
	{
		return (int) Math.floor(y);
	}

	public int getBlockZ()
	{
		return (int) Math.floor(z);
	}

	public double getX()
	{
		return x;
	}

	public double getY()
	{
		return y;
	}

	public double getZ()
	{
		return z;
	}

	public float getYaw()
	{
		return yaw;
	}

	public float getPitch()
	{
		return pitch;
	}

	public void setX(double x)
	{
		this.x = x;
	}

	public void setY(double y)
	{
		this.y = y;
	}

	public void setZ(double z)
	{
		this.z = z;
	}

	public void setYaw(float yaw)
	{
		this.yaw = yaw;
	}

	public void setPitch(float pitch)
	{
		this.pitch = pitch;
	}
}
