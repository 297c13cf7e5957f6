/*
 * Applies the effects of lore-tagged items when a player damages a living entity. The single
 * handler skips player victims in worlds with PvP off, rolls one number r from 0 to 100 per hit,
 * and then checks the held item's lore for each configured marker line. Each marker needs
 * permissions to be off, its own craftsword node, craftarrow.all, or op. Most effects fire when
 * their configured percent minus r is positive. The heal hoe cancels damage and heals the target,
 * optionally counting charges in a second lore line, and the stick plays a delayed sound sequence
 * to a player victim and cancels the damage. The checks are separate ifs, so an item whose lore
 * holds several markers applies all of them in one hit.
 */
package net.velrito.iPencil.CraftArrows;

import java.util.List;
import java.util.Random;

import org.bukkit.ChatColor;
import org.bukkit.Effect;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Swords implements Listener {
	/**
	 * Supplies the lore marker strings, permission toggle and per-effect percent, duration, power
	 * and damage values.
	 */
	public CraftArrows plugin;

	public Swords(CraftArrows Instance) {
		this.plugin = Instance;
	}

	@SuppressWarnings("deprecation")
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onHit(EntityDamageByEntityEvent event) {
		Entity damager = event.getDamager();
		// With world PvP off, players are spared but mobs are still hit.
		if (event.getEntity().getWorld().getPVP() || !(event.getEntity() instanceof Player)) {
			Random rand = new Random();
			// A single r is shared by every effect in this hit; e.g. slimeper 30 fires when r is 0
			// to 29, so on 30 of 101 values, and effects with equal percents always fire together.
			int r = rand.nextInt(101);
			if (damager instanceof Player && event.getEntity() instanceof LivingEntity) {
				Player player = (Player) event.getDamager();
				LivingEntity damaged = (LivingEntity) event.getEntity();
				ItemStack i = player.getItemInHand();
				if (i.hasItemMeta()) {
					if (i.getItemMeta().hasLore()) {

						// Slime

						if (i.getItemMeta().getLore().contains(plugin.slime)
								&& (plugin.permissions == false
										|| player.hasPermission("craftsword.slime")
										|| player.hasPermission("craftarrow.all") || player
										.isOp())) {
							// A percent of 0 or less never fires, and 101 or more always fires.
							int percent = plugin.slimeper - r;
							if (percent > 0) {
								damaged.addPotionEffect(new PotionEffect(
										PotionEffectType.SLOW,
										plugin.slimedur, plugin.slimepow));
							}
						}

						// Wither

						if (i.getItemMeta().getLore().contains(plugin.wither) && (plugin.permissions == false || player.hasPermission("craftsword.wither")	|| player.hasPermission("craftarrow.all") || player.isOp())) {
							int percent = plugin.witherper - r;
							if (percent > 0) {
								damaged.addPotionEffect(new PotionEffect(PotionEffectType.WITHER, plugin.witherdur, plugin.witherpow));
								// Wither adds plugin.witherdamage on top of the potion, but only
								// when the roll succeeds.
								event.setDamage(event.getDamage() + plugin.witherdamage);
							}
						}

						// Heal Hoe

						if (i.getItemMeta().getLore().contains(plugin.healhoe)
								&& (plugin.permissions == false
										|| player.hasPermission("craftsword.healhoe") || player.hasPermission("craftarrow.all") || player.isOp())) {
							// Damage is zeroed before any charge check, so the hoe never hurts
							// even when out of charges.
							event.setDamage(0);
							List<String> lore = i.getItemMeta().getLore();
							if (plugin.healchargesenabled == true) {
								// One lore line means only the marker is present, so counting
								// starts from plugin.healcharges; two lines means the second holds
								// the count.
								if (lore.size() == 1) {
									int charges = plugin.healcharges;
									if (charges != 0) {
										if (damaged.getHealth() != damaged.getMaxHealth()) {
											int healthvalue = damaged.getMaxHealth() - damaged.getHealth();
											if(healthvalue < plugin.hoepower) {
												damaged.setHealth(damaged.getHealth() + healthvalue);
											} else {
												damaged.setHealth(damaged.getHealth() + plugin.hoepower);
											}
										}
										// In survival, a "Charges:" line with one charge fewer is
										// appended; in creative the full count is written.
										int newcharges = charges - 1;
										if (player.getGameMode() != GameMode.CREATIVE) {
											lore.add(ChatColor.DARK_RED + "Charges: " 
													+ newcharges);
											ItemMeta meta = i.getItemMeta();
											meta.setLore(lore);
											i.setItemMeta(meta);
											i.addUnsafeEnchantment(Enchantment.ARROW_INFINITE, 32);
										} else if (player.getPlayer().getGameMode() == GameMode.CREATIVE) {
											lore.add(ChatColor.DARK_RED + "Charges: " + plugin.healcharges);
											ItemMeta meta = i.getItemMeta();
											meta.setLore(lore);
											i.setItemMeta(meta);
											i.addUnsafeEnchantment(Enchantment.ARROW_INFINITE, 32);
										}
									}
								}
								else if (lore.size() == 2) {
									// The count is parsed from the second lore line; e.g. a
									// dark-red "Charges: 4" splits on ":" into the colour-prefixed
									// label and " 4", which becomes 4 once whitespace is stripped;
									// at 0 no healing happens.
									String split = lore.get(1);
									String[] splitted = split.split(":");
									String chargesnew = splitted[1].replaceAll("\\s","");
									int charges = Integer.parseInt(chargesnew);
									if (charges != 0) {
										if (damaged.getHealth() != damaged.getMaxHealth()) {
											int healthvalue = damaged.getMaxHealth() - damaged.getHealth();
											if(healthvalue < plugin.hoepower) {
												damaged.setHealth(damaged.getHealth() + healthvalue);
											} else {
												damaged.setHealth(damaged.getHealth() + plugin.hoepower);
											}
										}
										int newcharges = charges - 1;
										// In creative the stored count is not rewritten, so
										// charges are not used up.
										if (player.getGameMode() != GameMode.CREATIVE) {
											lore.set(1, ChatColor.DARK_RED + "Charges: " + newcharges);
											ItemMeta meta = i.getItemMeta();
											meta.setLore(lore);
											i.setItemMeta(meta);
											i.addUnsafeEnchantment(Enchantment.ARROW_INFINITE, 32);
										}
									}
								}
							} else {
								// Without charges every hit heals by plugin.hoepower, capped at
								// missing health; e.g. max 20, health 18, hoepower 4 heals 2.
								if (damaged.getHealth() != damaged.getMaxHealth()) {
									int healthvalue = damaged.getMaxHealth() - damaged.getHealth();
									if(healthvalue < plugin.hoepower) {
										damaged.setHealth(damaged.getHealth() + healthvalue);
									} else {
										damaged.setHealth(damaged.getHealth() + plugin.hoepower);
									}
								}
							}
						}

						// Confusion Sword

						if (i.getItemMeta().getLore().contains(plugin.confusionsword)
								&& (plugin.permissions == false
										|| player.hasPermission("craftsword.confusion") || player.hasPermission("craftarrow.all") || player.isOp())) {
							int percent = plugin.confusionper - r;
							if (percent > 0) {
								damaged.addPotionEffect(new PotionEffect(
										PotionEffectType.CONFUSION,
										plugin.confusiondur, 1));
								damaged.getWorld().playEffect(
										damaged.getLocation(),
										Effect.POTION_BREAK, 1);
							}
						}

						// Poison Sword

						if (i.getItemMeta().getLore().contains(plugin.poisonsword) && (plugin.permissions == false || player.hasPermission("craftsword.poison") || player.hasPermission("craftarrow.all") || player.isOp())) {
							int percent = plugin.poisonper - r;
							if (percent > 0) {
								damaged.addPotionEffect(new PotionEffect(PotionEffectType.POISON, plugin.poisondur, plugin.poisonpower));
								damaged.getWorld().playEffect(damaged.getLocation(), Effect.POTION_BREAK, 1);
							}
						}

						// Blinding Sword

						if (i.getItemMeta().getLore().contains(plugin.blindingsword) && (plugin.permissions == false || player.hasPermission("craftsword.blinding") || player.hasPermission("craftarrow.all") || player.isOp())) {
							int percent = plugin.blindingper - r;
							if (percent > 0) {
								damaged.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, plugin.blindingdur, 1));
								damaged.getWorld().playEffect(damaged.getLocation(), Effect.POTION_BREAK, 1);
							}
						}

						// Weakness Sword

						if (i.getItemMeta().getLore()
								.contains(plugin.weaknesssword)
								&& (plugin.permissions == false
										|| player.hasPermission("craftsword.weakness") || player.hasPermission("craftarrow.all") || player
											.isOp())) {
							int percent = plugin.weaknessper - r;
							if (percent > 0) {
								damaged.addPotionEffect(new PotionEffect(
										PotionEffectType.WEAKNESS,
										plugin.weaknessdur, plugin.weaknesspower));
								damaged.getWorld().playEffect(
										damaged.getLocation(),
										Effect.POTION_BREAK, 1);
							}
						}

						// Thor Sword

						if (i.getItemMeta().getLore().contains(plugin.thor)
								&& (plugin.permissions == false
										|| player.hasPermission("craftsword.thor") || player.hasPermission("craftarrow.all") || player.isOp())) {
							int percent = plugin.thorper - r;
							if (percent > 0) {
								// strikeLightningEffect is visual only, so the bolt harms no one;
								// the sword's real extra harm is the +3 damage.
								player.getWorld().strikeLightningEffect(
										damaged.getLocation());
								event.setDamage(event.getDamage() + 3);
							}
						}

						//Stick
						
						if (i.getItemMeta().getLore().contains(plugin.stick) && (plugin.permissions == false || player.hasPermission("craftsword.stick") || player.hasPermission("craftarrow.all") || player.isOp())) {
							// Stick affects only player victims; mobs take normal damage.
							if (damaged instanceof Player) {
								final Player victim = (Player) damaged;
								Location loc = victim.getLocation();
								// victim.playSound is heard only by the victim, and the follow-ups
								// run at 10, 20 and 30 ticks from the position captured here.
								victim.playSound(loc, Sound.ENDERDRAGON_DEATH, 100f, 1f);
								event.getEntity().getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
									public void run() {
										victim.playSound(loc, Sound.ENDERMAN_SCREAM, 100f, 1f);
									}
								}, 10L);
								event.getEntity().getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
									public void run() {
										victim.playSound(loc, Sound.BAT_TAKEOFF, 100f, 1f);
									}
								}, 20L);
								event.getEntity().getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
									public void run() {
										victim.playSound(loc, Sound.GHAST_SCREAM, 100f, 1f);
									}
								}, 30L);
								// Damage is zeroed, so the stick frightens without hurting.
								event.setDamage(0);
							}
						}
					}
				}
			}
		}
	}
}
