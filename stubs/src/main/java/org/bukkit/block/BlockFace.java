// Stand-in for Bukkit's BlockFace: the six faces of a block and the step each one takes.
package org.bukkit.block;

public enum BlockFace
{
	UP(0, 1, 0), DOWN(0, -1, 0), NORTH(0, 0, -1), SOUTH(0, 0, 1), EAST(1, 0, 0), WEST(-1, 0, 0);

	final int x;
	final int y;
	final int z;

	BlockFace(int x, int y, int z)
	{
		this.x = x;
		this.y = y;
		this.z = z;
	}
}
