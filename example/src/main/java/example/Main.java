/*
 * Runs a printed scene on a server: every jar named as an argument is loaded before any is
 * enabled, and they are enabled in argument order, so a plug-in that looks for another when
 * enabled finds it loaded. The player then shoots each recipe result and each arrow in
 * CraftArrows' ArrowEffects.yml; skeleton and weapon scenes run for each plug-in whose config has
 * those sections; and a dispenser shoots one arrow per effect key if Dispenser is enabled. Each
 * scene resets the player, spawns a fresh zombie, prints states and block counts through after,
 * runs the clock and clears the spot.
 */
package example;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Skeleton;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockDispenseEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The host's part in a short scene on the stand-in server of stubs/: loads the plug-in jars named
 * on the command line, enables them in order, then sends the events of a player shooting each
 * custom arrow at a zombie, of skeletons shooting the player and dying, of weapon blows and of a
 * dispenser, printing what each did. Last it disables the plug-ins.
 */
public class Main {
    private static Server server;
    private static World world;
    private static Player player;

    public static void main(String[] args) throws Exception {
        server = new Server();
        PluginManager pm = server.getPluginManager();
        List<JavaPlugin> plugins = new ArrayList<JavaPlugin>();
        for (String arg : args) {
            // Order of arguments is load order and enable order; a jar that needs another must
            // come after it.
            plugins.add(pm.loadPlugin(new File(arg)));
        }
        for (JavaPlugin plugin : plugins) {
            pm.enablePlugin(plugin);
        }
        world = new World(server, "world");
        // PvP on, so player-to-player effects can show in the weapon scene.
        world.setPVP(true);
        player = new Player(at(0, 64, 0), "Steve");
        // Op, so permission checks on the custom arrows pass.
        player.setOp(true);

        List<ItemStack> arrows = new ArrayList<ItemStack>();
        // Recipes are read after enabling, as that is when a plug-in adds them.
        for (ShapedRecipe recipe : server.getRecipes()) {
            arrows.add(recipe.getResult());
        }
        YamlConfiguration effects = new YamlConfiguration();
        File effectsFile = new File("plugins/CraftArrows/ArrowEffects.yml");
        // The file exists only if CraftArrows ran in this working directory; without it only
        // recipe arrows are shot.
        if (effectsFile.exists()) {
            effects.load(effectsFile);
            for (String key : effects.getConfigurationSection("Recipes").getKeys(false)) {
                // Built from Name and Desc, matching what a crafted arrow would carry.
                arrows.add(arrow(effects.getString("Recipes." + key + ".Name"), effects.getString("Recipes." + key + ".Desc")));
            }
        }
        for (ItemStack stack : arrows) {
            shoot(stack);
        }

        for (JavaPlugin plugin : plugins) {
            // Runs the skeleton scene once per plug-in with a Skeletons section, not once overall.
            if (plugin.getConfig().getConfigurationSection("Skeletons") != null) {
                skeletons();
            }
            ConfigurationSection weapons = plugin.getConfig().getConfigurationSection("Weapons");
            if (weapons != null) {
                for (String key : weapons.getKeys(false)) {
                    // One sword per key under Weapons, carrying that key's Lore.
                    weapon(plugin.getConfig().getString("Weapons." + key + ".Lore"));
                }
            }
        }
        JavaPlugin dispenser = pm.getPlugin("Dispenser");
        // Checks isEnabled too, since Dispenser disables itself when CraftArrows is missing.
        if (dispenser != null && dispenser.isEnabled() && effectsFile.exists()) {
            for (String key : effects.getConfigurationSection("Recipes").getKeys(false)) {
                // Here the display name is the bare key, unlike the Name used above.
                dispense(arrow(key, effects.getString("Recipes." + key + ".Desc")));
            }
        }
        for (JavaPlugin plugin : plugins) {
            // Disabled in load order, so their stop messages print last.
            pm.disablePlugin(plugin);
        }
    }

    private static Location at(double x, double y, double z) {
        return new Location(world, x, y, z);
    }

