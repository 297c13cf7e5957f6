/*
 * Drives the arrow plug-in through a small in-memory server. Each test empties the plugins folder,
 * loads the plug-in from the build output, sets any config keys and enables it, then plays a
 * shooter holding a bow against a mob six blocks away. A shot is a right-click event, which lets
 * the plug-in pick the arrow kind from the stack in slot 1, followed by a launched arrow that
 * either attacks an entity or lands at a spot. Results are read from entities, blocks, captured
 * log messages and the world's list of recorded effects, explosions and strikes. Call enable
 * before arrow, since arrow searches the registered recipes.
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

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.potion.PotionEffectType;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Part 001 as the stand-in host loads it, with events sent as the host sends them. */
public class CraftArrowsTest {
	/**
	 * Messages the handler captures from the CraftArrows logger, in order. Tests read the last one
	 * or search the joined text.
	 */
	private final List<String> logs = new ArrayList<String>();
	private final Handler handler = new Handler() {
		public void publish(LogRecord record) { logs.add(record.getMessage()); }
		public void flush() {}
		public void close() {}
	};
	/** Held here, as the log manager keeps a logger no one holds only weakly. */
	private final Logger log = Logger.getLogger("CraftArrows");
	private Server server;
	private World world;
	private CraftArrows plugin;
	/**
	 * The shooter at 0,64,0. It is made an operator in setUp so permission checks pass unless a
	 * test revokes that.
	 */
	private Player player;
	/**
	 * Target mob at 0,64,6. Effect and explosion records for hits name this spot.
	 */
	private LivingEntity zombie;

	@Before
	public void setUp() throws Exception {
		// Deletes files before their folders. Files.walk lists a folder before its contents,
		// reverse order flips that, and File.delete fails on a folder that still has entries.
		// Starting empty means the config.yml check can only pass if enabling wrote the file.
		if (new File("plugins").exists()) {
			Files.walk(Path.of("plugins")).sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
		}
		// Attached before loading so messages from loading and starting are captured. It is
		// removed in tearDown so handlers don't pile up on the same named logger across tests.
		log.addHandler(handler);
		server = new Server();
		world = new World(server, "world");
		// Loaded but not enabled, so enable can set config values before the plug-in starts.
		plugin = (CraftArrows) server.getPluginManager().loadPlugin(new File("target/classes"));
		player = new Player(new Location(world, 0, 64, 0), "Steve");
		player.setOp(true);
		player.setItemInHand(new ItemStack(Material.BOW));
		zombie = new LivingEntity(new Location(world, 0, 64, 6), EntityType.ZOMBIE);
	}

	@After
	public void tearDown() {
		log.removeHandler(handler);
	}

	/** Sets the given config keys and values, then enables the plug-in. */
	private void enable(Object... settings) {
		// Arguments alternate key and value, as in enable("CripplingEnabled", false). An odd count
		// throws ArrayIndexOutOfBoundsException on the last key.
		for (int i = 0; i < settings.length; i += 2) {
			plugin.getConfig().set((String) settings[i], settings[i + 1]);
		}
		// Enabling after the sets lets the plug-in read the changed values when it starts.
		server.getPluginManager().enablePlugin(plugin);
	}

	/** A value of the config under Recipes. */
	private int effect(String key) {
		// For example, effect("Poison.Duration") reads Recipes.Poison.Duration. The configuration
		// API returns 0 for a missing key.
		return plugin.getConfig().getInt("Recipes." + key);
	}

	/** The result of the recipe under that key. */
	private ItemStack arrow(String key) {
		String desc = plugin.getConfig().getString("Recipes." + key + ".Desc");
		for (ShapedRecipe recipe : server.getRecipes()) {
			// A disabled recipe is not registered, so asking for its key ends in the
			// AssertionError below.
			if (recipe.getResult().getItemMeta().getLore().get(0).equals(desc)) {
				return recipe.getResult();
			}
		}
		throw new AssertionError("No recipe for " + key);
	}

