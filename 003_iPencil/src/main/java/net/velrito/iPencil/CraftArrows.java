/*
 * Serves as the plugin entry point that ties together the configuration, the recipes and the arrow
 * listener. onEnable writes the default settings to disk, registers an Arrows listener and a
 * shaped recipe for each configured arrow. It then loads each arrow's description and numbers into
 * public fields, which the listener reads on every hit. Each description does double duty: Recipes
 * writes it as the lore line of the crafted arrow, and Arrows compares that lore with these fields
 * to choose an effect.
 */
package net.velrito.iPencil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class CraftArrows extends JavaPlugin {

	/**
	 * These description strings identify each arrow type. onEnable sets them from
	 * Recipes.<Name>.Desc, and they are null until then.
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
	
	public Boolean autoupdate;
	
	/**
	 * Numbers read from the config. Names ending in d are durations in ticks. Names ending in p
	 * are potion amplifiers, heal amounts or bonus damage. lightningc controls how many lightning
	 * strikes a lightning arrow makes, and tntpower is the explosion power.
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
	
	public void onDisable() {
			getLogger().info("v1.2 by PluginMaker disabled!");
	}
	
	public void onEnable() {
		playerListener = new Arrows(this);
		getLogger().info("v1.2 by PluginMaker enabled!");
		// The defaults are written before Recipes and the field reads below, so the saved file
		// holds every default key before anything reads it.
		this.loadConfiguration();
		
		PluginManager pm = this.getServer().getPluginManager();
		pm.registerEvents(playerListener, this);
		this.Recipes();
		
		crippling = getConfig().getString("Recipes.Crippling.Desc");
		blinding = getConfig().getString("Recipes.Blinding.Desc");
		weakness = getConfig().getString("Recipes.Weakness.Desc");
		teleport = getConfig().getString("Recipes.Teleport.Desc");
		tnt = getConfig().getString("Recipes.Explosive.Desc");
		shuffle = getConfig().getString("Recipes.Shuffle.Desc");
		lightning = getConfig().getString("Recipes.Lightning.Desc");
		confusion = getConfig().getString("Recipes.Confusion.Desc");
		tnt2 = getConfig().getString("Recipes.Tnt.Desc");
		poison = getConfig().getString("Recipes.Poison.Desc");
		fire = getConfig().getString("Recipes.Fire.Desc");
		pull = getConfig().getString("Recipes.Pull.Desc");
		blood = getConfig().getString("Recipes.Blood.Desc");
		piercing = getConfig().getString("Recipes.Piercing.Desc");
		razor = getConfig().getString("Recipes.Razor.Desc");
		
		cripplingd = getConfig().getInt("Recipes.Crippling.Duration");
		blindingd = getConfig().getInt("Recipes.Blinding.Duration");
		weaknessd = getConfig().getInt("Recipes.Weakness.Duration");
		confusiond = getConfig().getInt("Recipes.Confusion.Duration");
		poisond = getConfig().getInt("Recipes.Poison.Duration");
		fired = getConfig().getInt("Recipes.Fire.Duration");
		tntpower = getConfig().getInt("Recipes.Explosive.Power");
		
		poisonp = getConfig().getInt("Recipes.Poison.Power");
		weaknessp = getConfig().getInt("Recipes.Weakness.Power");
		cripplingp = getConfig().getInt("Recipes.Crippling.Power");
		
		bloodp = getConfig().getInt("Recipes.Blood.HealPower");
		piercingp = getConfig().getInt("Recipes.Piercing.BonusDamage");
		lightningc = getConfig().getInt("Recipes.Lightning.Count");
		razorp = getConfig().getInt("Recipes.Razor.BonusDamage");
		autoupdate = getConfig().getBoolean("Autoupdate");
		
		  // The updater runs only when the Autoupdate setting is true.
		  if(autoupdate){
	            new Updater(this, "craftarrows-new-arrows", this.getFile(), Updater.UpdateType.DEFAULT, true);
	        }
		  
		  // A failure to start metrics is caught and ignored, so enabling carries on.
		  try { 
		    MetricsLite metrics = new MetricsLite(this);
		    metrics.start();
		} catch (IOException e) {
		}
	}
	
	/**
	 * copyDefaults(true) merges the bundled default values into the loaded config, and saveConfig
	 * writes the result to the plugin's data folder.
	 */
	public void loadConfiguration() {
		getConfig().options().copyDefaults(true); 
		saveConfig();
	}
	
	/**
	 * Builds a shaped recipe for each child of the Recipes section. The result is a single arrow
	 * whose one lore line is the Desc text. Shape-1 to Shape-3 give the three grid rows, and each
	 * ShapeChars entry is paired with the CharMats entry at the same index, using only the entry's
	 * first character.
	 */
	public void Recipes() {
		ConfigurationSection recipes = getConfig().getConfigurationSection("Recipes");
		if (recipes != null) {
			for (String key : recipes.getKeys(false)) {
				if (getConfig().getBoolean(key + "Enabled")) {
					ItemStack i = new ItemStack(Material.ARROW, 1);
					ItemMeta ArrowData = i.getItemMeta();
					ArrayList<String> ArrowDesc = new ArrayList<String>();
					ArrowDesc.add(getConfig().getString("Recipes." + key + ".Desc"));
					ArrowData.setLore(ArrowDesc);
					i.setItemMeta(ArrowData);
			        String shape1 = getConfig().getString("Recipes." + key + ".Shape-1");
			        String shape2 = getConfig().getString("Recipes." + key + ".Shape-2");
			        String shape3 = getConfig().getString("Recipes." + key + ".Shape-3");
			        ShapedRecipe recipe = new ShapedRecipe(i);
			        recipe.shape(shape1, shape2, shape3);
			        List<String> chars = getConfig().getStringList("Recipes." + key + ".ShapeChars");
			        List<String> charmats = getConfig().getStringList("Recipes." + key + ".CharMats");
			        // Pairs beyond the shorter list are ignored. For example, ShapeChars [F, S, X]
			        // with CharMats [FEATHER, STRING] maps F to FEATHER and S to STRING, and
			        // leaves X without an ingredient.
			        for (int ip = 0; ip < chars.size() && ip < charmats.size(); ++ip)
			            recipe.setIngredient(chars.get(ip).charAt(0), Material.getMaterial(charmats.get(ip)));
			        getServer().addRecipe(recipe);
				}
			}
		} 
	}
}