    private static ItemStack arrow(String name, String desc) {
        ItemStack stack = new ItemStack(Material.ARROW, 1);
        ItemMeta meta = stack.getItemMeta();
        meta.setDisplayName(name);
        meta.setLore(List.of(desc));
        stack.setItemMeta(meta);
        return stack;
    }

    private static LivingEntity zombie() {
        return new LivingEntity(at(0, 64, 6), EntityType.ZOMBIE);
    }

    /** The player, holding a bow, right-clicks with the stack as first arrows and shoots a zombie. */
    private static void shoot(ItemStack stack) {
        System.out.println("\n== " + player.getName() + " shoots " + stack);
        // Rebuilds a 3x3 pond at y 64 around 0,64,12 before each shot, since an ice arrow may have
        // frozen it.
        for (int x = -1; x <= 1; x++) {
            for (int z = 11; z <= 13; z++) {
                world.getBlockAt(x, 64, z).setType(Material.WATER);
            }
        }
        // Pull, shuffle and blood arrows move or heal the player, so position and health are reset
        // every shot.
        player.teleport(at(0, 64, 0));
        player.setHealth(15);
        player.setItemInHand(new ItemStack(Material.BOW));
        player.getInventory().setItem(1, stack);
        // The right-click before the launch is where the plug-in reads the first arrows.
        server.getPluginManager().callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR));
        LivingEntity zombie = zombie();
        zombie.setHealth(15);
        Arrow arrow = player.launchProjectile(Arrow.class);
        // A dead arrow right after launch means the launch was cancelled; the last entity then
        // shows what came in its place, such as a wither skull.
        System.out.println("launched: fire ticks " + arrow.getFireTicks() + (arrow.isDead() ? ", launch cancelled; last launched: "
                + world.getEntities().get(world.getEntities().size() - 1).getType() : ""));
        if (!arrow.isDead()) {
            System.out.println("hit: damage " + arrow.attack(zombie, 4).getDamage());
        }
        // An arrow still alive after the hit is moved to the pond's centre, so an ice arrow has
        // water to act on.
        if (!arrow.isDead()) {
            System.out.println("the arrow flies on into the pond");
            arrow.teleport(at(0, 64, 12));
        }
        after(zombie, at(0, 64, 6));
    }

    /**
     * Skeletons shoot the player, one line a shot (their arrows' kinds are drawn at random), and
     * die; the player shoots the arrows they drop.
     */
    private static void skeletons() {
        List<ItemStack> drops = new ArrayList<ItemStack>();
        // Five skeletons of six shots each, so the random draws show a spread of kinds.
        for (int i = 0; i < 5; i++) {
            System.out.println("\n== A skeleton shoots " + player.getName() + " six times");
            Skeleton skeleton = new Skeleton(at(8, 64, 0));
            for (int shot = 0; shot < 6; shot++) {
                player.teleport(at(0, 64, 0));
                player.setHealth(15);
                Arrow arrow = skeleton.launchProjectile(Arrow.class);
                int damage = arrow.attack(player, 3).getDamage();
                System.out.println("damage " + damage + "; " + state(player) + "; skeleton health " + skeleton.getHealth()
                        + " at " + skeleton.getLocation());
                // Forty ticks let timed effects, such as the 30-tick sound chain, finish before
                // the next shot.
                server.getScheduler().tick(40);
            }
            // Health is set to 0 before the death event, as a real death would have it.
            skeleton.setHealth(0);
            EntityDeathEvent death = new EntityDeathEvent(skeleton, new ArrayList<ItemStack>());
            server.getPluginManager().callEvent(death);
            System.out.println("The skeleton dies and drops " + death.getDrops());
            drops.addAll(death.getDrops());
        }
        for (ItemStack stack : drops) {
            // Dropped arrows are shot only after all five skeletons die, with the player reset for
            // each.
            shoot(stack);
        }
    }

    /**
     * The player hits a wounded zombie eight times and another player once with a sword of that
     * lore, one line a blow (each weapon works by its chance).
     */
    private static void weapon(String lore) {
        ItemStack sword = new ItemStack(Material.DIAMOND_SWORD);
        ItemMeta meta = sword.getItemMeta();
        meta.setLore(List.of(lore));
        sword.setItemMeta(meta);
        player.setItemInHand(sword);
        System.out.println("\n== " + player.getName() + " hits with " + sword);
        LivingEntity zombie = zombie();
        // The zombie starts at 4 health and Alex at 10, so heals and the charge count have room to
        // show.
        zombie.setHealth(4);
        Player alex = new Player(at(0, 64, 3), "Alex");
        alex.setHealth(10);
        // The same zombie takes eight blows, enough to see chance-based effects come and go, then
        // Alex takes one.
        for (LivingEntity victim : List.of(zombie, zombie, zombie, zombie, zombie, zombie, zombie, zombie, alex)) {
            // Base damage 0, so any damage printed comes from the weapon's own effect.
            int damage = player.attack(victim, 0).getDamage();
            System.out.println("damage " + damage + "; " + state(victim) + "; in hand " + player.getItemInHand());
        }
        // Lets the stick's delayed sounds play before the next weapon.
        server.getScheduler().tick(40);
    }

    /** A dispenser shoots the arrow, which hits the zombie. */
    private static void dispense(ItemStack stack) {
        System.out.println("\n== A dispenser shoots " + stack);
        Block block = world.getBlockAt(0, 64, 3);
        // The block is set to a dispenser for the event and set back to air at the end.
        block.setType(Material.DISPENSER);
        server.getPluginManager().callEvent(new BlockDispenseEvent(block, stack));
        LivingEntity zombie = zombie();
        Arrow arrow = new Arrow(at(0, 65, 3), null);
        arrow.launch();
        // The arrow is launched one block above the dispenser, after the dispense event it must be
        // matched to.
        System.out.println("hit: damage " + arrow.attack(zombie, 4).getDamage());
        after(zombie, at(0, 64, 6));
        block.setType(Material.AIR);
    }

    /**
     * Prints the target, the player and the blocks near (what the world did is logged as it
     * happens), then runs the clock on and prints the blocks again.
     */
    private static void after(LivingEntity target, Location spot) {
        System.out.println(state(target));
        System.out.println("player: health " + player.getHealth() + " at " + player.getLocation()
                + ", in hand " + player.getItemInHand());
        System.out.println("blocks near: " + blocks(spot) + "; pond: " + blocks(at(0, 64, 12)));
        // 200 ticks give delayed work, such as web cleanup or ice checks, time to run before the
        // second count.
        server.getScheduler().tick(200);
        System.out.println("200 ticks on, blocks near: " + blocks(spot) + "; pond: " + blocks(at(0, 64, 12)));
        clear(spot);
    }

    private static String state(LivingEntity entity) {
        return entity.getType() + " health " + entity.getHealth() + ", effects " + entity.getActivePotionEffects()
                + ", fire ticks " + entity.getFireTicks() + ", at " + entity.getLocation() + ", velocity "
                + entity.getVelocity();
    }

    /** The count of each non-air block type within two blocks of a place. */
    private static Map<Material, Integer> blocks(Location spot) {
        // A TreeMap keeps materials in enum order, so the printed counts compare line to line.
        Map<Material, Integer> counts = new TreeMap<Material, Integer>();
        // A 5x5x5 cube of 125 blocks centred on the spot.
        for (int x = -2; x <= 2; x++) {
            for (int y = -2; y <= 2; y++) {
                for (int z = -2; z <= 2; z++) {
                    Material type = spot.clone().add(x, y, z).getBlock().getType();
                    if (type != Material.AIR) {
                        counts.merge(type, 1, Integer::sum);
                    }
                }
            }
        }
        return counts;
    }

    /** Puts the place back to air, so that each shot starts alike. */
    private static void clear(Location spot) {
        for (int x = -2; x <= 2; x++) {
            for (int y = -2; y <= 2; y++) {
                for (int z = -2; z <= 2; z++) {
                    Block block = spot.clone().add(x, y, z).getBlock();
                    // Water is left as it is; ice, webs, fire and anything else in the cube become
                    // air.
                    if (block.getType() != Material.WATER) {
                        block.setType(Material.AIR);
                    }
                }
            }
        }
    }
}
