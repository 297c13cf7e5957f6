/*
 * Sets up the special-arrow feature: it registers the Arrows listener, turns each configured
 * recipe into a shaped crafting recipe for a named arrow, and loads effect settings into public
 * fields. Each recipe's Desc string does two jobs. It is the lore line put on the crafted arrow,
 * and it is the value the listener compares against once read into the String fields. The listener
 * reads these fields only while events are handled, so they are filled within onEnable after
 * registration.
 */
package net.velrito.iPencil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class CraftArrows extends JavaPlugin {


    /**
     * Desc strings from the config, one per arrow type; the listener decides a type by string
     * equality with a lore line, so a renamed Desc makes older crafted arrows match nothing.
     */
    public String crippling;
    public String blinding;
    public String weakness;
    public String teleport;
    public String tnt;
    public String tnt2;
    public String shuffle;
    public String lightning;
    public String confusion;
    public String poison;
    public String fire;
    public String pull;
    public String blood;
    public String piercing;
    public String razor;
    public String ice;
    public String torch;
    public String net;


    /**
     * Boxed Booleans that onEnable fills through getBoolean, which yields false when a key is
     * absent.
     */
    public Boolean autoupdate;
    public Boolean permissions;
    public Boolean enchantbow;
    public Boolean burnblocks;

    /**
     * Durations are potion ticks, Power values are potion amplifiers (0 is level I) except
     * tntpower, the explosion power; a missing key reads as 0.
     */
    public int tntpower;
    public int cripplingd;
    public int blindingd;
    public int weaknessd;
    public int confusiond;
    public int poisond;
    public int fired;
    public int bloodp;
    public int poisonp;
    public int weaknessp;
    public int cripplingp;
    public int piercingp;
    public int lightningc;
    public int razorp;
    private Arrows playerListener;



    @Override
    public void onDisable() {
        getLogger().info("v1.4 by PluginAuthor disabled!");
    }

    @SuppressWarnings("deprecation")
	@Override
    public void onEnable() {
        // The listener is created before the config is read, but it only reads the plugin's fields
        // when events fire.
        playerListener = new Arrows(this);
        getLogger().info("v1.4 by PluginAuthor enabled!");
        // Defaults are copied and saved before Recipes() and the field reads, so missing keys come
        // from the bundled defaults.
        loadConfiguration();

        final PluginManager pm = getServer().getPluginManager();
        pm.registerEvents(playerListener, this);
        // Recipes are registered before the Desc fields are set, but both read the same paths, so
        // lore and type strings agree.
        Recipes();


        // getString returns null for a missing path, and that type then never matches in the
        // listener.
        crippling = this.getConfig().getString("Recipes.Crippling.Desc");
        blinding = this.getConfig().getString("Recipes.Blinding.Desc");
        weakness = this.getConfig().getString("Recipes.Weakness.Desc");
        teleport = this.getConfig().getString("Recipes.Teleport.Desc");
        tnt = this.getConfig().getString("Recipes.Explosive.Desc");
        shuffle = this.getConfig().getString("Recipes.Shuffle.Desc");
        lightning = this.getConfig().getString("Recipes.Lightning.Desc");
        confusion = this.getConfig().getString("Recipes.Confusion.Desc");
        tnt2 = this.getConfig().getString("Recipes.Tnt.Desc");
        poison = this.getConfig().getString("Recipes.Poison.Desc");
        fire = this.getConfig().getString("Recipes.Fire.Desc");
        pull = this.getConfig().getString("Recipes.Pull.Desc");
        blood = this.getConfig().getString("Recipes.Blood.Desc");
        piercing = this.getConfig().getString("Recipes.Piercing.Desc");
        razor = this.getConfig().getString("Recipes.Razor.Desc");
        ice = this.getConfig().getString("Recipes.Ice.Desc");
        torch = this.getConfig().getString("Recipes.Torch.Desc");
        net = this.getConfig().getString("Recipes.Net.Desc");


        cripplingd = this.getConfig().getInt("Recipes.Crippling.Duration");
        blindingd = this.getConfig().getInt("Recipes.Blinding.Duration");
        weaknessd = this.getConfig().getInt("Recipes.Weakness.Duration");
        confusiond = this.getConfig().getInt("Recipes.Confusion.Duration");
        poisond = this.getConfig().getInt("Recipes.Poison.Duration");
        fired = this.getConfig().getInt("Recipes.Fire.Duration");
        tntpower = this.getConfig().getInt("Recipes.Explosive.Power");
        poisonp = this.getConfig().getInt("Recipes.Poison.Power");
        weaknessp = this.getConfig().getInt("Recipes.Weakness.Power");
        cripplingp = this.getConfig().getInt("Recipes.Crippling.Power");
        bloodp = this.getConfig().getInt("Recipes.Blood.HealPower");
        piercingp = this.getConfig().getInt("Recipes.Piercing.BonusDamage");
        lightningc = this.getConfig().getInt("Recipes.Lightning.Count");
        razorp = this.getConfig().getInt("Recipes.Razor.BonusDamage");

        burnblocks = this.getConfig().getBoolean("Recipes.Fire.BurnBlocks");
        autoupdate = this.getConfig().getBoolean("Autoupdate");
        permissions = this.getConfig().getBoolean("UsePermissions");
        enchantbow = this.getConfig().getBoolean("InfinityBowWorks");
        // When Autoupdate is true, an Updater is constructed with the plugin, a project slug and
        // the plugin jar.
        if(autoupdate){
        	new Updater(this, "craftarrows-new-arrows", this.getFile(), Updater.UpdateType.DEFAULT, true);
        }
        
        try {
    	    // An IOException from MetricsLite is caught and ignored, so enabling continues without
    	    // it.
    	    MetricsLite metrics = new MetricsLite(this);
    	    metrics.start();
    	} catch (IOException e) {
    	}
          
    }



    public void loadConfiguration() {

        // copyDefaults(true) merges the bundled defaults into the loaded config, and saveConfig
        // writes the merged result to disk.
        getConfig().options().copyDefaults(true);
        this.saveConfig();
             
    }

    public void Recipes() {

        // Only direct child keys of Recipes are visited because getKeys(false) is not recursive;
        // if the section is absent, no recipes are added.
        final ConfigurationSection recipes = this.getConfig().getConfigurationSection("Recipes");

        if (recipes != null) {
            for (final String key : recipes.getKeys(false)) {

                if (this.getConfig().getBoolean(key + "Enabled")) {
                    final ItemStack arrow = new ItemStack(Material.ARROW, 1);
                    final ItemMeta meta = arrow.getItemMeta();
                    meta.setDisplayName(ChatColor.GOLD + this.getConfig().getString("Recipes." + key + ".Name"));
                    final ArrayList<String> desc = new ArrayList<String>();
                    desc.add(this.getConfig().getString("Recipes." + key + ".Desc"));
                    meta.setLore(desc);

                    arrow.setItemMeta(meta);

                    // Three shape rows of up to three characters each form the crafting grid.
                    final String shape1 = this.getConfig().getString("Recipes." + key + ".Shape-1");
                    final String shape2 = this.getConfig().getString("Recipes." + key + ".Shape-2");
                    final String shape3 = this.getConfig().getString("Recipes." + key + ".Shape-3");

                    final ShapedRecipe recipe = new ShapedRecipe(arrow);
                    recipe.shape(new String[] {shape1, shape2, shape3});

                    final List<String> chars = this.getConfig().getStringList("Recipes." + key + ".ShapeChars");
                    final List<String> charmats = this.getConfig().getStringList("Recipes." + key + ".CharMats");

                    // ShapeChars and CharMats are paired by index up to the shorter list, so extra
                    // entries in either list are ignored. Only the first character of each
                    // ShapeChars entry is used, and CharMats holds Material names.
                    for (int ip = 0; (ip < chars.size() ) && (ip < charmats.size() ); ip++) {
                       recipe.setIngredient(chars.get(ip).charAt(0), Material.getMaterial(charmats.get(ip)));
                    }

                    getServer().addRecipe(recipe);
                }
            }
        }
    }
}
