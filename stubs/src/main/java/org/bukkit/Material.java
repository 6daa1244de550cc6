// Stand-in for Bukkit's Material: only the materials that PortalGun and the stand-in server use.
package org.bukkit;

public enum Material
{
	AIR, STONE, DIRT, WOOL, IRON_BARDING, TORCH;

	public boolean isSolid()
	{
		return this != AIR && this != IRON_BARDING && this != TORCH;
	}
}
