/*
 * Drives the plug-in's features end to end: each test starts a fresh server from
 * MainClassTest.start, feeds it command lines through run, and checks blocks, entities,
 * velocities, durability or printed text. Printed text collects in one buffer shared with
 * MainClassTest; output() returns and clears it, so tests call it to drop text left by earlier
 * steps.
 */
package better;

import static main.MainClassTest.output;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import main.MainClassTest;

import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInEntity;
import standin.StandInServer;

/**
 * Each job through the stand-in server, which loads the plug-in as a real one does; the players
 * act by the same lines that the server reads from its input.
 */
class FeaturesTest {

	/**
	 * Reassigned by the excavation test midway, after which run and getBlockAt reach the second
	 * server.
	 */
	private StandInServer server;
	private StandInEntity steve;

	/**
	 * output() discards the recipe lines that loading printed, so each test starts with an empty
	 * buffer.
	 */
	@BeforeEach
	void start(@TempDir Path folder) throws Exception {
		server = MainClassTest.start(folder, null);
		steve = server.player("Steve");
		output();
	}

	private void run(String... lines) {
		for (String line : lines) {
			server.run(line);
		}
	}

	/**
	 * Counts entities of that type whose shooter is Steve's entity, compared by identity.
	 */
	private long entities(String type) {
		return server.entities.stream().filter(entity -> entity.type.equals(type) && entity.shooter == steve).count();
	}

	@Test
	void autoJumpCommandTogglesForThePlayerAndIgnoresTheConsole() {
		// The last line names no player, so it comes from the console and gets no reply.
		run("Steve /autojump", "Steve /autojump", "/autojump");
		assertEquals("message Steve: §1[BetterCraft] §2AutoJump aktiviert\nmessage Steve: §1[BetterCraft] §4AutoJump deaktiviert\n", output());
	}

	@Test
	void autoJumpLiftsOntoALedgeAheadInEachDirection() {
		run("Steve /autojump");
		String[][] sectors = {
				// yaw, where the player stands, the ledge just ahead, where the step ends
				{ "0", "0.5 64 0.8", "0 64 1", "0.50 65.00 0.90" },
				{ "-90", "0.8 64 0.5", "1 64 0", "0.90 65.00 0.50" },
				{ "180", "0.5 64 0.2", "0 64 -1", "0.50 65.00 0.10" },
				{ "90", "0.2 64 0.5", "-1 64 0", "0.10 65.00 0.50" } };
		// Yaw 0 looks along +z by Location.getDirection (x = -sin yaw, z = cos yaw), so its ledge
		// is at z 1; -90 looks along +x, 180 along -z, 90 along -x. Each step ends one block
		// higher and 0.1 further, such as z 0.8 to 0.9.
		for (String[] sector : sectors) {
			// the move event sees where the player stands, so the second move is the step
			run("block " + sector[2] + " STONE", "Steve move " + sector[1] + " " + sector[0], "Steve move " + sector[1] + " " + sector[0]);
			assertEquals(sector[3], steve.getLocation().toString(), "yaw " + sector[0]);
		}

		// With a block also at 10 65 1, above the ledge, no step is taken.
		run("block 10 64 1 STONE", "block 10 65 1 STONE", "Steve move 10.5 64 0.8 0", "Steve move 10.5 64 0.8 0");
		assertEquals("10.50 64.00 0.80", steve.getLocation().toString());

		// The second /autojump switches the feature off, so the ledge lifts no one.
		run("Steve /autojump", "block 20 64 1 STONE", "Steve move 20.5 64 0.8 0", "Steve move 20.5 64 0.8 0");
		assertEquals("20.50 64.00 0.80", steve.getLocation().toString());
	}

	@Test
	void arrowSwordFiresWithACooldownUpToItsLimitAndIsRepairedOnRedstone() {
		run("Steve hold DIAMOND_SWORD §6ArrowGun I", "Steve left");
		assertEquals(1, entities("ARROW"));
		assertEquals(1, steve.getItemInHand().getDurability());
		// A second click on the same tick fires nothing; ten ticks later the sword fires again.
		run("Steve left");
		assertEquals(1, entities("ARROW"));
		run("tick 10", "Steve left");
		assertEquals(2, entities("ARROW"));

		// 1562 is past a diamond sword's 1561 uses, so the click neither fires nor throws.
		steve.getItemInHand().setDurability((short) 1562);
		run("tick 10", "Steve left");
		assertEquals(2, entities("ARROW"));
		assertFalse(output().contains("Exception"));

		run("block 3 64 0 REDSTONE_BLOCK", "Steve right 3 64 0 UP");
		assertEquals(Material.AIR, server.getBlockAt(3, 64, 0).getType());
		String printed = output();
		// From ParticleEffect.HEART through World.Spigot.playEffect: 50 hearts spread 2 on each
		// axis at speed 0, at 3 64 0.
		assertTrue(printed.contains("particles HEART 50 offsets 2.0 2.0 2.0 speed 0.0 at 3.00 64.00 0.00\n"));
		assertTrue(printed.contains("cancelled PlayerInteractEvent\n"));
		assertEquals(0, steve.getItemInHand().getDurability());
	}

