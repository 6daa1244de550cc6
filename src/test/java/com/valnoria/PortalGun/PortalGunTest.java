/*
 * Each test gets a new Server in a temporary folder, with everything it prints collected in one
 * buffer, then loads the compiled plug-in from target/classes and drives it through console lines.
 * The run helper clears the buffer first, so each assertion sees exactly what its own lines
 * printed. Blocks read back as material and data, WOOL 11 being blue and WOOL 1 orange, and a
 * where line prints position, yaw, pitch and velocity.
 */
package com.valnoria.PortalGun;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Loads target/classes into the stand-in server, as it loads the jar, and tries each job with
 * console lines.
 */
public class PortalGunTest
{
	@TempDir
	File dir;
	private final ByteArrayOutputStream output = new ByteArrayOutputStream();
	private Server server;
	
	@BeforeEach
	public void setUp() throws Exception
	{
		// Autoflush is on, so all that a line prints is in the buffer when run reads it back as
		// UTF-8, which keeps the § colour codes intact.
		server = new Server(dir, new PrintStream(output, true, "UTF-8"));
	}
	
	private void load(String config) throws Exception
	{
		// A given config is written before the load, so it, rather than a default, is the file
		// present when the plug-in starts; null leaves the folder empty.
		if(config != null)
		{
			File file = new File(dir, "plugins/PortalGun/config.yml");
			file.getParentFile().mkdirs();
			Files.write(file.toPath(), config.getBytes("UTF-8"));
		}
		// The classes must be compiled first, because the folder is loaded like a jar, with
		// plugin.yml found at its root.
		server.load(new File("target/classes"));
	}
	
	/**
	 * Runs console lines and gives what they printed.
	 */
	private String run(String... lines) throws Exception
	{
		output.reset();
		for(String line : lines)
		{
			server.run(line);
		}
		return output.toString("UTF-8");
	}
	
	/**
	 * Loads the plug-in; then Alice, an op, joins and gets a portal gun.
	 */
	private void withGun(String config) throws Exception
	{
		load(config);
		// Being an op gives Alice the permission that pg needs, and the gun goes into slot 0, the
		// one held.
		run("op Alice", "join Alice", "cmd Alice pg");
	}
	
	@Test
	public void startWritesTheConfigAndServesPlayersAlreadyOnline() throws Exception
	{
		// Alice is online before the plug-in is enabled, so the shot below shows that players
		// already present at start are served.
		run("op Alice", "join Alice");
		load(null);
		assertTrue(new String(Files.readAllBytes(new File(dir, "plugins/PortalGun/config.yml").toPath()), "UTF-8").contains("UseAsWhitelist: false"));
		// Pitch 90 looks straight down: from eyes at 65.62 the sight line first meets stone at y
		// 63, so blue lands on 0 63 0.
		run("cmd Alice pg", "tp Alice 0.5 64 0.5 0 90", "click Alice RIGHT_CLICK_AIR");
		assertEquals("WOOL 11\n", run("block 0 63 0"));
	}
	
	@Test
	public void pgGivesAGunToPlayersWithThePermissionOnly() throws Exception
	{
		load(null);
		assertEquals("", run("join Bob", "cmd Bob pg"));
		assertNull(server.getPlayer("Bob").getItemInHand());
		assertEquals("Alice: §8[§fPortalGun§8] §6You got a portal gun!\n", run("op Alice", "join Alice", "cmd Alice pg"));
		ItemStack gun = server.getPlayer("Alice").getItemInHand();
		assertEquals(Material.IRON_BARDING, gun.getType());
		assertEquals("§fPortal Gun", gun.getItemMeta().getDisplayName());
		assertEquals(Arrays.asList("§7[Portal Gun]"), gun.getItemMeta().getLore());
	}
	
