/*
 * Holds one player's state: their UUID, the portal pair they own, and a flag that stays set while
 * they stand in any portal.
 */
package com.valnoria.PortalGun;

import java.util.UUID;

public class PlayerInfo
{
	private UUID uuid = null;
	private boolean inPortal = false;
	private PortalPair portals = new PortalPair();
	
	public PlayerInfo(UUID setUuid)
	{
		uuid = setUuid;
	}

	public boolean isInPortal()
	{
		return inPortal;
	}

	public void setInPortal(boolean inPortal)
	{
		this.inPortal = inPortal;
	}

	public UUID getUuid()
	{
		return uuid;
	}

	public void setUuid(UUID uuid)
	{
		this.uuid = uuid;
	}

	public PortalPair getPortals()
	{
		return portals;
	}

	public void setPortals(PortalPair portals)
	{
		this.portals = portals;
	}
	
	
}
