// Stand-in for Bukkit's ItemStack: an item with an optional meta.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack
{
	private final Material type;
	private ItemMeta meta = null;

	/**
	 * The amount is ignored, unlike Bukkit's ItemStack, which keeps it.
	 */
	public ItemStack(Material type, int amount)
	{
		this.type = type;
	}

	public Material getType()
	{
		return type;
	}

	public boolean hasItemMeta()
	{
		return meta != null;
	}

	public ItemMeta getItemMeta()
	{
		return meta != null ? meta : new ItemMeta();
	}

	public void setItemMeta(ItemMeta meta)
	{
		this.meta = meta;
	}
}
