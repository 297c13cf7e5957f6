/*
 * Builds the Arrows listener, merges default configuration, registers the listener and adds one
 * shaped crafting recipe for each enabled entry under Recipes. It then reads each arrow type's
 * lore line, duration and power into public fields. The recipe results carry the same Desc text as
 * lore, which Arrows reads from inventories and compares against these fields.
 */
package net.velrito.iPencil;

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
	 * Desc lore lines naming each arrow type; the listener matches tags against them with equals,
	 * so a field left null by a missing key never matches.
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
	/**
	 * Explosion power for the explosive type, read as an int and passed to createExplosion.
	 */
	public int tntpower;
	
	/**
	 * Potion durations, passed as the PotionEffect duration, which Bukkit counts in ticks; a
	 * missing key reads as 0.
	 */
	public int cripplingd;
	public int blindingd;
	public int weaknessd;
	public int confusiond;
	public int poisond;
	/**
	 * Potion amplifiers, where 0 is the first level, so a Power of 1 gives level II.
	 */
	public int poisonp;
	public int weaknessp;
	public int cripplingp;
	
	private Arrows playerListener;
	
	@Override
	public void onDisable() {
        this.getLogger().info("v. 1.0 by ExampleAuthor disabled!");
	}

	@Override
	public void onEnable() {
		playerListener = new Arrows(this);
		
		this.getLogger().info("v. 1.0 by ExampleAuthor enabled!");
		
		// Defaults are merged before recipes and fields are read, so default values, where
		// provided, fill keys missing from the saved file.
		loadConfiguration();
	    
		PluginManager pm = this.getServer().getPluginManager();
		pm.registerEvents(this.playerListener, this);
	    
		Recipes();
		
		crippling = getConfig().getString("Recipes.Crippling.Desc");
		blinding = getConfig().getString("Recipes.Blinding.Desc");
		weakness = getConfig().getString("Recipes.Weakness.Desc");
		teleport = getConfig().getString("Recipes.Teleport.Desc");
		tnt = getConfig().getString("Recipes.Explosive.Desc");
		tntpower = getConfig().getInt("Recipes.Explosive.Power");
		shuffle = getConfig().getString("Recipes.Shuffle.Desc");
		lightning = getConfig().getString("Recipes.Lightning.Desc");
		confusion = getConfig().getString("Recipes.Confusion.Desc");
		tnt2 = getConfig().getString("Recipes.TnT.Desc");
		poison = getConfig().getString("Recipes.Poison.Desc");
		
		cripplingd = getConfig().getInt("Recipes.Crippling.Duration");
		blindingd = getConfig().getInt("Recipes.Blinding.Duration");
		weaknessd = getConfig().getInt("Recipes.Weakness.Duration");
		confusiond = getConfig().getInt("Recipes.Confusion.Duration");
		poisond = getConfig().getInt("Recipes.Poison.Duration");
		
		poisonp = getConfig().getInt("Recipes.Poison.Power");
		weaknessp =getConfig().getInt("Recipes.Weakness.Power");
		cripplingp = getConfig().getInt("Recipes.Crippling.Power");
		
	}
	
	/**
	 * Copies default values into the live configuration and writes it back to the plugin's config
	 * file.
	 */
	public void loadConfiguration(){
        getConfig().options().copyDefaults(true);
        saveConfig();
    }
	/**
	 * Walks the direct children of Recipes; each enabled one becomes a shaped recipe whose result
	 * is one arrow with the entry's Desc as its only lore line.
	 */
	public void Recipes(){
		ConfigurationSection recipes = this.getConfig().getConfigurationSection("Recipes");
		    
			if(recipes != null){
				
			
		    	for(String key : recipes.getKeys(false)) {
		    		
		    	if(getConfig().getBoolean(key+"Enabled")){
		    	ItemStack arrowStack = new ItemStack (Material.ARROW, 1);
		    	ItemMeta ArrowData = arrowStack.getItemMeta();
		    	ArrayList<String> ArrowDesc = new ArrayList<String>();
		    	// This lore line is what rUsedArrow later reads back as the arrow type.
		    	ArrowDesc.add(getConfig().getString("Recipes."+ key +".Desc"));
		    	ArrowData.setLore(ArrowDesc);
		    	arrowStack.setItemMeta(ArrowData);
		    	String shape1 = getConfig().getString("Recipes."+ key+".Shape-1");
		    	String shape2 = getConfig().getString("Recipes."+ key+".Shape-2");
		    	String shape3 = getConfig().getString("Recipes."+ key+".Shape-3");
		    	ShapedRecipe recipe = new ShapedRecipe(arrowStack);
		    	// The three Shape rows form the crafting grid, and each character in them is bound
		    	// to a material below.
		    	recipe.shape(new String[]{shape1, shape2, shape3});
		    	List<String> chars = getConfig().getStringList("Recipes."+ key +".ShapeChars");
		    	List<String> charmats = getConfig().getStringList("Recipes."+ key +".CharMats");
		    	// ShapeChars and CharMats pair by index up to the shorter list, using the first
		    	// character of each ShapeChars entry; for example, the entries "S" and "STRING"
		    	// bind S to string.
		    	for(int ip = 0; ip < chars.size() && ip < charmats.size(); ++ip){
		    		recipe.setIngredient(chars.get(ip).charAt(0), Material.getMaterial(charmats.get(ip)));
		    	}
		    	
		    	this.getServer().addRecipe(recipe);
		    	}
		    	}
			}
	}
}
