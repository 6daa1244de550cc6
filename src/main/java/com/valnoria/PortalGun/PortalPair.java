/*
 * Places and runs one player's pair of portals. portalFire turns the two solid blocks the player
 * aims at into blue or orange wool and saves their old type and data. It also records where a
 * player must stand to enter and where they arrive. onMove, called each tick by the plugin,
 * teleports a player standing at one portal to the other, and clear puts the saved blocks back.
 * The constructor registers each pair as a listener, so onBlockBreak can stop either portal's
 * blocks from being broken. The static plugin field is read from PortalGun.plugin when this class
 * first loads, so that field must be set before the first pair is built.
 */
package com.valnoria.PortalGun;

import org.bukkit.DyeColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.util.Vector;

public class PortalPair implements Listener
{
	static PortalGun plugin = PortalGun.plugin;
	/**
	 * Cell in front of the portal, where an entering player is caught and an arriving player is
	 * sent. Its yaw and pitch give the arrival facing.
	 */
	private Location blueLoc=null;
	/**
	 * Second cell checked for entry. For wall portals it is the same Location object as blueLoc.
	 */
	private Location blueLoc2= null;
	private Location orangeLoc = null;
	private Location orangeLoc2=null;
	
	/**
	 * Direction from the first portal block to the second: DOWN for walls, and the player's
	 * horizontal facing for floors and ceilings. It is null when no portal of that colour stands,
	 * which turns off the break guard.
	 */
	private BlockFace blueDir = null;
	private BlockFace orangeDir = null;
	
	/**
	 * Side of the aimed block that the portal opens on; adjustVelocity uses it to send the
	 * arriving player out of that side.
	 */
	private BlockFace blueFace = null;
	private BlockFace orangeFace = null;
	
	/**
	 * First (aimed) portal block. The second block is found from it with blueDir.
	 */
	private Location blueBlockLoc = null;
	private Location orangeBlockLoc=null;
	
	/**
	 * Type and data of the two blocks before they became wool, restored by clear or by firing the
	 * same colour again. A non-null first material means that colour has been placed.
	 */
	private Material blueMaterial1=null;
	private Material blueMaterial2=null;
	
	private Material orangeMaterial1 =null;
	private Material orangeMaterial2=null;
	
	private byte orangeData1;
	private byte orangeData2;
	
	private byte blueData1;
	private byte blueData2;
	
	public PortalPair()
	{
		// Each pair listens to every block break on the server and checks it against its own
		// blocks.
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
	}
	
	@EventHandler
	public void onBlockBreak(BlockBreakEvent event)
	{
		boolean cancel=false;
		// Positions are compared by block coordinates only, not by world.
		Location l = event.getBlock().getLocation();

		if(blueBlockLoc!=null&&blueDir!=null)
		{
			if(blueBlockLoc.getBlockX()==l.getBlockX()&&blueBlockLoc.getBlockY()==l.getBlockY()&&blueBlockLoc.getBlockZ()==l.getBlockZ())
			{
				cancel=true;
			}
			// The second block is worked out from the first, since only the first is stored.
			Location l2 = blueBlockLoc.getBlock().getRelative(blueDir).getLocation();
			if(l2.getBlockX()==l.getBlockX()&&l2.getBlockY()==l.getBlockY()&&l2.getBlockZ()==l.getBlockZ())
			{
				cancel=true;
			}
		}
		
		if(orangeBlockLoc!=null&&orangeDir!=null)
		{
			if(orangeBlockLoc.getBlockX()==l.getBlockX()&&orangeBlockLoc.getBlockY()==l.getBlockY()&&orangeBlockLoc.getBlockZ()==l.getBlockZ())
			{
				cancel=true;
			}
			Location l2 = orangeBlockLoc.getBlock().getRelative(orangeDir).getLocation();
			if(l2.getBlockX()==l.getBlockX()&&l2.getBlockY()==l.getBlockY()&&l2.getBlockZ()==l.getBlockZ())
			{
				cancel=true;
			}
		}
		
		if(cancel)
		{
			event.setCancelled(true);
			event.getPlayer().sendMessage("§cYou cannot break a portal block!");
		}
	}
	