	@Test
	public void rightClickFiresBlueOnAWallAndOtherClicksOrangeOnAFloor() throws Exception
	{
		withGun(null);
		// A step on a plate fires nothing, and the torch beside the wall keeps its data.
		run("set 0 65 3 STONE", "set 0 64 3 STONE", "set 1 65 3 TORCH 4", "click Alice RIGHT_CLICK_BLOCK", "click Alice PHYSICAL");
		// With yaw 0 and pitch 0 the sight runs along +z at eye height 65.62 and meets the wall at
		// 0 65 3, and the portal takes the block below it too.
		assertEquals("WOOL 11\nWOOL 11\nTORCH 4\n", run("block 0 65 3", "block 0 64 3", "block 1 65 3"));
		// Yaw 90 looks west, where the floor's second block goes.
		run("tp Alice 0.5 64 0.5 90 90", "click Alice LEFT_CLICK_BLOCK");
		assertEquals("WOOL 1\nWOOL 1\nSTONE 0\n", run("block 0 63 0", "block -1 63 0", "block 1 63 0"));
	}
	
	@Test
	public void firingTheSameColourAgainPutsTheOldBlocksBack() throws Exception
	{
		withGun(null);
		// Blue over the orange portal keeps its wool and data, then puts them back.
		run("set 0 65 3 STONE", "set 0 64 3 STONE", "click Alice LEFT_CLICK_AIR", "click Alice RIGHT_CLICK_AIR");
		run("tp Alice 0.5 64 0.5 0 90", "click Alice RIGHT_CLICK_AIR");
		// 0 63 0 is the new blue portal, while the wall shows again the orange wool that blue had
		// covered.
		assertEquals("WOOL 1\nWOOL 1\nWOOL 11\n", run("block 0 65 3", "block 0 64 3", "block 0 63 0"));
	}
	
	@Test
	public void shotsAtTheSkyOrWithNoAirInFrontAreRefused() throws Exception
	{
		withGun(null);
		// Pitch -90 looks up, where every block in range is air, so nothing is hit and the shot is
		// refused.
		assertEquals("Alice hears VILLAGER_NO\n", run("tp Alice 0.5 64 0.5 0 -90", "click Alice RIGHT_CLICK_AIR"));
		// Stone at 0 64 2 fills the block in front of the lower wall block, leaving no air there.
		run("set 0 65 3 STONE", "set 0 64 3 STONE", "set 0 64 2 STONE", "tp Alice 0.5 64 0.5 0 0");
		assertEquals("Alice hears VILLAGER_NO\nSTONE 0\n", run("click Alice RIGHT_CLICK_AIR", "block 0 65 3"));
	}
	
	@Test
	public void blockListRefusesItsMaterialsOrTakesOnlyThem() throws Exception
	{
		withGun("BlockedBlocks: [stone]\n");
		assertEquals("Alice hears VILLAGER_NO\n", run("tp Alice 0.5 64 0.5 0 90", "click Alice RIGHT_CLICK_AIR"));
		// This builds a new server in the same folder, and the next load writes over config.yml.
		setUp();
		withGun("BlockedBlocks: [dirt]\nUseAsWhitelist: true\n");
		assertEquals("Alice hears VILLAGER_NO\n", run("tp Alice 0.5 64 0.5 0 90", "click Alice RIGHT_CLICK_AIR"));
		// With the whitelist only dirt is taken, so the floor portal takes 0 63 0 and the dirt
		// ahead at 0 63 1.
		run("set 0 63 0 DIRT", "set 0 63 1 DIRT", "click Alice RIGHT_CLICK_AIR");
		assertEquals("WOOL 11\n", run("block 0 63 1"));
	}
	