	@Test
	void snowSwordThrowsWithoutCooldownAndIsRepairedOnRedstone() {
		run("Steve hold DIAMOND_SWORD §6SnowGun I", "Steve left", "Steve left");
		assertEquals(2, entities("SNOWBALL"));
		assertEquals(2, steve.getItemInHand().getDurability());
		assertFalse(output().contains("Exception"));

		run("block 3 64 0 REDSTONE_BLOCK", "Steve right 3 64 0 UP");
		assertEquals(Material.AIR, server.getBlockAt(3, 64, 0).getType());
		assertTrue(output().contains("particles HEART 50"));
		assertEquals(0, steve.getItemInHand().getDurability());
	}

	@Test
	void enderPearlCarriesThePlayerAndBurstsIntoAFireworkWhereItLands() {
		run("Steve hold ENDER_PEARL", "Steve right");
		String printed = output();
		assertTrue(printed.contains("cancelled PlayerInteractEvent\n"));
		assertFalse(printed.contains("Exception"));
		StandInEntity pearl = server.entities.get(0);
		assertEquals("ENDER_PEARL", pearl.type);
		// Three times a look direction along +z, printed with the pearl's own text.
		assertTrue(printed.contains("velocity " + pearl + " 0.00 0.00 3.00\n"));
		assertTrue(printed.contains("passenger Steve on " + pearl + "\n"));

		// After 200 ticks the pearl has landed; a firework stands where it ended, at Steve's spot.
		run("tick 200");
		printed = output();
		assertTrue(pearl.isDead());
		// split with limit -1 keeps trailing empty parts, so parts minus one counts "removed "
		// exactly: one removal.
		assertEquals(1, printed.split("removed ", -1).length - 1);
		StandInEntity firework = server.entities.get(0);
		assertEquals("FIREWORK", firework.type);
		assertEquals(pearl.getLocation().toString(), firework.getLocation().toString());
		assertEquals(steve.getLocation().toString(), firework.getLocation().toString());
		// FireworkEffect.Builder's build string: large ball, blue fading to aqua, flicker and
		// trail on, power 3.
		assertTrue(printed.contains("firework meta " + firework + " effects [BALL_LARGE colors [BLUE] fades [AQUA] flicker true trail true] power 3\n"));
		assertEquals("0.00 0.50 0.00", steve.velocity.toString());
	}

	@Test
	void jumpBootsChargeWhileSneakingAndLaunchOnRelease() {
		run("Steve wear CHAINMAIL_BOOTS §6Kangaroo I", "Steve sneak", "tick 20", "Steve unsneak");
		assertEquals("0.00 0.40 0.40", steve.velocity.toString());
		assertEquals(1, steve.getInventory().getBoots().getDurability());

		run("Steve wear CHAINMAIL_BOOTS §6Kangaroo II", "Steve sneak", "tick 15", "Steve unsneak");
		assertEquals("0.00 0.60 0.60", steve.velocity.toString());
		assertEquals(1, steve.getInventory().getBoots().getDurability());

		// plain boots do nothing, and a charge stops when its boots come off or its player leaves
		run("Steve wear CHAINMAIL_BOOTS", "Steve sneak", "Steve unsneak", "Steve wear CHAINMAIL_BOOTS §6Kangaroo I", "Steve sneak",
				"Steve wear CHAINMAIL_BOOTS", "Steve unsneak", "Alex wear CHAINMAIL_BOOTS §6Kangaroo I", "Alex sneak", "Alex quit");
		assertFalse(output().contains("Exception"));
		// A surviving charge would launch and print a durability line; empty output after 20 ticks
		// shows none did.
		run("tick 20");
		assertEquals("", output());
	}

	@Test
	void sprintBootsGiveSpeedByTier() {
		run("Steve wear CHAINMAIL_BOOTS §6Ocelot I", "Steve move 1 64 1");
		assertEquals("potion Steve added SPEED amplifier 1 for 60 ticks ambient\n", output());
		// Changing tiers removes the old SPEED effect before adding one whose amplifier is the
		// tier number.
		run("Steve wear CHAINMAIL_BOOTS §6Ocelot II", "Steve move 2 64 2");
		assertEquals("potion Steve removed SPEED\npotion Steve added SPEED amplifier 2 for 60 ticks ambient\n", output());
		// Tier III, like plain boots, prints nothing.
		run("Steve wear CHAINMAIL_BOOTS §6Ocelot III", "Steve move 3 64 3");
		assertEquals("", output());
		run("Steve wear CHAINMAIL_BOOTS", "Steve move 4 64 4");
		assertEquals("", output());
	}