	/**
	 * Returns true whenever the player stands in a trigger cell of this pair, teleported or not.
	 * doTick keeps inPortal set while any pair returns true, so a player who lands in the exit
	 * cell is not sent straight back. For example, entering blue moves the player to orange; on
	 * the next tick the orange check sees inPortal set and just returns true until the player
	 * walks out.
	 */
	boolean onMove(PlayerInfo playerInfo)
	{
		// Both colours must be placed, since each end needs the other as its destination.
		if(blueLoc!=null&&orangeLoc!=null)
		{
			Location l = plugin.getServer().getPlayer(playerInfo.getUuid()).getLocation();
			if((l.getBlockX() == blueLoc.getBlockX() && l.getBlockY() == blueLoc.getBlockY() && l.getBlockZ() == blueLoc.getBlockZ()) || (blueLoc2 != null && l.getBlockX() == blueLoc2.getBlockX() && l.getBlockY() == blueLoc2.getBlockY() && l.getBlockZ() == blueLoc2.getBlockZ()))
			{
				if(!playerInfo.isInPortal())
				{
					Player player = plugin.getServer().getPlayer(playerInfo.getUuid());
					playerInfo.setInPortal(true);
					player.teleport(orangeLoc);
					Vector velocity = player.getVelocity();
					// The player's pitch is written into the stored orangeLoc, not a copy.
					orangeLoc.setPitch(player.getLocation().getPitch());
					player.teleport(orangeLoc);
					// Momentum is turned to leave along the exit portal's face.
					player.setVelocity(adjustVelocity(velocity, orangeFace));
					return true;
				}
				else
					return true;
			}
			if((l.getBlockX() == orangeLoc.getBlockX() && l.getBlockY() == orangeLoc.getBlockY() && l.getBlockZ() == orangeLoc.getBlockZ()) || (orangeLoc2 != null && l.getBlockX() == orangeLoc2.getBlockX() && l.getBlockY() == orangeLoc2.getBlockY() && l.getBlockZ() == orangeLoc2.getBlockZ()))
			{
				if(!playerInfo.isInPortal())
				{
					Player player = plugin.getServer().getPlayer(playerInfo.getUuid());
					playerInfo.setInPortal(true);
					Vector velocity = player.getVelocity();
					blueLoc.setPitch(player.getLocation().getPitch());
					player.teleport(blueLoc);
					player.setVelocity(adjustVelocity(velocity, blueFace));
					return true;
				}
				else
					return true;
			}
		}
		return false;
	}
	
	/**
	 * Restores the saved materials and data of both blocks of each placed portal. The stored block
	 * locations end up on the second block, which the pair then no longer guards.
	 */
	public void clear()
	{
		if(blueMaterial1!=null)
		{
			blueBlockLoc.getBlock().setType(blueMaterial1);
			blueBlockLoc.getBlock().setData(blueData1);
			blueBlockLoc=blueBlockLoc.getBlock().getRelative(blueDir).getLocation();
			blueBlockLoc.getBlock().setType(blueMaterial2);
			blueBlockLoc.getBlock().setData(blueData2);
			// A null direction switches off onBlockBreak's guard for this colour.
			blueDir=null;
		}
		if(orangeMaterial1!=null)
		{
			orangeBlockLoc.getBlock().setType(orangeMaterial1);
			orangeBlockLoc.getBlock().setData(orangeData1);
			orangeBlockLoc=orangeBlockLoc.getBlock().getRelative(orangeDir).getLocation();
			orangeBlockLoc.getBlock().setType(orangeMaterial2);
			orangeBlockLoc.getBlock().setData(orangeData2);
			orangeDir=null;
		}
	}
	
