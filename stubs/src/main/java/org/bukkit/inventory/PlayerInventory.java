// Stand-in for Bukkit's PlayerInventory: 36 slots; the player holds slot 0.
package org.bukkit.inventory;

public class PlayerInventory
{
	private final ItemStack[] items = new ItemStack[36];

	public ItemStack getItem(int slot)
	{
		return items[slot];
	}

	public void addItem(ItemStack item)
	{
		for(int slot = 0; slot < items.length; slot++)
		{
			if(items[slot] == null)
			{
				items[slot] = item;
				return;
			}
		}
	}
}
