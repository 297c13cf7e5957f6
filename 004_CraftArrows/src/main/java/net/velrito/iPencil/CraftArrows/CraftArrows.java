/*
 * Starts the plugin. It merges config.yml with its defaults and saves it, writes ArrowEffects.yml
 * on first start and loads it, then copies the arrow, skeleton and weapon settings into public
 * fields. Each listener gets this plugin in its constructor. The listeners are registered only
 * after every field has been set. The skeleton arrow kinds and drops become WeightedPickers, built
 * from config sections whose values are the weights.
 */
package net.velrito.iPencil.CraftArrows;

import java.io.File;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Plugin entry point. Loads config.yml and ArrowEffects.yml, copies their values into the public
 * fields that the listeners read on every event, and registers the listeners.
 */
public class CraftArrows extends JavaPlugin {

	/**
	 * Each arrow's Desc from ArrowEffects.yml. The listeners tell an arrow's type by comparing its
	 * first lore line against these strings.
	 */
	public String crippling;
	public String healarrow;
	public String piercing;
	public String razor;
	public String fire;
	public String confusion;
	public String poison;
	public String shuffle;
	public String pull;
	public String blood;
	public String weakness;
	public String blinding;
	public String tnt2;
	public String push;
	public String witherarrow;
	public String ice;

	/**
	 * Durations, powers and bonus damage from ArrowEffects.yml, set in loadArrowEffects. getInt
	 * gives 0 for a key that is absent or not a number.
	 */
	public int cripplingd;
	public int cripplingp;
	public int healpower;
	public int piercingp;
	public int razorp;
	public int fired;
	public int confusiond;
	public int poisond;
	public int poisonp;
	public int bloodp;
	public int weaknessd;
	public int weaknessp;
	public int blindingd;
	public int pushpower;

	/**
	 * Set from UsePermissions and InfinityBowWorks in config.yml. getBoolean gives false for a
	 * missing key.
	 */
	public Boolean permissions;
	public Boolean enchantbow;

	/**
	 * Skeleton settings: items holds the kinds a skeleton's arrow can have, drops the arrows a
	 * dead skeleton can leave, each drawn by its weight.
	 */
	public WeightedPicker items;
	public WeightedPicker drops;
	public Boolean droparrows;
	public Boolean useminmax;
	public int fixed;
	public int min;
	public int max;

	/**
	 * ArrowEffects.yml, where Skeleton reads the Name and Desc of the arrows it drops.
	 */
	public FileConfiguration arrow;

	/**
	 * Weapon settings: each weapon's lore line, the chance in percent that it works, and its
	 * potion duration and power.
	 */
	public String slime;
	public int slimeper;
	public int slimedur;
	public int slimepow;
	public String wither;
	public int witherper;
	public int witherdur;
	public int witherpow;
	/**
	 * Read from Weapons.Wither.BonusDamage, apart from the potion Power in witherpow.
	 */
	public int witherdamage;
	public String healhoe;
	public Boolean healchargesenabled;
	public int healcharges;
	public int hoepower;
	public String confusionsword;
	public int confusionper;
	public int confusiondur;
	public String poisonsword;
	public int poisonper;
	public int poisondur;
	public int poisonpower;
	public String blindingsword;
	public int blindingper;
	public int blindingdur;
	public String weaknesssword;
	public int weaknessper;
	public int weaknessdur;
	public int weaknesspower;
	public String thor;
	public int thorper;
	public String stick;

	@Override
	public void onDisable() {
		getLogger().info("v2.0 disabled!");
	}

	@Override
	public void onEnable() {
		getLogger().info("v2.0 enabled!");
		// Defaults are merged in before any value is read.
		loadConfiguration();
		// Must run before the listeners are built, since it fills the arrow Desc strings and
		// numbers they use.
		loadArrowEffects();

		permissions = getConfig().getBoolean("UsePermissions");
		enchantbow = getConfig().getBoolean("InfinityBowWorks");

		// Both paths must be sections in config.yml or its defaults. getConfigurationSection gives
		// null for any other path, and picker would then fail on getKeys.
		items = picker("Skeletons.Arrows");
		drops = picker("Skeletons.Drops");
		droparrows = getConfig().getBoolean("Skeletons.DropArrows");
		useminmax = getConfig().getBoolean("Skeletons.UseMinMax");
		fixed = getConfig().getInt("Skeletons.Fixed");
		min = getConfig().getInt("Skeletons.Min");
		max = getConfig().getInt("Skeletons.Max");

		slime = getConfig().getString("Weapons.Slime.Lore");
		slimeper = getConfig().getInt("Weapons.Slime.Chance");
		slimedur = getConfig().getInt("Weapons.Slime.Duration");
		slimepow = getConfig().getInt("Weapons.Slime.Power");
		wither = getConfig().getString("Weapons.Wither.Lore");
		witherper = getConfig().getInt("Weapons.Wither.Chance");
		witherdur = getConfig().getInt("Weapons.Wither.Duration");
		witherpow = getConfig().getInt("Weapons.Wither.Power");
		witherdamage = getConfig().getInt("Weapons.Wither.BonusDamage");
		healhoe = getConfig().getString("Weapons.HealHoe.Lore");
		healchargesenabled = getConfig().getBoolean("Weapons.HealHoe.ChargesEnabled");
		healcharges = getConfig().getInt("Weapons.HealHoe.Charges");
		hoepower = getConfig().getInt("Weapons.HealHoe.HealPower");
		confusionsword = getConfig().getString("Weapons.Confusion.Lore");
		confusionper = getConfig().getInt("Weapons.Confusion.Chance");
		confusiondur = getConfig().getInt("Weapons.Confusion.Duration");
		poisonsword = getConfig().getString("Weapons.Poison.Lore");
		poisonper = getConfig().getInt("Weapons.Poison.Chance");
		poisondur = getConfig().getInt("Weapons.Poison.Duration");
		poisonpower = getConfig().getInt("Weapons.Poison.Power");
		blindingsword = getConfig().getString("Weapons.Blinding.Lore");
		blindingper = getConfig().getInt("Weapons.Blinding.Chance");
		blindingdur = getConfig().getInt("Weapons.Blinding.Duration");
		weaknesssword = getConfig().getString("Weapons.Weakness.Lore");
		weaknessper = getConfig().getInt("Weapons.Weakness.Chance");
		weaknessdur = getConfig().getInt("Weapons.Weakness.Duration");
		weaknesspower = getConfig().getInt("Weapons.Weakness.Power");
		thor = getConfig().getString("Weapons.Thor.Lore");
		thorper = getConfig().getInt("Weapons.Thor.Chance");
		stick = getConfig().getString("Weapons.Stick.Lore");

		// Registration comes last, so no listener gets an event before the fields above are
		// filled.
		final PluginManager pm = getServer().getPluginManager();
		pm.registerEvents(new registerShooting(this), this);
		pm.registerEvents(new ArrowsEntityHit(this), this);
		pm.registerEvents(new Skeleton(this), this);
		pm.registerEvents(new Swords(this), this);
	}

