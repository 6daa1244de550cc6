// Stand-in for Bukkit's Block: a view of one block of the stand-in world. Setting a material
// puts a new block of it, with data 0.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public class Block
{
	private final World world;
	private final int x;
	private final int y;
	private final int z;

	public Block(World world, int x, int y, int z)
	{
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Material getType()
	{
		return world.getType(x, y, z);
	}

	public void setType(Material type)
	{
		world.setBlock(x, y, z, type, (byte) 0);
	}

	public byte getData()
	{
		return world.getData(x, y, z);
	}

	public void setData(byte data)
	{
		world.setBlock(x, y, z, getType(), data);
	}

	public Location getLocation()
	{
		return new Location(world, x, y, z, 0, 0);
	}

	public Block getRelative(BlockFace face)
	{
		return new Block(world, x + face.x, y + face.y, z + face.z);
	}
}