	@Test
	void snowBootsFreezeWaterAndLaySnowButNotOnFlowers() {
		run("Steve wear CHAINMAIL_BOOTS §6Icy I", "block 0 63 0 WATER", "Steve move 2.5 64 0.5");
		assertEquals(Material.ICE, server.getBlockAt(0, 63, 0).getType());
		// Each move acts on the spot being left: leaving 2.5 64 0.5 puts snow into block 2 64 0.
		run("Steve move 4.5 64 0.5");
		assertEquals(Material.SNOW, server.getBlockAt(2, 64, 0).getType());
		// The rose's own print is discarded, so the move over it must print nothing: no snow goes
		// onto flowers.
		run("block 4 63 0 RED_ROSE");
		output();
		run("Steve move 6.5 64 0.5");
		assertEquals("", output());
		run("block 6 63 0 STATIONARY_WATER", "Steve move 8.5 64 0.5");
		assertEquals(Material.ICE, server.getBlockAt(6, 63, 0).getType());
	}

	/** Breaks the block at x 60 0 after a left click on face, unless it is null, and lists the air around it. */
	private List<int[]> excavate(String player, int x, String face) {
		if (face != null) {
			run(player + " left " + x + " 60 0 " + face);
		}
		run(player + " break " + x + " 60 0");
		List<int[]> air = new ArrayList<int[]>();
		// Scans the 3x3x3 cube around the block; tested blocks lie 10 apart on x, so nine air
		// blocks mean one whole plane broke.
		for (int dx = -1; dx <= 1; dx++) {
			for (int dy = -1; dy <= 1; dy++) {
				for (int dz = -1; dz <= 1; dz++) {
					if (server.getBlockAt(x + dx, 60 + dy, dz).getType() == Material.AIR) {
						air.add(new int[] { dx, dy, dz });
					}
				}
			}
		}
		return air;
	}

	public static class Protection implements Listener {
		@EventHandler
		public void protect(BlockBreakEvent event) {
			event.setCancelled(true);
		}
	}

	@Test
	void excavationToolsBreakThePlaneFacingTheClickedSide(@TempDir Path folder) throws Exception {
		run("Steve hold DIAMOND_PICKAXE §6Excavation I");
		// EAST has modX 1, so the plane kept is dx 0; SOUTH keeps dz 0, UP keeps dy 0.
		List<int[]> air = excavate("Steve", 0, "EAST");
		assertEquals(9, air.size());
		assertTrue(air.stream().allMatch(offset -> offset[0] == 0));
		air = excavate("Steve", 10, "SOUTH");
		assertEquals(9, air.size());
		assertTrue(air.stream().allMatch(offset -> offset[2] == 0));
		air = excavate("Steve", 20, "UP");
		assertEquals(9, air.size());
		assertTrue(air.stream().allMatch(offset -> offset[1] == 0));

		run("Alex hold DIAMOND_PICKAXE §6Excavation I");
		// Alex breaks with no left click first; then only the broken block turns to air.
		assertEquals(1, excavate("Alex", 30, null).size());

		run("Steve hold DIAMOND_SPADE §6Excavation I");
		air = excavate("Steve", 40, "WEST");
		assertEquals(9, air.size());
		assertTrue(air.stream().allMatch(offset -> offset[0] == 0));

		// a protection that a plug-in loaded earlier runs cancels the break, and nothing breaks
		server = new StandInServer(folder.resolve("guarded").toFile(), new PrintStream(new ByteArrayOutputStream()));
		// Registered before load, so it precedes the plug-in's listener; this server prints into a
		// discarded stream.
		server.registerEvents(new Protection(), null);
		server.load(getClass().getClassLoader());
		run("Steve hold DIAMOND_PICKAXE §6Excavation I");
		// Even the clicked block stays, so zero air blocks, not one.
		assertEquals(0, excavate("Steve", 50, "EAST").size());
	}

	@Test
	void jetpackThrustsWhenSneakingStarts() {
		run("Steve wear CHAINMAIL_CHESTPLATE §6Jetpack I", "Steve sneak");
		// Facing +z with no pitch, the direction (0, 0, 1) with Y set to 1 is 0 1 1.
		assertEquals("0.00 1.00 1.00", steve.velocity.toString());
		assertEquals(1, steve.getInventory().getChestplate().getDurability());
		output();
		// Unsneaking returns early, and so does a chestplate without lore, so nothing prints.
		run("Steve unsneak", "Steve wear CHAINMAIL_CHESTPLATE", "Steve sneak");
		assertEquals("", output());
	}
}
