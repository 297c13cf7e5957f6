/*
 * Gives crafted arrows special effects by tracking which arrow stack a player is about to shoot.
 * Right-clicking with a bow records the first lore line of the first arrow stack in the inventory,
 * keyed by the player's name. When that player launches an arrow, the recorded text is stored
 * against the arrow's UUID. When the arrow hits a living entity or lands, that text is compared
 * with each description the plugin loaded. The matching effect runs only if the shooter holds the
 * arrow's permission or craftarrow.all, or is op.
 */
package net.velrito.iPencil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.entity.ProjectileLaunchEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Arrows implements Listener {
	
	/**
	 * Maps an arrow entity's UUID to the description text recorded at launch, or "STANDARD". Both
	 * hit handlers read it, and each entry is removed one tick after its arrow lands.
	 */
	HashMap<UUID , String> arrowType = new HashMap<UUID , String>();
	/**
	 * Maps a player name to the arrow type rUsedArrow last picked. The value stays until it is
	 * overwritten, so a launch without a fresh right-click reuses it.
	 */
	private HashMap<String, String> ArrowUsed = new HashMap<String, String>();


	public CraftArrows plugin;
	public Arrows(CraftArrows Instance) { plugin = Instance; }
	/**
	 * Scans the inventory contents in slot order and stops at the first arrow stack, so later
	 * stacks never decide the type. If the player holds no arrows, the player's previous entry is
	 * left as it was.
	 */
	private void rUsedArrow(Player player) {
		for (ItemStack is : player.getInventory().getContents()) {
			if (is != null && is.getType()==Material.ARROW) {
				List<?> lore;
		             
	            if (is.getItemMeta().hasLore()) {
	                lore = is.getItemMeta().getLore();
	            } else {
	                lore = new ArrayList<String>();
	            } 
	            
	            // An arrow without lore, or any enchanted arrow, counts as STANDARD. Otherwise the
	            // first lore line becomes the type, which matches the single line that
	            // CraftArrows.Recipes writes on crafted arrows.
	            if (lore.size() < 1 || !is.getEnchantments().isEmpty()) {
	            	ArrowUsed.put(player.getName(), "STANDARD");
	            } else {
	            	if (is.getEnchantments().isEmpty()) {
	            		ArrowUsed.put(player.getName(), (String) lore.get(0));
	            	}
	            }
				break;
			}
        }
	}
	
	/**
	 * Recording the type on the right-click, before the arrow exists, lets onShootArrow tag the
	 * arrow, since that handler reads only ArrowUsed.
	 */
	@EventHandler
	public void onShoot(PlayerInteractEvent e) {
		ItemStack hand = e.getPlayer().getItemInHand();
		if (hand != null && hand.getType() == Material.BOW) {
			if ( e.getAction() == Action.RIGHT_CLICK_AIR || e.getAction() == Action.RIGHT_CLICK_BLOCK) {
				rUsedArrow(e.getPlayer());
			}
		}
	}
	
	/**
	 * Covers right-clicks aimed at an entity while holding a bow, so the type is recorded in that
	 * case too.
	 */
	@EventHandler
	public void onInteract(PlayerInteractEntityEvent e) {
		ItemStack hand = e.getPlayer().getItemInHand();
		if (hand != null && hand.getType() == Material.BOW) {
			rUsedArrow(e.getPlayer());
		}
	}
	
	@EventHandler
	public void onShootArrow(ProjectileLaunchEvent event) {
		// Arrows from non-player shooters are never tagged, so they never reach the effect code.
		if (!(event.getEntity().getShooter() instanceof Player)) {
			return;
		}
		if (event.getEntity() instanceof Arrow) {
			Arrow arrow = (Arrow) event.getEntity();
			String shooter = ((Player) arrow.getShooter()).getName();
			// A player with no entry gets the arrow tagged STANDARD, which matches no configured
			// description unless one is literally "STANDARD".
			String type = (ArrowUsed.containsKey(shooter)) ? ArrowUsed.get(shooter) : "STANDARD";
			arrowType.put(arrow.getUniqueId(), type);
		}
	}
	
	/**
	 * Each branch compares the tag with one configured description, so two arrow types that share
	 * a description would both fire. A branch that applies its effect removes the arrow entity.
	 * Without the permission, the hit stays a plain arrow hit.
	 */
	@EventHandler
	public void onHit(EntityDamageByEntityEvent event) {
		Entity E =  event.getEntity();
		UUID uuid = event.getDamager().getUniqueId();
		// Only living targets are affected, and in worlds with PvP off only non-player ones. Arrows
		// missing from arrowType are ignored.
		if (event.getDamager() instanceof Arrow && arrowType.containsKey(uuid) && E instanceof LivingEntity && (E.getWorld().getPVP() || !(E instanceof Player))) {
			Arrow arrow = (Arrow) event.getDamager();
			Player Shooter = (Player) arrow.getShooter();
			// PotionEffect takes a duration in ticks and a zero-based amplifier. For example, a
			// Duration of 100 with a Power of 1 gives Slowness II for five seconds.
			if (arrowType.get(uuid).equals(plugin.crippling)) {
				if (Shooter.hasPermission("craftarrow.cripple") || Shooter.hasPermission("craftarrow.all") || Shooter.isOp()) {
					((LivingEntity) E).addPotionEffect(new PotionEffect(PotionEffectType.SLOW, plugin.cripplingd, plugin.cripplingp));
					E.getWorld().playEffect(E.getLocation(), Effect.POTION_BREAK, 1);
					event.getDamager().remove();
				}
			}
			// Piercing adds BonusDamage when the target wears at least one armour piece. Razor
			// below is its opposite: it adds razorp only when all four slots are AIR. For example,
			// a 6-damage hit on an armoured target with a BonusDamage of 4 becomes 10.
			if (arrowType.get(uuid).equals(plugin.piercing)) {
				if (Shooter.hasPermission("craftarrow.piercing") || Shooter.hasPermission("craftarrow.all") || Shooter.isOp()) {
					ItemStack boots = ((LivingEntity) E).getEquipment().getBoots(); 
					ItemStack helmet = ((LivingEntity) E).getEquipment().getHelmet();
					ItemStack chest = ((LivingEntity) E).getEquipment().getChestplate(); 
					ItemStack legs = ((LivingEntity) E).getEquipment().getLeggings();     	
					if (boots.getType() != Material.AIR || helmet.getType() != Material.AIR || chest.getType() != Material.AIR || legs.getType() != Material.AIR) {
						event.setDamage(event.getDamage() + plugin.piercingp);
						event.getDamager().remove();
					}
				}
			}
			if (arrowType.get(uuid).equals(plugin.razor)) {
				if (Shooter.hasPermission("craftarrow.razor") || Shooter.hasPermission("craftarrow.all") || Shooter.isOp()) {
					ItemStack boots = ((LivingEntity) E).getEquipment().getBoots(); 
					ItemStack helmet = ((LivingEntity) E).getEquipment().getHelmet();
					ItemStack chest = ((LivingEntity) E).getEquipment().getChestplate(); 
					ItemStack legs = ((LivingEntity) E).getEquipment().getLeggings();     	
					if (boots.getType() == Material.AIR && helmet.getType() == Material.AIR && chest.getType() == Material.AIR && legs.getType() == Material.AIR) {
						event.setDamage(event.getDamage() + plugin.razorp);
						event.getDamager().remove();
					}
				}
			}			
			// The fire duration is in ticks, so a Duration of 100 keeps the target burning for
			// five seconds.
			if (arrowType.get(uuid).equals(plugin.fire)) {
				if (Shooter.hasPermission("craftarrow.fire") || Shooter.hasPermission("craftarrow.all") || Shooter.isOp()) {
					E.setFireTicks(plugin.fired);
					E.getWorld().playEffect(E.getLocation(), Effect.MOBSPAWNER_FLAMES, 2);
					event.getDamager().remove();
				}
			}
			// Confusion and blinding use a fixed amplifier of 1, and only their durations come
			// from the config.
			if (arrowType.get(uuid).equals(plugin.confusion)) {
				if (Shooter.hasPermission("craftarrow.confusion") || Shooter.hasPermission("craftarrow.all") || Shooter.isOp()) {
					((LivingEntity) E).addPotionEffect(new PotionEffect(PotionEffectType.CONFUSION, plugin.confusiond, 1));
					E.getWorld().playEffect(E.getLocation(), Effect.POTION_BREAK, 1);
					event.getDamager().remove();
				}
			}
			// Poison and weakness take both their duration and their amplifier from the config, as
			// crippling does.
			if (arrowType.get(uuid).equals(plugin.poison)) {
				if (Shooter.hasPermission("craftarrow.poison") || Shooter.hasPermission("craftarrow.all") || Shooter.isOp()) {
					((LivingEntity) E).addPotionEffect(new PotionEffect(PotionEffectType.POISON, plugin.poisond, plugin.poisonp));
					E.getWorld().playEffect(E.getLocation(), Effect.POTION_BREAK, 1);
					event.getDamager().remove();
				}
			}
			if (arrowType.get(uuid).equals(plugin.shuffle)) {
				if (Shooter.hasPermission("craftarrow.shuffle") || Shooter.hasPermission("craftarrow.all") || Shooter.isOp()) {
					// Both locations are captured before either teleport, so the shooter is sent
					// to where the target stood rather than to the target's new spot.
					Location loc1 = E.getLocation();
					Location loc2 = Shooter.getLocation();
					E.teleport(loc2);
					Shooter.teleport(loc1);
					event.getDamager().remove();
				}
			}
			// Pull moves the target onto the shooter's position and leaves the shooter in place.
			if (arrowType.get(uuid).equals(plugin.pull)) {
				if (Shooter.hasPermission("craftarrow.pull") || Shooter.hasPermission("craftarrow.all") || Shooter.isOp()) {
					Location loc2 = Shooter.getLocation();
					E.teleport(loc2);
					event.getDamager().remove();
				}
			}
			// Blood adds a fixed 2 damage and heals the shooter by HealPower. For example, a
			// shooter at 14 of 20 health with a HealPower of 10 ends at 20.
			if (arrowType.get(uuid).equals(plugin.blood)) {
				if (Shooter.hasPermission("craftarrow.blood") || Shooter.hasPermission("craftarrow.all") || Shooter.isOp()) {
					event.setDamage(event.getDamage() + 2);
					// healing is capped at max health, setHealth rejects higher values
					Shooter.setHealth(Math.min(Shooter.getHealth() + plugin.bloodp, Shooter.getMaxHealth()));
					event.getDamager().remove();
				}
			}
			if (arrowType.get(uuid).equals(plugin.weakness)) {
				if (Shooter.hasPermission("craftarrow.weakness") || Shooter.hasPermission("craftarrow.all") || Shooter.isOp()) {
					((LivingEntity) E).addPotionEffect(new PotionEffect(PotionEffectType.WEAKNESS, plugin.weaknessd, plugin.weaknessp));
					E.getWorld().playEffect(E.getLocation(), Effect.POTION_BREAK, 1);
					event.getDamager().remove();
				}
			}
			if (arrowType.get(uuid).equals(plugin.blinding)) {
				if (Shooter.hasPermission("craftarrow.blinding") || Shooter.hasPermission("craftarrow.all") || Shooter.isOp()) {
					((LivingEntity) E).addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, plugin.blindingd, 1));
					E.getWorld().playEffect(E.getLocation(), Effect.POTION_BREAK, 1);
					event.getDamager().remove();
				}
			}
			// Creates a power-0 explosion at the target and adds a fixed 4 to the arrow's damage.
			if (arrowType.get(uuid).equals(plugin.tnt2)) {
				if (Shooter.hasPermission("craftarrow.tnt") || Shooter.hasPermission("craftarrow.all") || Shooter.isOp()) {
					event.getEntity().getWorld().createExplosion(E.getLocation(), 0);
					event.setDamage(event.getDamage() + 4);
					event.getDamager().remove();
				}
			}			
		}
	}
	/**
	 * Handles the effects that act where the arrow comes to rest: teleport, explosive and
	 * lightning.
	 */
	@EventHandler
	public void onhitFloor(ProjectileHitEvent event) {
		UUID uuid = event.getEntity().getUniqueId();
		if (event.getEntity() instanceof Arrow && arrowType.containsKey(uuid)) {
			// The entry is dropped a tick after the landing, once the hit that may follow it has
			// read it.
			plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
				public void run() {
					arrowType.remove(uuid);
				}
			}, 1L);
			// The scheduled removal has not run yet, so the tag can still be read in the checks
			// below.
			if (arrowType.get(uuid).equals(plugin.teleport)) {
				Player Shooter = (Player) event.getEntity().getShooter();
				if (Shooter.hasPermission("craftarrow.teleport") || Shooter.hasPermission("craftarrow.all") || Shooter.isOp()) {
					Location loc = event.getEntity().getLocation();
					Shooter.teleport(loc);
					event.getEntity().remove();
				}
			}
			// Explosive arrows blow up at the landing spot with the configured power. The Tnt type
			// in onHit instead uses power 0 at the target.
			if (arrowType.get(uuid).equals(plugin.tnt)) {
				Location loc = event.getEntity().getLocation();
				Player Shooter = (Player) event.getEntity().getShooter();
				if (Shooter.hasPermission("craftarrow.explosive") || Shooter.hasPermission("craftarrow.all") || Shooter.isOp()) {
					event.getEntity().getWorld().createExplosion(loc, plugin.tntpower);
					event.getEntity().remove();
				}			
			}
			if (arrowType.get(uuid).equals(plugin.lightning)) {
				Location loc = event.getEntity().getLocation();
				Player Shooter = (Player) event.getEntity().getShooter();
				if (Shooter.hasPermission("craftarrow.lightning") || Shooter.hasPermission("craftarrow.all") || Shooter.isOp()) {
					// Every strike lands on the same location, where the arrow stopped.
					for (int lightning = 0; lightning <= plugin.lightningc; lightning++) {
						event.getEntity().getWorld().strikeLightning(loc);
					}
					event.getEntity().remove();				
				}
			}
		}
	}
}
