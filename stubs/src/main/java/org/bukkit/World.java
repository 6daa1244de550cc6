// Stand-in for a Minecraft world: a material and a data byte per block, STONE below y=64 and AIR
// above until set.
package org.bukkit;

import java.util.HashMap;

import org.bukkit.block.Block;

public class World
{
	private final HashMap<String, Material> types = new HashMap<String, Material>();
	private final HashMap<String, Byte> data = new HashMap<String, Byte>();

	public Block getBlockAt(int x, int y, int z)
	{
		return new Block(this, x, y, z);
	}

	public Material getType(int x, int y, int z)
	{
		Material type = types.get(x + " " + y + " " + z);
		return type != null ? type : y < 64 ? Material.STONE : Material.AIR;
	}

	public byte getData(int x, int y, int z)
	{
		Byte value = data.get(x + " " + y + " " + z);
		return value != null ? value : 0;
	}

	public void setBlock(int x, int y, int z, Material type, byte value)
	{
		types.put(x + " " + y + " " + z, type);
		data.put(x + " " + y + " " + z, value);
	}
}