	/**
	 * Places a portal of the chosen colour on the block the player looks at within 100 blocks and
	 * returns true. If any check fails, it returns false and changes nothing. It needs two solid
	 * blocks, each with air on the side the player sees, and both blocks must pass the
	 * BlockedBlocks rule.
	 */
	@SuppressWarnings("deprecation")
	boolean portalFire(Player player, boolean blue)
	{
		if(player.getTargetBlock(null, 100)!=null)
		{
			Block block = player.getTargetBlock(null, 100);
			if(block.getType().isSolid())
			{
				Location block2Loc = block.getLocation();
				// On a floor or ceiling, the second block is the neighbour in the direction the
				// player faces; on a wall it is the block below.
				if(getFace(player)==BlockFace.DOWN||getFace(player)==BlockFace.UP)
				{
					block2Loc = block.getRelative(yawToFace(player.getLocation().getYaw())).getLocation();
				}
				else
				{
					block2Loc.setY(block.getLocation().getY()-1);
				}
				Block block2 = block2Loc.getBlock();
				if(block2.getType().isSolid())
				{
					// Both cells in front of the portal must be air, leaving room to stand.
					if(block.getRelative(getFace(player)).getType()==Material.AIR)
					{
						if(block2.getRelative(getFace(player)).getType()==Material.AIR)
						{
							// With UseAsWhitelist off, a listed material refuses placement; with
							// it on, an unlisted material does. Each of the two blocks is checked
							// both ways.
							if(!(plugin.banned.contains(block2.getType())&&!plugin.whitelist))
							{
								if(!(plugin.whitelist&&!plugin.banned.contains(block2.getType())))
								{
									if(!(plugin.banned.contains(block.getType())&&!plugin.whitelist))
									{
										if(!(plugin.whitelist&&!plugin.banned.contains(block.getType())))
										{
											if(blue)
											{
												// An earlier portal of this colour is restored
												// first. If the new portal overlaps it, the
												// materials saved below are then the real blocks,
												// not wool.
												if(blueMaterial1!=null)
												{
													blueBlockLoc.getBlock().setType(blueMaterial1);
													blueBlockLoc.getBlock().setData(blueData1);
													blueBlockLoc=blueBlockLoc.getBlock().getRelative(blueDir).getLocation();
													blueBlockLoc.getBlock().setType(blueMaterial2);
													blueBlockLoc.getBlock().setData(blueData2);
												}
												blueMaterial1=block.getType();
												blueData1=block.getData();
												blueMaterial2=block2.getType();
												blueData2=block2.getData();
												// The DyeColor data byte gives the wool its colour;
												// this byte data API is deprecated, which is why the
												// warning is suppressed.
												block.setType(Material.WOOL);
												block.setData(DyeColor.BLUE.getData());
												block2.setType(Material.WOOL);
												block2.setData(DyeColor.BLUE.getData());
												blueBlockLoc=block.getLocation();
												BlockFace face = getFace(player);
												blueFace=face;
												int dir = 0;
												blueLoc=block.getRelative(face).getLocation();
												// For a wall, the exit yaw faces out of it: EAST
												// -90, NORTH 180, SOUTH 0 and WEST 90, matching
												// yawToFace. The half-block shift moves the point
												// along the wall. Because blueLoc2 is the same
												// object, lowering it puts the single trigger point
												// in front of the lower block.
												if(face==BlockFace.EAST)
												{
													dir=-90;
													blueDir=BlockFace.DOWN;
													blueLoc.setZ(blueLoc.getZ()+0.5);
													blueLoc2=blueLoc;
													blueLoc2.setY(blueLoc2.getY()-1);
												}
												else if(face==BlockFace.NORTH)
												{
													dir=180;
													blueDir=BlockFace.DOWN;
													blueLoc.setX(blueLoc.getX()+0.5);
													blueLoc2=blueLoc;
													blueLoc2.setY(blueLoc2.getY()-1);
												}
												else if(face==BlockFace.SOUTH)
												{
													dir=0;
													blueDir=BlockFace.DOWN;
													blueLoc.setX(blueLoc.getX()+0.5);
													blueLoc2=blueLoc;
													blueLoc2.setY(blueLoc2.getY()-1);
												}
												else if(face==BlockFace.WEST)
												{
													dir=90;
													blueDir=BlockFace.DOWN;
													blueLoc.setZ(blueLoc.getZ()+0.5);
													blueLoc2=blueLoc;
													blueLoc2.setY(blueLoc2.getY()-1);
												}
												else
												{
													// Floors and ceilings keep yaw 0. For a floor, both
													// entry cells sit above their blocks. For a ceiling,
													// both drop to foot height: ceiling blocks at Y 70
													// give blueLoc and blueLoc2 at Y 68.
													blueDir=yawToFace(player.getLocation().getYaw());
													blueLoc2 = block2.getLocation();
													if(face==BlockFace.UP)
													{
														blueLoc2.setY(blueLoc2.getY()+1);
													}
													else
													{
														blueLoc2.setY(blueLoc2.getY()-2);
														blueLoc.setY(blueLoc.getY()-1);
													}
												}
												blueLoc.setYaw(dir);
												return true;
												
											}
											else
											{
												// Same steps as the blue branch, applied to the
												// orange fields.
												if(orangeMaterial1!=null)
												{
													orangeBlockLoc.getBlock().setType(orangeMaterial1);
													orangeBlockLoc.getBlock().setData(orangeData1);
													orangeBlockLoc=orangeBlockLoc.getBlock().getRelative(orangeDir).getLocation();
													orangeBlockLoc.getBlock().setType(orangeMaterial2);
													orangeBlockLoc.getBlock().setData(orangeData2);
												}
												orangeMaterial1=block.getType();
												orangeData1=block.getData();
												orangeMaterial2=block2.getType();
												orangeData2=block2.getData();
												block.setType(Material.WOOL);
												block.setData(DyeColor.ORANGE.getData());
												block2.setType(Material.WOOL);
												block2.setData(DyeColor.ORANGE.getData());
												orangeBlockLoc=block.getLocation();
												BlockFace face = getFace(player);
												orangeFace=face;
												int dir = 0;
												orangeLoc=block.getRelative(face).getLocation();
												if(face==BlockFace.EAST)
												{
													dir=-90;
													orangeDir=BlockFace.DOWN;
													orangeLoc.setZ(orangeLoc.getZ()+0.5);
													orangeLoc2=orangeLoc;
													orangeLoc2.setY(orangeLoc2.getY()-1);
												}
												else if(face==BlockFace.NORTH)
												{
													dir=180;
													orangeDir=BlockFace.DOWN;
													orangeLoc.setX(orangeLoc.getX()+0.5);
													orangeLoc2=orangeLoc;
													orangeLoc2.setY(orangeLoc2.getY()-1);
												}
												else if(face==BlockFace.SOUTH)
												{
													dir=0;
													orangeDir=BlockFace.DOWN;
													orangeLoc.setX(orangeLoc.getX()+0.5);
													orangeLoc2=orangeLoc;
													orangeLoc2.setY(orangeLoc2.getY()-1);
												}
												else if(face==BlockFace.WEST)
												{
													dir=90;
													orangeDir=BlockFace.DOWN;
													orangeLoc.setZ(orangeLoc.getZ()+0.5);
													orangeLoc2=orangeLoc;
													orangeLoc2.setY(orangeLoc2.getY()-1);
												}
												else
												{
													orangeDir=yawToFace(player.getLocation().getYaw());
													orangeLoc2 = block2.getLocation();
													if(face==BlockFace.UP)
													{
														orangeLoc2.setY(orangeLoc2.getY()+1);
													}
													else
													{
														orangeLoc2.setY(orangeLoc2.getY()-2);
														orangeLoc.setY(orangeLoc.getY()-1);
													}
												}
												orangeLoc.setYaw(dir);
												return true;
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * Finds which side of the aimed block the player sees. It briefly fills each non-solid
	 * neighbour with DIRT, or with STONE if the aimed block is DIRT so the two differ, and checks
	 * whether the sight line now ends on it. Each neighbour is put back with its old type and
	 * data. If several sides match, the last in the array wins; if none match, the result is null.
	 */
	@SuppressWarnings("deprecation")
	private BlockFace getFace(Player p)
	{
	    Block b = p.getTargetBlock(null, 100);
	    BlockFace face = null;
	    Material mat = Material.DIRT;
	    if(b.getType().equals(Material.DIRT))
	        mat = Material.STONE;
	    // Temporarily fill each open neighbour and check whether the player's line of sight now hits it
	    for(BlockFace bf : new BlockFace[]{BlockFace.UP, BlockFace.NORTH, BlockFace.EAST, BlockFace.SOUTH, BlockFace.WEST, BlockFace.DOWN})
	    {
	        Block block = b.getRelative(bf);
	        if(!block.getType().isSolid())
	        {
	            Material type = block.getType();
	            byte data = block.getData();
	            block.setType(mat);
	            if(p.getTargetBlock(null, 100).getType().equals(mat))
	            face = bf;
	            block.setType(type);
	            block.setData(data);
	        }
	    }
	    return face;
	}
	
	/**
	 * Wraps yaw into (-180, 180] and maps it to the horizontal face looked toward. For example, 450
	 * becomes 90 (WEST), -100 gives EAST and 170 gives NORTH.
	 */
	private BlockFace yawToFace(float yaw)
	{
		while(yaw <=-180)
		{
			yaw+=360;
		}
		while(yaw>180)
		{
			yaw-=360;
		}
			
		// Exact right-angle yaws are matched first; every other yaw falls into the 90-degree
		// ranges below.
		switch((int)yaw)
		{
		case 0:
			return BlockFace.SOUTH;
		case 90:
			return BlockFace.WEST;
		case 180:
			return BlockFace.NORTH;
		case 270:
			return BlockFace.EAST;
		default:
			if(yaw>=-45&&yaw<45)
			{
				return BlockFace.SOUTH;
			}
			else if(yaw >= 45 && yaw < 135)
			{
				return BlockFace.WEST;
			}
			else if(yaw>=-135&&yaw<-45)
			{
				return BlockFace.EAST;
			}
			else
			{
				return BlockFace.NORTH;
			}
		}
	}
	
	/**
	 * Replaces the component along the exit face with the mean of the absolute values of the other
	 * two, signed to point out of that face, and keeps the other two components. For example,
	 * (0.4, -0.6, 0.2) leaving UP gets Y = (0.4 + 0.2) / 2 = 0.3, and leaving NORTH gets Z = -(0.4
	 * + 0.6) / 2 = -0.5. The passed vector itself is changed and returned.
	 */
	private Vector adjustVelocity(Vector velocity, BlockFace direction)
	{
		if(direction == BlockFace.UP)
		{
			velocity.setY(Math.abs((Math.abs(velocity.getX()) + Math.abs(velocity.getZ())) / 2));
		}
		else if(direction == BlockFace.DOWN)
		{
			velocity.setY(Math.abs((Math.abs(velocity.getX()) + Math.abs(velocity.getZ())) / 2) * -1);
		}
		
		else if(direction == BlockFace.NORTH)
		{
			velocity.setZ(Math.abs((Math.abs(velocity.getX()) + Math.abs(velocity.getY())) / 2) * -1);
		}
		
		else if(direction == BlockFace.SOUTH)
		{
			velocity.setZ(Math.abs((Math.abs(velocity.getX()) + Math.abs(velocity.getY())) / 2));
		}
		
		else if(direction == BlockFace.WEST)
		{
			velocity.setX(Math.abs((Math.abs(velocity.getZ()) + Math.abs(velocity.getY())) / 2) * -1);
		}
		
		else if(direction == BlockFace.EAST)
		{
			velocity.setX(Math.abs((Math.abs(velocity.getZ()) + Math.abs(velocity.getY())) / 2));
		}
		
		return velocity;
	}
	
}
