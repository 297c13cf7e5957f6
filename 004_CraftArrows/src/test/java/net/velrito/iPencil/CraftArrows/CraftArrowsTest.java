/*
 * Drives the CraftArrows plug-in through a server's plugin manager and checks each arrow, skeleton
 * and weapon effect by what it leaves behind. Every test starts from setUp, which wipes the
 * plugins folder, loads and enables the plug-in so it writes fresh config files, and places an op
 * player holding a bow at 0,64,0 and a zombie at 4,64,6. The helpers build lored items, fire an
 * arrow the way a player does (right-click, then launch) and count lines in the world's record
 * log, which names sounds, effects, explosions and lightning by block coordinates. Timed effects
 * are checked by ticking the scheduler by hand.
 */
package net.velrito.iPencil.CraftArrows;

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
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Skeleton;
import org.bukkit.entity.WitherSkull;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Part 004 as the stand-in host loads it, with events sent as the host sends them. */
public class CraftArrowsTest {
	/**
	 * Gathers the message of every record the CraftArrows logger publishes, so a test can check
	 * what the plug-in logged.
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
	private Player player;
	private LivingEntity zombie;

	@Before
	public void setUp() throws Exception {
		// Clears what earlier tests left; reverse order visits each file before the folder holding
		// it, since File.delete does not remove a folder that still has entries.
		if (new File("plugins").exists()) {
			Files.walk(Path.of("plugins")).sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
		}
		// Attached before the plug-in loads, so its start-up messages are caught as well.
		log.addHandler(handler);
		server = new Server();
		world = new World(server, "world");
		// Loads the compiled plug-in and casts it to its main class, so tests can read and set its
		// fields directly.
		plugin = (CraftArrows) server.getPluginManager().loadPlugin(new File("target/classes"));
		server.getPluginManager().enablePlugin(plugin);
		player = new Player(new Location(world, 0, 64, 0), "Steve");
		// Op, so permission checks pass until a test turns them off.
		player.setOp(true);
		player.setItemInHand(new ItemStack(Material.BOW));
		// The record lines checked below name this spot as 4,64,6.
		zombie = new LivingEntity(new Location(world, 4, 64, 6), EntityType.ZOMBIE);
	}

	@After
	public void tearDown() {
		// The logger is shared by the whole run, so a handler left on would keep filling the list
		// of a finished test.
		log.removeHandler(handler);
	}

	private static ItemStack item(Material type, int amount, String lore) {
		ItemStack stack = new ItemStack(type, amount);
		ItemMeta meta = stack.getItemMeta();
		// An ArrayList rather than the unmodifiable list from List.of, so the lore handed to the
		// item can be changed in place.
		meta.setLore(new ArrayList<String>(List.of(lore)));
		stack.setItemMeta(meta);
		return stack;
	}

	/** Right-clicks with the bow while arrows of that lore are the first arrows, then shoots. */
	private Arrow shoot(String lore) {
		player.getInventory().setItem(1, item(Material.ARROW, 1, lore));
		// The right-click must come before the launch, since it is where the first arrows' lore is
		// seen.
		server.getPluginManager().callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK));
		return player.launchProjectile(Arrow.class);
	}

	/** A value of ArrowEffects.yml under Recipes. */
	private int effect(String key) {
		return plugin.arrow.getInt("Recipes." + key);
	}

	/**
	 * With one name of weight 1 the picker holds the key 1.0, and every draw below 1.0 maps to it,
	 * so this name comes out on every call.
	 */
	private static WeightedPicker only(String name) {
		WeightedPicker picker = new WeightedPicker();
		picker.add(1, name);
		return picker;
	}

	/**
	 * Counts exact matches only, so the coordinates and wording in a line must agree with the log.
	 */
	private int records(String line) {
		return Collections.frequency(world.getRecords(), line);
	}

	@Test
	public void startWritesBothFilesAndFillsTheFieldsAndStopLogs() {
		assertTrue(new File("plugins/CraftArrows/config.yml").exists());
		assertEquals(plugin.arrow.getString("Recipes.Medic.Desc"), plugin.healarrow);
		assertEquals(plugin.arrow.getInt("Recipes.Push.Power"), plugin.pushpower);
		assertEquals(plugin.getConfig().getString("Weapons.Thor.Lore"), plugin.thor);
		assertEquals(plugin.getConfig().getInt("Skeletons.Max"), plugin.max);
		server.getPluginManager().disablePlugin(plugin);
		// Disabling must log the version line as its last message.
		assertEquals("v2.0 disabled!", logs.get(logs.size() - 1));
	}

	@Test
	public void anArrowEffectsFileThatIsThereStays() throws Exception {
		// A fresh server loads the plug-in again; the folder written by setUp's enable still
		// exists, so the file can be written into it first.
		server = new Server();
		Files.writeString(Path.of("plugins/CraftArrows/ArrowEffects.yml"), "Recipes:\n  Crippling:\n    Desc: Mine\n");
		plugin = (CraftArrows) server.getPluginManager().loadPlugin(new File("target/classes"));
		server.getPluginManager().enablePlugin(plugin);
		// The Desc already in the file is kept rather than replaced by the default.
		assertEquals("Mine", plugin.crippling);
	}

	@Test
	public void bowChoiceFollowsTheInfinityRule() {
		shoot(plugin.poison).attack(zombie, 4);
		assertNotNull(zombie.getPotionEffect(PotionEffectType.POISON));

		// With Infinity on the bow, a lored arrow acts as a plain one: no effect, and the arrow is
		// not removed.
		player.getItemInHand().addUnsafeEnchantment(Enchantment.ARROW_INFINITE, 1);
		Arrow standard = shoot(plugin.crippling);
		standard.attack(zombie, 4);
		assertNull(zombie.getPotionEffect(PotionEffectType.SLOW));
		assertFalse(standard.isDead());

		// Turning enchantbow on lets an Infinity bow use the custom arrow again.
		plugin.enchantbow = true;
		shoot(plugin.crippling).attack(zombie, 4);
		assertNotNull(zombie.getPotionEffect(PotionEffectType.SLOW));
	}

	@Test
	public void fireArrowBurnsAndWitherArrowFliesAsASkull() {
		assertEquals(200, shoot(plugin.fire).getFireTicks());

		// The wither choice made by the right-click still holds for the next arrow the player
		// launches, here built by hand with a known velocity.
		shoot(plugin.witherarrow).remove();
		Arrow arrow = new Arrow(player.getLocation(), player);
		arrow.setVelocity(new Vector(1, 2, 3));
		// That launch is cancelled and a wither skull is spawned in its place, taking the arrow's
		// shooter and velocity.
		assertTrue(arrow.launch().isCancelled());
		WitherSkull skull = (WitherSkull) world.getEntities().get(world.getEntities().size() - 1);
		assertEquals(player, skull.getShooter());
		assertEquals(new Vector(1, 2, 3), skull.getVelocity());
	}

	@Test
	public void iceArrowFreezesWaterAndStopsAtASolidBlockOrItsEnd() {
		world.getBlockAt(10, 64, 10).setType(Material.WATER);
		// Both flowing and still water count, and a block one below and one across from the
		// landing block is in reach.
		world.getBlockAt(11, 64, 10).setType(Material.STATIONARY_WATER);
		world.getBlockAt(10, 63, 11).setType(Material.WATER);
		Arrow arrow = shoot(plugin.ice);
		// While the arrow is over air it keeps flying, so the repeating check leaves it alone.
		server.getScheduler().tick(5);
		assertFalse(arrow.isDead());
		arrow.teleport(new Location(world, 10, 64, 10));
		server.getScheduler().tick(1);
		assertTrue(arrow.isDead());
		assertEquals(Material.ICE, world.getBlockAt(10, 64, 10).getType());
		assertEquals(Material.ICE, world.getBlockAt(11, 64, 10).getType());
		assertEquals(Material.ICE, world.getBlockAt(10, 63, 11).getType());

		// A solid block ends the arrow without being changed.
		world.getBlockAt(20, 64, 20).setType(Material.STONE);
		arrow = shoot(plugin.ice);
		arrow.teleport(new Location(world, 20, 64, 20));
		server.getScheduler().tick(1);
		assertTrue(arrow.isDead());
		assertEquals(Material.STONE, world.getBlockAt(20, 64, 20).getType());

		// After the arrow is removed, one tick ends its check, so water placed where it was a tick
		// later stays unfrozen.
		shoot(plugin.ice).remove();
		server.getScheduler().tick(1);
		world.getBlockAt(0, 64, 0).setType(Material.WATER);
		server.getScheduler().tick(1);
		assertEquals(Material.WATER, world.getBlockAt(0, 64, 0).getType());
	}

	@Test
	public void potionAndFireArrowsGiveTheirEffectsToMobsButSparePlayersWithPvpOff() {
		// With PvP off the zombie must still be affected, while a player target further down must
		// not.
		world.setPVP(false);
		// Each row: lore, effect type, name under Recipes, and the expected amplifier; Confusion
		// and Blinding are checked at 1 rather than a configured power.
		Object[][] cases = {{plugin.crippling, PotionEffectType.SLOW, "Crippling", effect("Crippling.Power")},
				{plugin.confusion, PotionEffectType.CONFUSION, "Confusion", 1},
				{plugin.poison, PotionEffectType.POISON, "Poison", effect("Poison.Power")},
				{plugin.weakness, PotionEffectType.WEAKNESS, "Weakness", effect("Weakness.Power")},
				{plugin.blinding, PotionEffectType.BLINDNESS, "Blinding", 1}};
		for (Object[] c : cases) {
			Arrow arrow = shoot((String) c[0]);
			arrow.attack(zombie, 4);
			assertEquals((String) c[2], effect(c[2] + ".Duration"), zombie.getPotionEffect((PotionEffectType) c[1]).getDuration());
			assertEquals((String) c[2], c[3], (Object) zombie.getPotionEffect((PotionEffectType) c[1]).getAmplifier());
			// An arrow that applied its effect is removed.
			assertTrue(arrow.isDead());
		}
		shoot(plugin.fire).attack(zombie, 4);
		assertEquals(effect("Fire.Duration"), zombie.getFireTicks());
		// One potion-break effect for each of the five potion arrows, and one flame effect for the
		// fire arrow, all at the zombie's spot.
		assertEquals(5, records("effect POTION_BREAK at 4,64,6"));
		assertEquals(1, records("effect MOBSPAWNER_FLAMES at 4,64,6"));

		Player alex = new Player(new Location(world, 0, 64, 3), "Alex");
		shoot(plugin.poison).attack(alex, 4);
		// Alex is a player and PvP is off, so the poison arrow gives no effect.
		assertNull(alex.getPotionEffect(PotionEffectType.POISON));
	}

	@Test
	public void damageAndMovingArrowsHitTheirTarget() {
		// Razor adds its bonus to the base damage of 4 on any target.
		assertEquals(4 + effect("Razor.BonusDamage"), shoot(plugin.razor).attack(zombie, 4).getDamage());
		// Piercing adds nothing to an unarmoured target, but its bonus once the zombie wears a
		// helmet.
		assertEquals(4, shoot(plugin.piercing).attack(zombie, 4).getDamage());
		zombie.getEquipment().setHelmet(new ItemStack(Material.IRON_HELMET));
		assertEquals(4 + effect("Piercing.BonusDamage"), shoot(plugin.piercing).attack(zombie, 4).getDamage());
		// The second TNT kind doubles the base 4 to 8 and sets off a zero-power explosion with
		// block damage at the target.
		assertEquals(8, shoot(plugin.tnt2).attack(zombie, 4).getDamage());
		assertEquals(1, records("explosion of power 0.0 with block damage at 4,64,6"));

		int power = effect("Push.Power");
		shoot(plugin.push).attack(zombie, 0);
		// Push sets x and z to the configured power, with the sign of the direction from shooter
		// to target, and y to 0: from 0,64,0 to 4,64,6 gives (power, 0, power).
		assertEquals(new Vector(power, 0, power), zombie.getVelocity());
		zombie.teleport(new Location(world, -4, 54, -6));
		shoot(plugin.push).attack(zombie, 0);
		// From 0,64,0 to -4,54,-6 both signs flip, and the 10-block drop in y still gives 0.
		assertEquals(new Vector(-power, 0, -power), zombie.getVelocity());

		shoot(plugin.pull).attack(zombie, 4);
		// Pull moves the target to the shooter's location.
		assertEquals("0,64,0", zombie.getLocation().toString());
		zombie.teleport(new Location(world, 4, 64, 6));
		shoot(plugin.shuffle).attack(zombie, 4);
		assertEquals("0,64,0", zombie.getLocation().toString());
		// Shuffle swaps the two: the zombie ends at the player's 0,64,0 and the player at the
		// zombie's 4,64,6.
		assertEquals("4,64,6", player.getLocation().toString());
	}

	@Test
	public void medicAndBloodHealNoHigherThanMaxHealth() {
		zombie.setHealth(17);
		// The medic arrow deals no damage and heals up to the max health of 20, so 17 plus the
		// heal power stops at 20.
		assertEquals(0, shoot(plugin.healarrow).attack(zombie, 4).getDamage());
		assertEquals(20, zombie.getHealth());
		zombie.setHealth(5);
		shoot(plugin.healarrow).attack(zombie, 4);
		// From 5 the full heal power is added, as it stays under the cap.
		assertEquals(5 + effect("Medic.HealPower"), zombie.getHealth());

		player.setHealth(18);
		// Blood turns a base of 4 into 6 damage and heals the shooter, here from 18 up to 20.
		assertEquals(6, shoot(plugin.blood).attack(zombie, 4).getDamage());
		assertEquals(20, player.getHealth());
	}

	@Test
	public void withoutPermissionAHitIsPlainUnlessUsePermissionsIsFalse() {
		// Without op the player lacks the arrow permission, so the hit stays plain and the arrow
		// is not removed.
		player.setOp(false);
		Arrow arrow = shoot(plugin.poison);
		assertEquals(4, arrow.attack(zombie, 4).getDamage());
		assertNull(zombie.getPotionEffect(PotionEffectType.POISON));
		assertFalse(arrow.isDead());

		// Turning the permissions flag off lets a player without permission use the arrow.
		plugin.permissions = false;
		shoot(plugin.poison).attack(zombie, 4);
		assertNotNull(zombie.getPotionEffect(PotionEffectType.POISON));
	}

	@Test
	public void skeletonArrowsApplyTheDrawnKindAndNormalChangesNothing() {
		Skeleton skeleton = new Skeleton(new Location(world, 8, 64, 0));
		// Skeleton arrow kinds are drawn from plugin.items at launch; these names are lower case,
		// unlike the drop names below.
		plugin.items = only("Normal");
		Arrow arrow = skeleton.launchProjectile(Arrow.class);
		// A Normal draw leaves damage at the base of 3, keeps the arrow and adds no effect.
		assertEquals(3, arrow.attack(player, 3).getDamage());
		assertFalse(arrow.isDead());
		assertTrue(player.getActivePotionEffects().isEmpty());

		plugin.items = only("poison");
		skeleton.launchProjectile(Arrow.class).attack(player, 3);
		assertEquals(effect("Poison.Duration"), player.getPotionEffect(PotionEffectType.POISON).getDuration());
		plugin.items = only("confusion");
		skeleton.launchProjectile(Arrow.class).attack(player, 3);
		assertEquals(effect("Confusion.Duration"), player.getPotionEffect(PotionEffectType.CONFUSION).getDuration());
		plugin.items = only("razor");
		assertEquals(3 + effect("Razor.BonusDamage"), skeleton.launchProjectile(Arrow.class).attack(player, 3).getDamage());
		plugin.items = only("piercing");
		// The player wears no helmet, so piercing adds nothing.
		assertEquals(3, skeleton.launchProjectile(Arrow.class).attack(player, 3).getDamage());
	}

	@Test
	public void landingSkeletonArrowPlaysTheScarySounds() {
		plugin.items = only("Sound");
		Arrow arrow = new Skeleton(new Location(world, 8, 64, 0)).launchProjectile(Arrow.class);
		arrow.land(new Location(world, 5, 64, 5));
		// Landing removes the arrow and plays the first sound at once.
		assertTrue(arrow.isDead());
		assertEquals(List.of("sound ENDERDRAGON_DEATH at 5,64,5"), world.getRecords());
		// The other three sounds follow within 30 ticks, in this order and at the landing spot.
		server.getScheduler().tick(30);
		assertEquals(List.of("sound ENDERDRAGON_DEATH at 5,64,5", "sound ENDERMAN_SCREAM at 5,64,5",
				"sound BAT_TAKEOFF at 5,64,5", "sound GHAST_SCREAM at 5,64,5"), world.getRecords());
	}

	@Test
	public void deadSkeletonDropsArrowsOfTheDrawnKind() {
		Skeleton skeleton = new Skeleton(new Location(world, 8, 64, 0));
		plugin.drops = only("Poison");
		plugin.useminmax = false;
		// With useminmax off the drop count is the fixed amount.
		plugin.fixed = 3;
		EntityDeathEvent death = new EntityDeathEvent(skeleton, new ArrayList<ItemStack>());
		server.getPluginManager().callEvent(death);
		ItemStack drop = death.getDrops().get(0);
		assertEquals(3, drop.getAmount());
		assertEquals(ChatColor.GOLD + "Poison Arrow", drop.getItemMeta().getDisplayName());
		assertEquals(List.of(plugin.poison), drop.getItemMeta().getLore());

		plugin.useminmax = true;
		// The same event is sent again and again, so its drop list grows; the newest drop is
		// checked each time against the configured Min and Max.
		for (int i = 0; i < 30; i++) {
			server.getPluginManager().callEvent(death);
			int amount = death.getDrops().get(death.getDrops().size() - 1).getAmount();
			assertTrue(amount >= plugin.getConfig().getInt("Skeletons.Min")
					&& amount <= plugin.getConfig().getInt("Skeletons.Max"));
		}
		plugin.drops = only("Normal");
		EntityDeathEvent normal = new EntityDeathEvent(skeleton, new ArrayList<ItemStack>());
		server.getPluginManager().callEvent(normal);
		// A Normal draw adds no drop.
		assertTrue(normal.getDrops().isEmpty());

		plugin.drops = only("Poison");
		EntityDeathEvent zombieDeath = new EntityDeathEvent(zombie, new ArrayList<ItemStack>());
		server.getPluginManager().callEvent(zombieDeath);
		// Only a skeleton's death drops arrows.
		assertTrue(zombieDeath.getDrops().isEmpty());
		// With droparrows off nothing drops even though the picker still names Poison.
		plugin.droparrows = false;
		server.getPluginManager().callEvent(normal);
		assertTrue(normal.getDrops().isEmpty());
	}

	@Test
	public void weaponsWorkByLoreAndChanceOnMobsEvenWithPvpOff() {
		world.setPVP(false);
		// Every chance is set to 101, above any percentage, so each blow below is expected to
		// trigger its effect.
		plugin.slimeper = plugin.witherper = plugin.confusionper = plugin.poisonper = plugin.blindingper = 101;
		plugin.weaknessper = plugin.thorper = 101;
		String[] lores = {plugin.slime, plugin.wither, plugin.confusionsword, plugin.poisonsword,
				plugin.blindingsword, plugin.weaknesssword};
		PotionEffectType[] types = {PotionEffectType.SLOW, PotionEffectType.WITHER, PotionEffectType.CONFUSION,
				PotionEffectType.POISON, PotionEffectType.BLINDNESS, PotionEffectType.WEAKNESS};
		for (int i = 0; i < lores.length; i++) {
			player.setItemInHand(item(Material.DIAMOND_SWORD, 1, lores[i]));
			player.attack(zombie, 5);
			assertNotNull(lores[i], zombie.getPotionEffect(types[i]));
		}
		player.setItemInHand(item(Material.DIAMOND_SWORD, 1, plugin.wither));
		// The wither sword also adds its configured bonus to the blow.
		assertEquals(5 + plugin.getConfig().getInt("Weapons.Wither.BonusDamage"), player.attack(zombie, 5).getDamage());
		player.setItemInHand(item(Material.DIAMOND_SWORD, 1, plugin.thor));
		// The Thor sword turns 5 into 8 and strikes a lightning effect at the zombie.
		assertEquals(8, player.attack(zombie, 5).getDamage());
		assertEquals(1, records("lightning effect at 4,64,6"));

		Player alex = new Player(new Location(world, 0, 64, 3), "Alex");
		player.attack(alex, 5);
		// With PvP off the blow on a player lands as plain damage: 20 minus 5 leaves 15, with no
		// extra.
		assertEquals(15, alex.getHealth());
		// A chance of 0 with PvP on leaves the Thor blow at its plain 5.
		plugin.thorper = 0;
		world.setPVP(true);
		player.setItemInHand(item(Material.DIAMOND_SWORD, 1, plugin.thor));
		assertEquals(5, player.attack(zombie, 5).getDamage());
	}

	@Test
	public void stickScaresAPlayerWithSounds() {
		Player alex = new Player(new Location(world, 0, 64, 3), "Alex");
		player.setItemInHand(item(Material.STICK, 1, plugin.stick));
		// The stick deals no damage; its sounds are played for the victim alone.
		assertEquals(0, player.attack(alex, 5).getDamage());
		// The four sounds follow within 30 ticks, each heard by Alex at his spot.
		server.getScheduler().tick(30);
		assertEquals(List.of("sound ENDERDRAGON_DEATH for Alex at 0,64,3", "sound ENDERMAN_SCREAM for Alex at 0,64,3",
				"sound BAT_TAKEOFF for Alex at 0,64,3", "sound GHAST_SCREAM for Alex at 0,64,3"), world.getRecords());
	}

	@Test
	public void healHoeChargesCountDownStopAtZeroAndCreativeSpendsNone() {
		int hoePower = plugin.getConfig().getInt("Weapons.HealHoe.HealPower");
		int charges = plugin.getConfig().getInt("Weapons.HealHoe.Charges");
		ItemStack hoe = item(Material.GOLD_HOE, 1, plugin.healhoe);
		player.setItemInHand(hoe);
		zombie.setHealth(5);
		assertEquals(0, player.attack(zombie, 5).getDamage());
		assertEquals(5 + hoePower, zombie.getHealth());
		// The second lore line holds the charges; each heal spends one, so one heal leaves one
		// fewer than configured.
		assertEquals(ChatColor.DARK_RED + "Charges: " + (charges - 1), hoe.getItemMeta().getLore().get(1));
		player.attack(zombie, 5);
		assertEquals(5 + 2 * hoePower, zombie.getHealth());
		assertEquals(ChatColor.DARK_RED + "Charges: " + (charges - 2), hoe.getItemMeta().getLore().get(1));

		ItemMeta meta = hoe.getItemMeta();
		// At 0 charges the hoe no longer heals.
		meta.setLore(List.of(plugin.healhoe, ChatColor.DARK_RED + "Charges: 0"));
		hoe.setItemMeta(meta);
		player.attack(zombie, 5);
		assertEquals(5 + 2 * hoePower, zombie.getHealth());

		// In creative mode no charge is spent, so after two heals the line still shows the full
		// count, added to a hoe that had no charges line.
		player.setGameMode(GameMode.CREATIVE);
		hoe = item(Material.GOLD_HOE, 1, plugin.healhoe);
		player.setItemInHand(hoe);
		player.attack(zombie, 5);
		player.attack(zombie, 5);
		assertEquals(ChatColor.DARK_RED + "Charges: " + charges, hoe.getItemMeta().getLore().get(1));
	}
}
