// Stand-in for Bukkit's PlayerInteractEvent: a player clicks.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;

public class PlayerInteractEvent extends PlayerEvent
{
	private final Action action;
	private boolean cancelled = false;

	public PlayerInteractEvent(Player player, Action action)
	{
		super(player);
		this.action = action;
	}

	public Action getAction()
	{
		return action;
	}

	/**
	 * Nothing reads this flag back; Bukkit's event has isCancelled.
	 */
	public void setCancelled(boolean cancelled)
	{
		this.cancelled = cancelled;
	}
}
