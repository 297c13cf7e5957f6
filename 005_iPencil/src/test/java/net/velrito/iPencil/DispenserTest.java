/*
 * Runs the Dispenser plug-in beside CraftArrows and checks what lored arrows shot from a dispenser
 * do. setUp wipes the plugins folder, loads and enables CraftArrows first, from wherever its class
 * was loaded, then Dispenser from target/classes, so Dispenser finds CraftArrows when enabled and
 * can read its ArrowEffects.yml. A shot is sent as the BlockDispenseEvent and then the launch of
 * an arrow with no shooter, and tests check the zombie, the world's record log, block changes and,
 * for timed effects, the scheduler after ticking it by hand.
 */
package net.velrito.iPencil;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockDispenseEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginManager;
import org.bukkit.potion.PotionEffectType;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Part 005 beside part 004, as the stand-in host loads them, with events sent as the host sends them. */
public class DispenserTest {
	/**
	 * Gathers messages from both the Dispenser logger and the server logger, so enable errors the
	 * server reports are seen too.
	 */
	private final List<String> logs = new ArrayList<String>();
	private final Handler handler = new Handler() {
		public void publish(LogRecord record) { logs.add(record.getMessage()); }
		public void flush() {}
		public void close() {}
	};
	/** Held here, as the log manager keeps a logger no one holds only weakly. */
	private final Logger log = Logger.getLogger("Dispenser"), serverLog = Logger.getLogger("Server");
	private Server server;
	private World world;
	private net.velrito.iPencil.CraftArrows.CraftArrows craftArrows;
	private Dispenser dispenser;
	private LivingEntity zombie;

