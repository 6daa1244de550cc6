// Stand-in for Bukkit's BlockBreakEvent: a player breaks a block; the block stays when a listener
// cancels it.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class BlockBreakEvent
{
	private final Block block;
	private final Player player;
	private boolean cancelled = false;

	public BlockBreakEvent(Block block, Player player)
	{
		this.block = block;
		this.player = player;
	}

	public Block getBlock()
	{
		return block;
	}

	public Player getPlayer()
	{
		return player;
	}

	public boolean isCancelled()
	{
		return cancelled;
	}

	public void setCancelled(boolean cancelled)
	{
		this.cancelled = cancelled;
	}
}