	public void loadConfiguration() {
		// With copyDefaults on, every default key missing from the file is copied in. saveConfig
		// then writes the merged file, so it lists every setting.
		getConfig().options().copyDefaults(true);
		saveConfig();
	}

	/**
	 * Writes the bundled ArrowEffects.yml into the data folder on first start, then reads the
	 * arrows from it.
	 */
	public void loadArrowEffects() {
		// The file lives in the plugin's data folder. It is written only when absent, and false
		// makes saveResource keep any existing copy, so edits to it survive a restart.
		final File arrowfile = new File(getDataFolder(), "ArrowEffects.yml");
		if (!arrowfile.exists()) {
			saveResource("ArrowEffects.yml", false);
		}
		arrow = new YamlConfiguration();
		// If loading fails, the stack trace is printed and the reads below still run. Any key not
		// loaded gives null for a Desc and 0 for a number.
		try {
			arrow.load(arrowfile);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The section names do not always match the fields: Medic feeds healarrow and Tnt feeds
		// tnt2.
		crippling = arrow.getString("Recipes.Crippling.Desc");
		healarrow = arrow.getString("Recipes.Medic.Desc");
		piercing = arrow.getString("Recipes.Piercing.Desc");
		razor = arrow.getString("Recipes.Razor.Desc");
		fire = arrow.getString("Recipes.Fire.Desc");
		confusion = arrow.getString("Recipes.Confusion.Desc");
		poison = arrow.getString("Recipes.Poison.Desc");
		shuffle = arrow.getString("Recipes.Shuffle.Desc");
		pull = arrow.getString("Recipes.Pull.Desc");
		blood = arrow.getString("Recipes.Blood.Desc");
		weakness = arrow.getString("Recipes.Weakness.Desc");
		blinding = arrow.getString("Recipes.Blinding.Desc");
		tnt2 = arrow.getString("Recipes.Tnt.Desc");
		push = arrow.getString("Recipes.Push.Desc");
		witherarrow = arrow.getString("Recipes.Wither.Desc");
		ice = arrow.getString("Recipes.Ice.Desc");

		// Blood reads HealPower, while Piercing and Razor read BonusDamage rather than Power.
		cripplingd = arrow.getInt("Recipes.Crippling.Duration");
		cripplingp = arrow.getInt("Recipes.Crippling.Power");
		healpower = arrow.getInt("Recipes.Medic.HealPower");
		piercingp = arrow.getInt("Recipes.Piercing.BonusDamage");
		razorp = arrow.getInt("Recipes.Razor.BonusDamage");
		fired = arrow.getInt("Recipes.Fire.Duration");
		confusiond = arrow.getInt("Recipes.Confusion.Duration");
		poisond = arrow.getInt("Recipes.Poison.Duration");
		poisonp = arrow.getInt("Recipes.Poison.Power");
		bloodp = arrow.getInt("Recipes.Blood.HealPower");
		weaknessd = arrow.getInt("Recipes.Weakness.Duration");
		weaknessp = arrow.getInt("Recipes.Weakness.Power");
		blindingd = arrow.getInt("Recipes.Blinding.Duration");
		pushpower = arrow.getInt("Recipes.Push.Power");
	}

	/**
	 * A picker of the names under a config section, each weighted by its value.
	 */
	private WeightedPicker picker(String path) {
		final WeightedPicker picker = new WeightedPicker();
		final ConfigurationSection section = getConfig().getConfigurationSection(path);
		// getKeys(false) gives only the section's direct children. Each child's name is the value
		// drawn, and its value is the weight. For example, Fire: 3 and Ice: 1 in that order are
		// keyed at 3.0 and 4.0. A draw of 0.9 gives 0.9 × 4 = 3.6, whose next key up is 4.0, so
		// Ice is picked. A draw of 0.5 gives 2.0, so Fire is picked. A child whose value is not a
		// number reads as 0, and WeightedPicker.add skips it.
		for (final String key : section.getKeys(false)) {
			picker.add(section.getInt(key), key);
		}
		return picker;
	}
}