	@Before
	public void setUp() throws Exception {
		if (new File("plugins").exists()) {
			Files.walk(Path.of("plugins")).sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
		}
		log.addHandler(handler);
		serverLog.addHandler(handler);
		server = new Server();
		world = new World(server, "world");
		PluginManager pm = server.getPluginManager();
		// The code-source location is the folder or jar that CraftArrows was loaded from, so the
		// same build the tests compiled against is loaded.
		craftArrows = (net.velrito.iPencil.CraftArrows.CraftArrows) pm.loadPlugin(new File(
				net.velrito.iPencil.CraftArrows.CraftArrows.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
		// Enabled before Dispenser loads, since Dispenser looks for it at enable.
		pm.enablePlugin(craftArrows);
		dispenser = (Dispenser) pm.loadPlugin(new File("target/classes"));
		pm.enablePlugin(dispenser);
		zombie = new LivingEntity(new Location(world, 4, 64, 6), EntityType.ZOMBIE);
	}

	@After
	public void tearDown() {
		log.removeHandler(handler);
		serverLog.removeHandler(handler);
	}

	/** A value of CraftArrows' ArrowEffects.yml, under Recipes. */
	private int effect(String key) {
		return craftArrows.arrow.getInt("Recipes." + key);
	}

	private static ItemStack arrow(String lore) {
		ItemStack stack = new ItemStack(Material.ARROW, 1);
		ItemMeta meta = stack.getItemMeta();
		meta.setLore(List.of(lore));
		stack.setItemMeta(meta);
		return stack;
	}

	/** A dispenser shoots the stack: the dispense, then the launch of an arrow with no shooter. */
	private Arrow dispense(ItemStack stack) {
		// The dispense comes first; the shooterless arrow launched next is the one it applies to.
		server.getPluginManager().callEvent(new BlockDispenseEvent(world.getBlockAt(0, 64, 3), stack));
		// One block above the dispenser at 0,64,3.
		Arrow arrow = new Arrow(new Location(world, 0, 65, 3), null);
		arrow.launch();
		return arrow;
	}

	private int records(String line) {
		return Collections.frequency(world.getRecords(), line);
	}

	@Test
	public void startHooksIntoCraftArrowsAndReadsItsArrowEffects() {
		assertTrue(dispenser.isEnabled());
		// The hook message shows Dispenser found CraftArrows, and its fields below come from
		// CraftArrows' ArrowEffects.yml.
		assertTrue(logs.contains("CraftArrows found and hooked into!"));
		assertEquals(craftArrows.arrow.getString("Recipes.Net.Desc"), dispenser.net);
		assertEquals(effect("Confusion.Duration"), dispenser.confusiond);
	}

	@Test
	public void withoutCraftArrowsItLogsAndDisablesItself() throws Exception {
		// A fresh server with no CraftArrows loaded.
		server = new Server();
		dispenser = (Dispenser) server.getPluginManager().loadPlugin(new File("target/classes"));
		server.getPluginManager().enablePlugin(dispenser);
		assertFalse(dispenser.isEnabled());
		assertTrue(logs.contains("CraftArrows not found, disabling plugin!"));
		// It turns itself off by its own check, so the server logs no enable error.
		assertFalse(logs.contains("Error occurred while enabling Dispenser"));
	}

	@Test
	public void hitsGiveTheEffectOfTheFirstLoreLine() {
		Object[][] cases = {{dispenser.crippling, PotionEffectType.SLOW, "Crippling", effect("Crippling.Power")},
				{dispenser.confusion, PotionEffectType.CONFUSION, "Confusion", 1},
				{dispenser.poison, PotionEffectType.POISON, "Poison", effect("Poison.Power")},
				{dispenser.weakness, PotionEffectType.WEAKNESS, "Weakness", effect("Weakness.Power")},
				{dispenser.blinding, PotionEffectType.BLINDNESS, "Blinding", 1}};
		for (Object[] c : cases) {
			Arrow arrow = dispense(arrow((String) c[0]));
			arrow.attack(zombie, 4);
			assertEquals((String) c[2], effect(c[2] + ".Duration"), zombie.getPotionEffect((PotionEffectType) c[1]).getDuration());
			// Confusion and Blinding are checked at amplifier 1 rather than a configured power.
			assertEquals((String) c[2], c[3], (Object) zombie.getPotionEffect((PotionEffectType) c[1]).getAmplifier());
			assertTrue(arrow.isDead());
		}
		assertEquals(0, records("lightning at 4,64,6"));
		dispense(arrow(dispenser.fire)).attack(zombie, 4);
		assertEquals(effect("Fire.Duration"), zombie.getFireTicks());
		assertEquals(8, dispense(arrow(dispenser.tnt2)).attack(zombie, 4).getDamage());
		assertEquals(1, records("explosion of power 0.0 with block damage at 4,64,6"));
		dispense(arrow(dispenser.lightning)).attack(zombie, 4);
		// A lightning hit gives the configured Count plus 2 strikes at the target.
		assertEquals(effect("Lightning.Count") + 2, records("lightning at 4,64,6"));

		// Razor adds its bonus; piercing adds its bonus only once the zombie wears a helmet.
		assertEquals(4 + effect("Razor.BonusDamage"), dispense(arrow(dispenser.razor)).attack(zombie, 4).getDamage());
		assertEquals(4, dispense(arrow(dispenser.piercing)).attack(zombie, 4).getDamage());
		zombie.getEquipment().setHelmet(new ItemStack(Material.IRON_HELMET));
		assertEquals(4 + effect("Piercing.BonusDamage"), dispense(arrow(dispenser.piercing)).attack(zombie, 4).getDamage());
	}

	@Test
	public void enchantedOrLoreLessArrowsAndPlayersArrowsAreLeftAlone() {
		ItemStack enchanted = arrow(dispenser.poison);
		enchanted.addUnsafeEnchantment(Enchantment.ARROW_INFINITE, 1);
		// Each later dispense replaces this one, so the effect is taken from the latest dispense
		// only.
		dispense(arrow(dispenser.poison));
		// An enchanted stack gives no effect.
		dispense(enchanted).attack(zombie, 4);
		dispense(arrow(dispenser.poison));
		// A stack with no lore gives no effect.
		dispense(new ItemStack(Material.ARROW)).attack(zombie, 4);
		assertTrue(zombie.getActivePotionEffects().isEmpty());

		server.getPluginManager().callEvent(new BlockDispenseEvent(world.getBlockAt(0, 64, 3), arrow(dispenser.poison)));
		// An arrow a player launches is not matched to the pending dispense.
		new Player(new Location(world, 0, 64, 0), "Steve").launchProjectile(Arrow.class).attack(zombie, 4);
		assertTrue(zombie.getActivePotionEffects().isEmpty());
	}

	@Test
	public void netSpreadsWebsThatGoOnlyWhenCleanUpWebsIsTrue() {
		// Webs go on the landing block and its neighbours, one step off in two axes included.
		dispense(arrow(dispenser.net)).land(new Location(world, 10, 64, 10));
		assertEquals(Material.WEB, world.getBlockAt(10, 64, 10).getType());
		assertEquals(Material.WEB, world.getBlockAt(11, 63, 10).getType());
		assertEquals(Material.WEB, world.getBlockAt(10, 65, 11).getType());
		// Ticking past the cleanup delay, with 60 ticks to spare, removes the webs.
		server.getScheduler().tick(effect("Net.CleanUpWebsDelay") + 60);
		assertEquals(Material.AIR, world.getBlockAt(10, 64, 10).getType());
		assertEquals(Material.AIR, world.getBlockAt(11, 63, 10).getType());

		dispenser.removewebs = false;
		dispense(arrow(dispenser.net)).land(new Location(world, 10, 64, 10));
		server.getScheduler().tick(effect("Net.CleanUpWebsDelay") + 60);
		// With removewebs off the webs stay.
		assertEquals(Material.WEB, world.getBlockAt(10, 64, 10).getType());
	}

	@Test
	public void landingArrowsSoundExplodeAndStrike() {
		Location spot = new Location(world, 5, 64, 5);
		dispense(arrow(dispenser.sound)).land(spot);
		// The four sounds play within 30 ticks, in this order.
		server.getScheduler().tick(30);
		assertEquals(List.of("sound ENDERDRAGON_DEATH at 5,64,5", "sound ENDERMAN_SCREAM at 5,64,5",
				"sound BAT_TAKEOFF at 5,64,5", "sound GHAST_SCREAM at 5,64,5"), world.getRecords());

		dispense(arrow(dispenser.tnt)).land(spot);
		// TNT lands as a power-2 explosion, without block damage by default.
		assertEquals(1, records("explosion of power 2.0 at 5,64,5"));
		dispenser.tntblockdamage = true;
		dispense(arrow(dispenser.tnt)).land(spot);
		assertEquals(1, records("explosion of power 2.0 with block damage at 5,64,5"));

		dispense(arrow(dispenser.lightning)).land(spot);
		// A landing lightning arrow gives the configured Count plus 1 strikes.
		assertEquals(effect("Lightning.Count") + 1, records("lightning at 5,64,5"));
	}
}
