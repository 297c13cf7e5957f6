/*
 * Gives skeleton-fired arrows special effects, driven by values and name sequences held on the
 * plugin. onHit handles an arrow from a skeleton striking a living entity: it takes one type name
 * from plugin.items and applies the matching effect, such as a potion, extra damage, fire,
 * teleporting, life steal, an explosion or lightning. onhitFloor draws two names when a skeleton's
 * arrow lands and plays a timed sound sequence if either is "Sound". onEntityDeath adds a stack of
 * named, described arrows to a dead skeleton's drops, using the type name from plugin.drops and
 * text from the plugin.arrow config. The handlers share no state except the plugin reference set
 * in the constructor.
 */
package net.velrito.iPencil.CraftArrows;

import java.util.ArrayList;
import java.util.Random;

import org.bukkit.ChatColor;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Skeleton implements Listener {
	/**
	 * Read by every handler for config values and for the items and drops sequences; set once by
	 * the constructor.
	 */
	public CraftArrows plugin;

	public Skeleton(CraftArrows Instance) {
		this.plugin = Instance;
	}

	/**
	 * HIGHEST priority runs after lower-priority listeners, so the damage changes made here are
	 * applied on top of theirs.
	 */
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onHit(final EntityDamageByEntityEvent event) {
		if(event.getDamager() != null) {
			Entity Damager = event.getDamager();
			if (Damager instanceof Arrow) {
				Arrow arrow = (Arrow) event.getDamager();
				if (arrow.getShooter() != null) {
					if (arrow.getShooter().getType() == EntityType.SKELETON && event.getEntity() instanceof LivingEntity) {
						// Each qualifying hit takes exactly one name from plugin.items, compared
						// case-insensitively below; the type names differ, so at most one branch
						// runs, and an unmatched name leaves the hit as it is.
						String arrowtype = plugin.items.next();
						final Entity E = event.getEntity();
						// The skeleton that fired, used as the partner for shuffle and pull and as
						// the one healed by blood.
						final LivingEntity whoshot = arrow.getShooter();

						// Normal

						if (arrowtype.equalsIgnoreCase("Normal")) {
							// Normal keeps vanilla damage and leaves the arrow in place.
							return;
						}

						// Crippling

						if (arrowtype.equalsIgnoreCase("Crippling")) {
							((LivingEntity) E).addPotionEffect(new PotionEffect(
									PotionEffectType.SLOW, plugin.cripplingd, plugin.cripplingp));
							E.getWorld().playEffect(E.getLocation(), Effect.POTION_BREAK, 1);
							event.getDamager().remove();
						}

						// Piercing

						if (arrowtype.equalsIgnoreCase("piercing")) {
							ItemStack boots = ((LivingEntity) E).getEquipment().getBoots();
							ItemStack helmet = ((LivingEntity) E).getEquipment().getHelmet();
							ItemStack chest = ((LivingEntity) E).getEquipment().getChestplate();
							ItemStack legs = ((LivingEntity) E).getEquipment().getLeggings();

							// Piercing adds plugin.piercingp only if at least one armour slot is
							// not AIR; e.g. damage 4 with piercingp 3 against a mob wearing only a
							// helmet becomes 7, while an unarmoured target takes plain damage and
							// the arrow is kept.
							if (boots.getType() != Material.AIR || (helmet.getType() != Material.AIR || (chest.getType() != Material.AIR || (legs.getType() != Material.AIR)))) { 
								event.setDamage(event.getDamage() + plugin.piercingp); 
								event.getDamager().remove();
							}
						}

						// Razor

						if (arrowtype.equalsIgnoreCase("razor")) {
							ItemStack boots = ((LivingEntity) E).getEquipment().getBoots();
							ItemStack helmet = ((LivingEntity) E).getEquipment().getHelmet();
							ItemStack chest = ((LivingEntity) E).getEquipment().getChestplate();
							ItemStack legs = ((LivingEntity) E).getEquipment().getLeggings();

							// Razor is the reverse: plugin.razorp is added only when all four
							// armour slots are empty.
							if (boots.getType() == Material.AIR && (helmet.getType() == Material.AIR && (chest.getType() == Material.AIR && (legs.getType() == Material.AIR)))) { 
								event.setDamage(event.getDamage() + plugin.razorp); 
								event.getDamager().remove();
							}
						}

						// Fire

						if (arrowtype.equalsIgnoreCase("fire")) {
							// Fire duration is given in ticks, at 20 ticks per second.
							E.setFireTicks(plugin.fired);
							E.getWorld().playEffect(E.getLocation(), Effect.MOBSPAWNER_FLAMES, 2);
							event.getDamager().remove();
						}

						// Confusion

						if (arrowtype.equalsIgnoreCase("confusion")) {
							((LivingEntity) E).addPotionEffect(new PotionEffect(
									PotionEffectType.CONFUSION, plugin.confusiond, 1));
							E.getWorld().playEffect(E.getLocation(), Effect.POTION_BREAK, 1);
							event.getDamager().remove();
						}

						// Poison

						if (arrowtype.equalsIgnoreCase("poison")) {
							((LivingEntity) E).addPotionEffect(new PotionEffect(
									PotionEffectType.POISON, plugin.poisond, plugin.poisonp));
							E.getWorld().playEffect(E.getLocation(), Effect.POTION_BREAK, 1);
							event.getDamager().remove();
						}

						// Shuffle

						if (arrowtype.equalsIgnoreCase("shuffle")) {
							// Both positions are read before either teleport, so the target and
							// the skeleton swap places.
							Location loc1 = E.getLocation();
							Location loc2 = whoshot.getLocation();
							E.teleport(loc2);
							whoshot.teleport(loc1);
							event.getDamager().remove();
						}

						// Pull

						if (arrowtype.equalsIgnoreCase("pull")) {
							Location loc2 = whoshot.getLocation();
							E.teleport(loc2);
							event.getDamager().remove();
						}

						// Blood

						if (arrowtype.equalsIgnoreCase("blood")) {
							// Blood adds a flat 2 damage, then heals the skeleton by plugin.bloodp
							// capped at its missing health; e.g. max 20, health 17, bloodp 5:
							// missing 3 is under 5, so it heals 3 to 20; at health 10 it heals 5
							// to 15.
							event.setDamage(event.getDamage() + 2);
							if (whoshot.getHealth() != whoshot.getMaxHealth()) {
								int healthvalue = whoshot.getMaxHealth() - whoshot.getHealth();
								if(healthvalue < plugin.bloodp) {
									whoshot.setHealth(whoshot.getHealth() + healthvalue); 
								} else {
									whoshot.setHealth(whoshot.getHealth() + plugin.bloodp); 
								}
							}
							event.getDamager().remove();
						}

						// Weakness

						if (arrowtype.equalsIgnoreCase("weakness")) {
							((LivingEntity) E).addPotionEffect(new PotionEffect(PotionEffectType.WEAKNESS, plugin.weaknessd, plugin.weaknessp));
							E.getWorld().playEffect(E.getLocation(), Effect.POTION_BREAK, 1);
							event.getDamager().remove();
						}

						// Blinding

						if (arrowtype.equalsIgnoreCase("blinding")) {
							((LivingEntity) E).addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, plugin.blindingd, 1));
							E.getWorld().playEffect(E.getLocation(), Effect.POTION_BREAK, 1);
							event.getDamager().remove();
						}

						// TNT

						if (arrowtype.equalsIgnoreCase("tnt")) {
							// The explosion is created at power 0F; the added harm comes from the
							// +4 damage on the next line.
							event.getEntity().getWorld().createExplosion(E.getLocation(), 0F);
							event.setDamage(event.getDamage()	+ 4);
							event.getDamager().remove();
						}
						
						// Lightning
						
						if (arrowtype.equalsIgnoreCase("lightning")) {
							// strikeLightning is a real strike, unlike the effect-only variant, so
							// the bolt itself can also hurt and ignite.
							event.getEntity().getWorld().strikeLightning(E.getLocation());
							event.getDamager().remove();
						}
					}
				}
			}
		}
	}
	
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onhitFloor(ProjectileHitEvent event) {
		if(event.getEntity() instanceof Arrow) {
			if (event.getEntity().getShooter() != null) {
				if (event.getEntity().getShooter() instanceof org.bukkit.entity.Skeleton) {
									// Two names are taken on every landing, so each skeleton arrow
									// that lands moves plugin.items on by two; the sound plays if
									// either name is "Sound".
									String arrowtype = plugin.items.next();
									String arrowtype2 = plugin.items.next();

									// Scary Sound

									if (arrowtype.equalsIgnoreCase("Sound")) {
										Location loc = event.getEntity().getLocation();
										loc.getWorld().playSound(loc, Sound.ENDERDRAGON_DEATH, 100f, 1f);
										// The follow-up sounds run at 10, 20 and 30 ticks, roughly
										// half a second apart; they use loc, captured before the
										// arrow is removed.
										event.getEntity().getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
											public void run() {
												loc.getWorld().playSound(loc, Sound.ENDERMAN_SCREAM, 100f, 1f);
											}
										}, 10L);
										event.getEntity().getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
											public void run() {
												loc.getWorld().playSound(loc, Sound.BAT_TAKEOFF, 100f, 1f);
											}
										}, 20L);
										event.getEntity().getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
											public void run() {
												loc.getWorld().playSound(loc, Sound.GHAST_SCREAM, 100f, 1f);
											}
										}, 30L);
										event.getEntity().remove();
									} else if (arrowtype2.equalsIgnoreCase("Sound")) {
										Location loc = event.getEntity().getLocation();
										loc.getWorld().playSound(loc, Sound.ENDERDRAGON_DEATH, 100f, 1f);
										event.getEntity().getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
											public void run() {
												loc.getWorld().playSound(loc, Sound.ENDERMAN_SCREAM, 100f, 1f);
											}
										}, 10L);
										event.getEntity().getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
											public void run() {
												loc.getWorld().playSound(loc, Sound.BAT_TAKEOFF, 100f, 1f);
											}
										}, 20L);
										event.getEntity().getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
											public void run() {
												loc.getWorld().playSound(loc, Sound.GHAST_SCREAM, 100f, 1f);
											}
										}, 30L);
										event.getEntity().remove();
									}
				}
			}
		}
	}
	
	@EventHandler
 public void onEntityDeath(EntityDeathEvent event) {
	   if (plugin.droparrows) {
	    if (event.getEntityType() == EntityType.SKELETON) { 
	    	Random rand = new Random();
	    	// Without useminmax every drop has the fixed size plugin.fixed.
	    	int randomNum = plugin.fixed;
	    	if (plugin.useminmax) {
	    	    // Inclusive range: min 1, max 3 gives nextInt(3) + 1, which is 1 to 3.
	    	    randomNum = rand.nextInt((plugin.max - plugin.min) + 1) + plugin.min;
	    	}

	    	String arrow = plugin.drops.next();

	    		// A Normal draw adds no drop; any other name adds one stack of ARROW items.
	    		if (!(arrow.equalsIgnoreCase("Normal"))) {
	    			ItemStack i = new ItemStack(Material.ARROW, randomNum);
	    			ItemMeta ArrowData = i.getItemMeta();
	    			// Name and lore are looked up by type name; e.g. "fire" reads
	    			// Recipes.fire.Name and Recipes.fire.Desc, and the name gets a gold prefix.
	    			ArrowData.setDisplayName(ChatColor.GOLD + plugin.arrow.getString("Recipes." + arrow + ".Name"));
	    			ArrayList<String> ArrowDesc = new ArrayList<String>();
	    			ArrowDesc.add(plugin.arrow.getString("Recipes." + arrow + ".Desc"));
	    			ArrowData.setLore(ArrowDesc);
	    			i.setItemMeta(ArrowData);	    		
	    			event.getDrops().add(i);
	   }
	   }
	   }
	 }
}
