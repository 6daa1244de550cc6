// Stand-in for Bukkit's Sound: only the sound that PortalGun plays.
package org.bukkit;

public enum Sound
{
	VILLAGER_NO
}
