// Stand-in for Bukkit's ItemMeta: an item's display name and lore.
package org.bukkit.inventory.meta;

import java.util.List;

/**
 * Bukkit's ItemMeta is an interface; this is a plain class.
 */
public class ItemMeta
{
	private String displayName = null;
	private List<String> lore = null;

	public String getDisplayName()
	{
		return displayName;
	}

	public void setDisplayName(String displayName)
	{
		this.displayName = displayName;
	}

	public boolean hasLore()
	{
		return lore != null && !lore.isEmpty();
	}

	public List<String> getLore()
	{
		return lore;
	}

	public void setLore(List<String> lore)
	{
		this.lore = lore;
	}
}
