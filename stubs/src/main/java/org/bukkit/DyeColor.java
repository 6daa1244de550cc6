// Stand-in for Bukkit's DyeColor: the two portal colours with their wool data.
package org.bukkit;

public enum DyeColor
{
	ORANGE(1), BLUE(11);

	private final byte data;

	DyeColor(int data)
	{
		this.data = (byte) data;
	}

	public byte getData()
	{
		return data;
	}
}