	/** Right-clicks with the bow while the stack is the first arrows, then shoots. */
	private Arrow shoot(ItemStack arrows) {
		// Slot 1 gets the stack on every shot, replacing what an earlier shot put there. The event
		// must come before launchProjectile so the kind is chosen first.
		player.getInventory().setItem(1, arrows);
		server.getPluginManager().callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR));
		return player.launchProjectile(Arrow.class);
	}

	private int records(String line) {
		// Counts exact matches, so the expected text must match the world's format, for example
		// "lightning at 5,64,5".
		return Collections.frequency(world.getRecords(), line);
	}

	@Test
	public void startWritesConfigAddsRecipesStartsUpdaterAndMetricsAndStopLogs() {
		// With Autoupdate on, enabling also logs an update check and a metrics start. 18 is the
		// recipe count when none is disabled.
		enable("Autoupdate", true);
		assertTrue(new File("plugins/CraftArrows/config.yml").exists());
		assertEquals(18, server.getRecipes().size());
		assertTrue(logs.toString().contains("Updater stand-in: asked to check 'craftarrows-new-arrows'"));
		assertTrue(logs.toString().contains("MetricsLite stand-in: started"));
		server.getPluginManager().disablePlugin(plugin);
		// The disable message must be the last one logged.
		assertEquals("v1.4 by PluginAuthor disabled!", logs.get(logs.size() - 1));
	}

	@Test
	public void recipeGivesOneGoldNamedArrowWithDescAsLore() {
		// The first registered recipe is Crippling: one gold-named arrow whose only lore line is
		// its Desc, shaped from slime ball X and arrow A.
		enable();
		ShapedRecipe recipe = server.getRecipes().get(0);
		assertEquals(1, recipe.getResult().getAmount());
		assertEquals(ChatColor.GOLD + "Crippling Arrow", recipe.getResult().getItemMeta().getDisplayName());
		assertEquals(List.of("Slows its target"), recipe.getResult().getItemMeta().getLore());
		assertEquals(Material.SLIME_BALL, recipe.getIngredientMap().get('X'));
		assertEquals(Material.ARROW, recipe.getIngredientMap().get('A'));
	}

	@Test
	public void recipeWithEnabledFalseIsNotAdded() {
		// Setting the key before enabling removes exactly one of the 18 recipes.
		enable("CripplingEnabled", false);
		assertEquals(17, server.getRecipes().size());
	}

	@Test
	public void firstArrowStackDecidesAndTheChoiceStaysWithoutArrows() {
		enable();
		// Slot 1 holds Poison and slot 2 Crippling. The lower slot decides, so only poison lands.
		player.getInventory().setItem(2, arrow("Crippling"));
		shoot(arrow("Poison")).attack(zombie, 4);
		assertEquals(effect("Poison.Duration"), zombie.getPotionEffect(PotionEffectType.POISON).getDuration());
		assertNull(zombie.getPotionEffect(PotionEffectType.SLOW));

		// With both slots empty, a right-click on an entity finds no arrows, and the next shot
		// still carries the Poison picked earlier.
		player.getInventory().setItem(1, null);
		player.getInventory().setItem(2, null);
		LivingEntity other = new LivingEntity(zombie.getLocation(), EntityType.ZOMBIE);
		server.getPluginManager().callEvent(new PlayerInteractEntityEvent(player, other));
		player.launchProjectile(Arrow.class).attack(other, 4);
		assertNotNull(other.getPotionEffect(PotionEffectType.POISON));
	}

	@Test
	public void enchantedOrLoreLessArrowsShootStandard() {
		// Each plain Poison shot first sets Poison as the choice. The enchanted Poison stack, and
		// later a stack of five arrows with no lore, must each reset it, so neither hit adds any
		// effect.
		enable();
		ItemStack enchanted = arrow("Poison");
		enchanted.addUnsafeEnchantment(Enchantment.ARROW_INFINITE, 1);
		shoot(arrow("Poison"));
		shoot(enchanted).attack(zombie, 4);
		shoot(arrow("Poison"));
		shoot(new ItemStack(Material.ARROW, 5)).attack(zombie, 4);
		assertTrue(zombie.getActivePotionEffects().isEmpty());
	}

	@Test
	public void infinityBowKeepsTheEarlierChoiceUnlessInfinityBowWorks() {
		enable();
		shoot(arrow("Poison"));
		// With Infinity on the bow and enchantbow false, the right-click doesn't re-read the
		// stack, so the earlier Poison stays and no slowness is given.
		player.getItemInHand().addUnsafeEnchantment(Enchantment.ARROW_INFINITE, 1);
		shoot(arrow("Crippling")).attack(zombie, 4);
		assertNotNull(zombie.getPotionEffect(PotionEffectType.POISON));
		assertNull(zombie.getPotionEffect(PotionEffectType.SLOW));

		// Set on the running plug-in after enabling. The next shot sees the change, which shows
		// the field is read per event.
		plugin.enchantbow = true;
		shoot(arrow("Crippling")).attack(zombie, 4);
		assertNotNull(zombie.getPotionEffect(PotionEffectType.SLOW));
	}

	@Test
	public void fireArrowBurnsInFlight() {
		enable();
		// A Fire arrow leaves the bow burning for 200 ticks, while a Poison arrow starts at 0.
		assertEquals(200, shoot(arrow("Fire")).getFireTicks());
		assertEquals(0, shoot(arrow("Poison")).getFireTicks());
	}

	@Test
	public void potionArrowsGiveTheirEffects() {
		enable();
		// Columns are recipe key, effect type and expected amplifier. Confusion and Blinding
		// expect amplifier 1, not a config value. Every type differs, so effects left by earlier
		// cases don't mask later ones.
		Object[][] cases = {{"Crippling", PotionEffectType.SLOW, effect("Crippling.Power")},
				{"Confusion", PotionEffectType.CONFUSION, 1},
				{"Poison", PotionEffectType.POISON, effect("Poison.Power")},
				{"Weakness", PotionEffectType.WEAKNESS, effect("Weakness.Power")},
				{"Blinding", PotionEffectType.BLINDNESS, 1}};
		for (Object[] c : cases) {
			Arrow arrow = shoot(arrow((String) c[0]));
			arrow.attack(zombie, 4);
			assertEquals((String) c[0], effect(c[0] + ".Duration"), zombie.getPotionEffect((PotionEffectType) c[1]).getDuration());
			assertEquals((String) c[0], c[2], (Object) zombie.getPotionEffect((PotionEffectType) c[1]).getAmplifier());
			// A hit that takes effect removes the arrow.
			assertTrue(arrow.isDead());
		}
		// One potion-break effect per case, five in all, each at the zombie's spot.
		assertEquals(5, records("effect POTION_BREAK at 0,64,6"));
	}

	@Test
	public void movingAndDamageArrowsHitTheirTarget() {
		enable();
		// Shuffle swaps shooter and target: the zombie moves to 0,64,0 and the shooter to 0,64,6.
		shoot(arrow("Shuffle")).attack(zombie, 4);
		assertEquals("0,64,0", zombie.getLocation().toString());
		assertEquals("0,64,6", player.getLocation().toString());

		// After the swap the shooter stands at 0,64,6, so Pull brings the zombie there.
		shoot(arrow("Pull")).attack(zombie, 4);
		assertEquals("0,64,6", zombie.getLocation().toString());

		// With Blood, a base of 4 becomes 6 damage, and the shooter goes from 18 to 20 health.
		player.setHealth(18);
		assertEquals(6, shoot(arrow("Blood")).attack(zombie, 4).getDamage());
		assertEquals(20, player.getHealth());

		// Razor adds its bonus only against a target without a helmet, and Piercing only against
		// one wearing a helmet. Adding the iron helmet flips both results.
		assertEquals(4 + effect("Razor.BonusDamage"), shoot(arrow("Razor")).attack(zombie, 4).getDamage());
		assertEquals(4, shoot(arrow("Piercing")).attack(zombie, 4).getDamage());
		zombie.getEquipment().setHelmet(new ItemStack(Material.IRON_HELMET));
		assertEquals(4 + effect("Piercing.BonusDamage"), shoot(arrow("Piercing")).attack(zombie, 4).getDamage());
		assertEquals(4, shoot(arrow("Razor")).attack(zombie, 4).getDamage());

		// Tnt doubles 4 to 8 and records a power 0.0 explosion at the target.
		assertEquals(8, shoot(arrow("Tnt")).attack(zombie, 4).getDamage());
		assertEquals(1, records("explosion of power 0.0 with block damage at 0,64,6"));

		// Fire sets the target's fire ticks to Fire.Duration and shows one flames effect there.
		shoot(arrow("Fire")).attack(zombie, 4);
		assertEquals(effect("Fire.Duration"), zombie.getFireTicks());
		assertEquals(1, records("effect MOBSPAWNER_FLAMES at 0,64,6"));
	}

	@Test
	public void landingArrowsActWhereTheyLand() {
		enable();
		Location spot = new Location(world, 5, 64, 5);
		// Teleport moves the shooter to where the arrow lands.
		shoot(arrow("Teleport")).land(spot);
		assertEquals("5,64,5", player.getLocation().toString());

		shoot(arrow("Explosive")).land(spot);
		assertEquals(1, records("explosion of power 2.0 with block damage at 5,64,5"));
		shoot(arrow("Lightning")).land(spot);
		// Lightning.Count plus one strikes are recorded at the landing spot.
		assertEquals(effect("Lightning.Count") + 1, records("lightning at 5,64,5"));

		// The first Torch puts a torch on the spot. A second landing on the now filled spot puts
		// one a block toward negative z, at 5,64,4.
		shoot(arrow("Torch")).land(spot);
		assertEquals(Material.TORCH, spot.getBlock().getType());
		shoot(arrow("Torch")).land(spot);
		assertEquals(Material.TORCH, world.getBlockAt(5, 64, 4).getType());

		// Net places webs around the landing block. Three cells are checked: the centre and two
		// that are offset by one on two axes.
		shoot(arrow("Net")).land(new Location(world, 10, 64, 10));
		assertEquals(Material.WEB, world.getBlockAt(10, 64, 10).getType());
		assertEquals(Material.WEB, world.getBlockAt(11, 63, 10).getType());
		assertEquals(Material.WEB, world.getBlockAt(10, 65, 11).getType());
	}

	@Test
	public void fireSpreadsOnlyWithBurnBlocks() {
		enable();
		// With burnblocks on, landing sets fire at the spot and at neighbours such as 9,65,10.
		// With it off, the spot at 20,64,20 stays air.
		shoot(arrow("Fire")).land(new Location(world, 10, 64, 10));
		assertEquals(Material.FIRE, world.getBlockAt(10, 64, 10).getType());
		assertEquals(Material.FIRE, world.getBlockAt(9, 65, 10).getType());

		plugin.burnblocks = false;
		shoot(arrow("Fire")).land(new Location(world, 20, 64, 20));
		assertEquals(Material.AIR, world.getBlockAt(20, 64, 20).getType());
	}

	@Test
	public void withoutPermissionAHitIsPlainUnlessUsePermissionsIsFalse() {
		enable();
		// Without op or the kind's permission, the hit keeps its base 4 damage, adds nothing and
		// leaves the arrow alive.
		player.setOp(false);
		Arrow arrow = shoot(arrow("Poison"));
		assertEquals(4, arrow.attack(zombie, 4).getDamage());
		assertNull(zombie.getPotionEffect(PotionEffectType.POISON));
		assertFalse(arrow.isDead());

		// craftarrow.poison enables the Poison kind.
		player.addPermission("craftarrow.poison");
		shoot(arrow("Poison")).attack(zombie, 4);
		assertNotNull(zombie.getPotionEffect(PotionEffectType.POISON));

		// With permissions off, Crippling works without a node of its own.
		plugin.permissions = false;
		shoot(arrow("Crippling")).attack(zombie, 4);
		assertNotNull(zombie.getPotionEffect(PotionEffectType.SLOW));
	}

	@Test
	public void withPvpOffPlayersAreSparedButMobsAreNotAndThingsThatDoNotLiveAreLeftAlone() {
		enable();
		// With PvP off, another player is spared the effect, while the mob is still hit.
		world.setPVP(false);
		Player alex = new Player(new Location(world, 0, 64, 3), "Alex");
		shoot(arrow("Poison")).attack(alex, 4);
		assertNull(alex.getPotionEffect(PotionEffectType.POISON));
		shoot(arrow("Poison")).attack(zombie, 4);
		assertNotNull(zombie.getPotionEffect(PotionEffectType.POISON));

		// An exception in a listener would be logged by the Server logger as "Could not pass…".
		// Its absence shows that a hit on a non-living ender crystal raises nothing.
		Logger.getLogger("Server").addHandler(handler);
		shoot(arrow("Poison")).attack(new Entity(zombie.getLocation(), EntityType.ENDER_CRYSTAL), 4);
		Logger.getLogger("Server").removeHandler(handler);
		assertFalse(logs.toString().contains("Could not pass"));
	}
}