	@Test
	public void travelGoesBetweenAWallAndACeilingOncePerStepIn() throws Exception
	{
		withGun(null);
		// Looking up from 5.5 64 0.5, eyes at 65.62 meet the stone at y 66, so orange covers 5 66
		// 0 and the block ahead, 5 66 1.
		run("set 5 66 0 STONE", "set 5 66 1 STONE", "tp Alice 5.5 64 0.5 0 -90", "click Alice LEFT_CLICK_AIR");
		assertEquals("WOOL 1\nWOOL 1\n", run("block 5 66 0", "block 5 66 1"));
		run("set 0 65 3 STONE", "set 0 64 3 STONE", "tp Alice 0.5 64 0.5 0 0", "click Alice RIGHT_CLICK_AIR");
		// Feet two blocks below the ceiling, velocity turned DOWN, out of it.
		String arrived = "5.0 64.0 0.0 0.0 0.0 0.5 -0.375 0.25\n";
		assertEquals(arrived, run("tp Alice 0.5 64 2.5 0 0 0.5 0 0.25", "where Alice"));
		// Standing still after arriving does not send her back.
		assertEquals(arrived, run("where Alice"));
		// Out and in again: back to the wall, facing and moving away from it.
		assertEquals("0.5 64.0 2.0 180.0 0.0 0.5 -0.375 -0.4375\n", run("tp Alice 8.5 64 8.5 0 0", "tp Alice 5.5 64 0.5 0 0", "where Alice"));
	}
	
	@Test
	public void anyoneTravelsByAPairUntilItsOwnerQuits() throws Exception
	{
		withGun(null);
		run("tp Alice 10.5 64 10.5 0 90", "click Alice LEFT_CLICK_AIR");
		run("set 0 65 3 STONE", "set 0 64 3 STONE", "tp Alice 0.5 64 0.5 0 0", "click Alice RIGHT_CLICK_AIR");
		// Bob travels by Alice's pair: stepping in front of the blue wall puts him at the orange
		// floor.
		assertTrue(run("join Bob", "tp Bob 0.5 64 2.5 0 0", "where Bob").startsWith("10.0 64.0 10.0 "));
		// Once Alice quits her portals stop working; Bob steps away and back in so that the second
		// tp is a fresh step in.
		assertTrue(run("quit Alice", "tp Bob 0.5 64 0.5 0 0", "tp Bob 0.5 64 2.5 0 0", "where Bob").startsWith("0.5 64.0 2.5 "));
		assertEquals("STONE 0\nAIR 0\n", run("block 0 65 3", "break Bob 0 64 3", "block 0 64 3"));
	}
	
	@Test
	public void portalBlocksCannotBeBroken() throws Exception
	{
		withGun(null);
		run("set 0 65 3 STONE", "set 0 64 3 STONE", "click Alice RIGHT_CLICK_AIR");
		assertEquals("Alice: §cYou cannot break a portal block!\nWOOL 11\n", run("break Alice 0 65 3", "block 0 65 3"));
		assertEquals("Alice: §cYou cannot break a portal block!\nWOOL 11\n", run("break Alice 0 64 3", "block 0 64 3"));
		assertEquals("AIR 0\n", run("break Alice 0 63 5", "block 0 63 5"));
	}
	
	@Test
	public void stopPutsBackTheBlocksUnderEveryPortal() throws Exception
	{
		withGun(null);
		// Data 1 on 0 65 3 checks that stopping restores the data byte as well as the material.
		run("set 0 65 3 STONE 1", "set 0 64 3 STONE", "click Alice RIGHT_CLICK_AIR", "tp Alice 0.5 64 0.5 0 90", "click Alice LEFT_CLICK_AIR");
		server.stop();
		assertEquals("STONE 1\nSTONE 0\nSTONE 0\nSTONE 0\n", run("block 0 65 3", "block 0 64 3", "block 0 63 0", "block 0 63 1"));
	}
	
	@Test
	public void opsWhoJoinHearOfANewerVersion() throws Exception
	{
		File version = new File(dir, "version.txt");
		Files.write(version.toPath(), "2.0\n".getBytes("UTF-8"));
		load("UpdateURL: '" + version.toURI() + "'\n");
		run("op Alice");
		String joined = "";
		// The update check runs on its own thread, so this polls up to 100 times, 50 ms apart,
		// about five seconds, quitting each time so the next join is a new one.
		for(int i = 0; i < 100 && joined.isEmpty(); i++)
		{
			Thread.sleep(50);
			joined = run("join Alice", "quit Alice");
		}
		assertEquals("Alice: §8[§fPortalGun§8] §6Version 2.0 is out; this server runs 1.0.\n", joined);
		assertEquals("", run("join Bob"));
	}
}
