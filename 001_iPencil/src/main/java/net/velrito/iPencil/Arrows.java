/*
 * Gives crafted arrows special effects by tracing each shot back to the arrow item the player
 * carried. A right-click with a bow calls rUsedArrow, which stores the first lore line of the
 * player's first arrow stack in arrowUsed, or "STANDARD". When an arrow launches, onShootArrow
 * copies that value into arrowType under the arrow's UUID. onHit and onhitFloor then compare the
 * value with the plugin's configured description strings and apply the matching effect. onhitFloor
 * also schedules the arrow's entry to be removed. Every effect is gated by the same rule:
 * permissions are off, or the shooter has the effect's node, "craftarrow.all", or op.
 */
package net.velrito.iPencil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.enchantments.Enchantment;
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
	 * Arrow UUID to type string, set at launch and read by both hit handlers; an entry is removed
	 * one tick after its ProjectileHitEvent.
	 */
	HashMap<UUID,String> arrowType = new HashMap<UUID,String>();
	/**
	 * Player name to the type of the arrow stack found at that player's last bow interaction;
	 * entries are overwritten, never removed.
	 */
	private HashMap<String,String> arrowUsed = new HashMap<String,String>();
	/**
	 * The four horizontal neighbours and the block beneath, used for fire, web and torch
	 * placement; UP is not included.
	 */
	private static List<BlockFace> faces = Arrays.asList(BlockFace.NORTH, BlockFace.EAST, BlockFace.SOUTH, BlockFace.WEST, BlockFace.DOWN);


	public CraftArrows plugin;

	public Arrows(CraftArrows instance) {
		plugin = instance;
	}
	

	/**
	 * Scans the inventory in slot order and stops at the first ARROW stack, so only that stack
	 * decides the type even if later stacks differ; if no arrow is found, the player's previous
	 * entry is left unchanged.
	 */
	private void rUsedArrow(Player player) {
		final ItemStack[] items = player.getInventory().getContents();
		for (ItemStack item:items) {

			if (item == null) {
				continue;
			}

			if (item.getType() == Material.ARROW) {

				// Found arrow
				final List<?> lore = item.getItemMeta().hasLore() ?
						item.getItemMeta().getLore() : new ArrayList<Object>();

						// An arrow counts as special only with at least one lore line and no
						// enchantments; an enchanted or lore-less stack is recorded as "STANDARD",
						// overwriting any earlier special type.
						if (lore.size() >= 1 && item.getEnchantments().isEmpty()) {
							// The arrow has some lore

							// Store name
							if (item.getEnchantments().isEmpty()){arrowUsed.put(player.getName(), (String) lore.get(0));}
						} else {
							// Otherwise treat it as a standard arrow
							arrowUsed.put(player.getName(), "STANDARD");
						}
						// Breaks after the first ARROW stack whatever its result, so a plain stack
						// ahead of a special one makes the shot "STANDARD".
						break;
			}
		}

	}
	
	@EventHandler
	public void onShoot(PlayerInteractEvent e) {
		final ItemStack hand = e.getPlayer().getItemInHand();

		if ((hand == null) || hand.getType() != Material.BOW) {
			return;
		}
		
		if (e.getAction() == Action.RIGHT_CLICK_AIR || e.getAction() == Action.RIGHT_CLICK_BLOCK){
			// With an Infinity bow the scan is skipped unless enchantbow is set, and any earlier
			// entry for the player stays and is reused at launch.
			if (!hand.containsEnchantment(Enchantment.ARROW_INFINITE) || plugin.enchantbow) {
				rUsedArrow(e.getPlayer());	
			}
		}

	}
	
	@EventHandler
	public void onInteract(PlayerInteractEntityEvent e) {
		
		// Right-clicking an entity with a bow rescans the inventory without the action or Infinity
		// checks that onShoot applies.
		final ItemStack hand = e.getPlayer().getItemInHand();
		if ((hand == null) || hand.getType() != Material.BOW) {
			return;
		}

		rUsedArrow(e.getPlayer());


	}

	@EventHandler
	public void onShootArrow(ProjectileLaunchEvent event) {
		final UUID uuid = event.getEntity().getUniqueId();

		// Only player-shot projectiles are tracked, which is what lets the hit handlers cast the
		// shooter to Player.
		if(!(event.getEntity().getShooter() instanceof Player)){
			return;
		}

		if (event.getEntity() instanceof Arrow) {
			final Arrow arrow = (Arrow) event.getEntity();
			final String shooter = ((Player) arrow.getShooter()).getName();
			// A player who never triggered a scan shoots "STANDARD", which matches no configured
			// type unless a Desc is literally that text.
			final String type = arrowUsed.containsKey(shooter) ? arrowUsed.get(shooter) : "STANDARD";
			arrowType.put(arrow.getUniqueId(), type);

			// `uuid` is the arrow's own UUID, so this reads back the entry just stored; a fire
			// arrow burns for 200 ticks, 10 seconds at the usual 20 ticks per second, while in
			// flight.
			if (arrowType.containsKey(uuid) && arrowType.get(uuid).equals(plugin.fire)){
				event.getEntity().setFireTicks(200);
			}
		}

	}

	@EventHandler
	public void onHit(EntityDamageByEntityEvent event) {
		final Entity entity = event.getEntity();
		final UUID uuid = event.getDamager().getUniqueId();

		// Tracked arrows on living targets only. Player targets are affected only in worlds with PvP
		// on, while mobs are always affected.
		if (event.getDamager() instanceof Arrow && arrowType.containsKey(uuid) && entity instanceof LivingEntity && (entity.getWorld().getPVP() || !(entity instanceof Player))) {
			final Arrow arrow = (Arrow) event.getDamager();
			// The cast holds because only arrows from player shooters enter arrowType.
			final Player shooter = (Player) arrow.getShooter();

			// Each effect is its own `if`, not an else-if, so if two config Desc values are equal,
			// both effects apply to one hit. If a Desc is missing from the config its field is
			// null and `equals(null)` is false, so that effect never fires.
			if (arrowType.get(uuid).equals(plugin.crippling) && (!plugin.permissions || shooter.hasPermission("craftarrow.cripple") || shooter.hasPermission("craftarrow.all") || shooter.isOp())){
				((LivingEntity) entity).addPotionEffect(new PotionEffect(PotionEffectType.SLOW,plugin.cripplingd, plugin.cripplingp));
				entity.getWorld().playEffect(entity.getLocation(), Effect.POTION_BREAK, 1);
				event.getDamager().remove();
			}
			if (arrowType.get(uuid).equals(plugin.piercing) && (!plugin.permissions || shooter.hasPermission("craftarrow.piercing") || shooter.hasPermission("craftarrow.all") || shooter.isOp())){
				final ItemStack boots = ((LivingEntity) entity).getEquipment().getBoots();
				final ItemStack helmet = ((LivingEntity) entity).getEquipment().getHelmet();
				final ItemStack chest = ((LivingEntity) entity).getEquipment().getChestplate();
				final ItemStack legs = ((LivingEntity) entity).getEquipment().getLeggings();
				// Piercing adds piercingp damage when the target wears at least one armour piece;
				// with no armour the arrow does normal damage and stays.
				if ( boots.getType() != Material.AIR || helmet.getType() != Material.AIR || chest.getType() != Material.AIR || legs.getType() != Material.AIR){
					event.setDamage(event.getDamage() + plugin.piercingp);
					event.getDamager().remove();
				}
			}
			
			if (arrowType.get(uuid).equals(plugin.razor) && (!plugin.permissions || shooter.hasPermission("craftarrow.razor") || shooter.hasPermission("craftarrow.all") || shooter.isOp())){
				final ItemStack boots = ((LivingEntity) entity).getEquipment().getBoots();
				final ItemStack helmet = ((LivingEntity) entity).getEquipment().getHelmet();
				final ItemStack chest = ((LivingEntity) entity).getEquipment().getChestplate();
				final ItemStack legs = ((LivingEntity) entity).getEquipment().getLeggings();
				// Razor is the reverse of piercing: it adds razorp only when all four armour slots
				// are AIR.
				if ( boots.getType() == Material.AIR && helmet.getType() == Material.AIR && chest.getType() == Material.AIR && legs.getType() == Material.AIR){
					event.setDamage(event.getDamage() + plugin.razorp);
					event.getDamager().remove();
				}
			}
			if (arrowType.get(uuid).equals(plugin.fire) && (!plugin.permissions || shooter.hasPermission("craftarrow.fire") || shooter.hasPermission("craftarrow.all") || shooter.isOp())){
				entity.setFireTicks(plugin.fired);
				entity.getWorld().playEffect(entity.getLocation(), Effect.MOBSPAWNER_FLAMES, 2);
				event.getDamager().remove();
			}
			if (arrowType.get(uuid).equals(plugin.confusion) && (!plugin.permissions || shooter.hasPermission("craftarrow.confusion") || shooter.hasPermission("craftarrow.all") || shooter.isOp())){
				((LivingEntity) entity).addPotionEffect(new PotionEffect(PotionEffectType.CONFUSION,plugin.confusiond, 1));
				entity.getWorld().playEffect(entity.getLocation(), Effect.POTION_BREAK, 1);
				event.getDamager().remove();
			}
			if (arrowType.get(uuid).equals(plugin.poison) && (!plugin.permissions || shooter.hasPermission("craftarrow.poison") || shooter.hasPermission("craftarrow.all") || shooter.isOp())){
				((LivingEntity) entity).addPotionEffect(new PotionEffect(PotionEffectType.POISON,plugin.poisond, plugin.poisonp));
				entity.getWorld().playEffect(entity.getLocation(), Effect.POTION_BREAK, 1);
				event.getDamager().remove();
			}
			if (arrowType.get(uuid).equals(plugin.shuffle) && (!plugin.permissions || shooter.hasPermission("craftarrow.shuffle") || shooter.hasPermission("craftarrow.all") || shooter.isOp())){
				// Both locations are captured before either teleport, so the target and shooter
				// swap places rather than both ending at one point.
				final Location loc1 = entity.getLocation();
				final Location loc2 = shooter.getLocation();
				entity.teleport(loc2);
				shooter.teleport(loc1);
				event.getDamager().remove();
			}
			if (arrowType.get(uuid).equals(plugin.pull) && (!plugin.permissions || shooter.hasPermission("craftarrow.pull") || shooter.hasPermission("craftarrow.all") || shooter.isOp())){
				final Location loc2 = shooter.getLocation();
				entity.teleport(loc2);
				event.getDamager().remove();
			}
			if (arrowType.get(uuid).equals(plugin.blood) && (!plugin.permissions || shooter.hasPermission("craftarrow.blood") || shooter.hasPermission("craftarrow.all") || shooter.isOp())){
				// Adds 2 damage and heals the shooter by bloodp, capped at max health: with health
				// 18, bloodp 4 and max 20, the shooter goes to min(22, 20) = 20.
				event.setDamage(event.getDamage() +2);
				// Heal the shooter, capped at max health
				shooter.setHealth(Math.min(shooter.getHealth()+plugin.bloodp, shooter.getMaxHealth()));
				event.getDamager().remove();
			}
			if (arrowType.get(uuid).equals(plugin.weakness) && (!plugin.permissions || shooter.hasPermission("craftarrow.weakness") || shooter.hasPermission("craftarrow.all") || shooter.isOp())){
				((LivingEntity) entity).addPotionEffect(new PotionEffect(PotionEffectType.WEAKNESS,plugin.weaknessd, plugin.weaknessp));
				entity.getWorld().playEffect(entity.getLocation(), Effect.POTION_BREAK, 1);
				event.getDamager().remove();
			}
			if (arrowType.get(uuid).equals(plugin.blinding) && (!plugin.permissions || shooter.hasPermission("craftarrow.blinding") || shooter.hasPermission("craftarrow.all") || shooter.isOp())){
					((LivingEntity) entity).addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS,plugin.blindingd, 1));
					entity.getWorld().playEffect(entity.getLocation(), Effect.POTION_BREAK, 1);
				event.getDamager().remove();
			}
			if (arrowType.get(uuid).equals(plugin.tnt2) && (!plugin.permissions || shooter.hasPermission("craftarrow.tnt") || shooter.hasPermission("craftarrow.all") || shooter.isOp())){
				// Power 0 gives the explosion effect at the target without a blast radius; the
				// extra harm is the fixed +4 damage.
				event.getEntity().getWorld().createExplosion(entity.getLocation(), 0F);
				event.setDamage(event.getDamage() + 4);
				event.getDamager().remove();

			}
		}
	}

	@EventHandler
	public void onhitFloor(ProjectileHitEvent event) {
		final UUID uuid = event.getEntity().getUniqueId();
		// Only tracked arrows are handled. The entry stays valid for the rest of this method
		// because its removal runs on a later tick.
		if (event.getEntity() instanceof Arrow && arrowType.containsKey(uuid)) {
			// The entry is dropped a tick after the landing, once the hit that may follow it has
			// read it.
			plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
				public void run() {
					arrowType.remove(uuid);
				}
			}, 1L);

			// Teleports the shooter to where the arrow landed and removes the arrow.
			if (arrowType.get(uuid).equals(plugin.teleport)){
				final Player shooter = (Player) event.getEntity().getShooter();
				if (!plugin.permissions || shooter.hasPermission("craftarrow.teleport") || shooter.hasPermission("craftarrow.all") || shooter.isOp()){
					final Location loc = event.getEntity().getLocation();
					shooter.teleport(loc);
					event.getEntity().remove();
				}

			}
			// Fire arrows set blocks alight only when burnblocks is set; the entity-hit fire
			// effect does not depend on this flag.
			if (plugin.burnblocks && arrowType.get(uuid).equals(plugin.fire)){
				Location loc = event.getEntity().getLocation();
				Location below = loc.clone().add(0, -1, 0);
				Location above = loc.clone().add(0, 1, 0);
				final Player shooter = (Player) event.getEntity().getShooter();
				if (!plugin.permissions || shooter.hasPermission("craftarrow.fire") || shooter.hasPermission("craftarrow.all") || shooter.isOp()){
					// Fire spreads only when the landing block is AIR or SNOW. That block is set
					// alight first; then, around the landing block, the block below and the block
					// above, each face in faces that is AIR or SNOW becomes FIRE.
					if (loc.getBlock().getType() == Material.AIR || loc.getBlock().getType() == Material.SNOW) {
						loc.getBlock().setType(Material.FIRE);
						for (int i = 0; i < faces.size(); i++) {
							Block rel = loc.getBlock().getRelative(faces.get(i));

							Material type = rel.getType();
							if (type.equals(Material.AIR) || type.equals(Material.SNOW)){
								rel.setType(Material.FIRE);
							}
						}
						for (int i = 0; i < faces.size(); i++) {
							Block rel = below.getBlock().getRelative(faces.get(i));

							Material type = rel.getType();
							if (type.equals(Material.AIR) || type.equals(Material.SNOW)){
								rel.setType(Material.FIRE);

							}
						}
						for (int i = 0; i < faces.size(); i++) {
							Block rel = above.getBlock().getRelative(faces.get(i));

							Material type = rel.getType();
							if (type.equals(Material.AIR) || type.equals(Material.SNOW)){
								rel.setType(Material.FIRE);
							}
						}
					}
				}
			}
			// Explosive arrows blow up at the landing point with power tntpower, an int from
			// config widened to float.
			if (arrowType.get(uuid).equals(plugin.tnt)){
				final Location loc = event.getEntity().getLocation();
				final Player shooter = (Player) event.getEntity().getShooter();
				if (!plugin.permissions || shooter.hasPermission("craftarrow.explosive") || shooter.hasPermission("craftarrow.all") || shooter.isOp()){
					event.getEntity().getWorld().createExplosion(loc, plugin.tntpower);
					event.getEntity().remove();
				}
			}
			if (arrowType.get(uuid).equals(plugin.lightning)){
				final Location loc = event.getEntity().getLocation();
				final Player shooter = (Player) event.getEntity().getShooter();
				if (!plugin.permissions || shooter.hasPermission("craftarrow.lightning") || shooter.hasPermission("craftarrow.all") || shooter.isOp()){
					// The loop runs from 0 through lightningc inclusive, so a Count of 3 strikes 4
					// times at the same spot.
					for (int i = 0; i <= plugin.lightningc; i++){
					event.getEntity().getWorld().strikeLightning(loc);
				}
					event.getEntity().remove();
				}
			}
			if (arrowType.get(uuid).equals(plugin.torch)){
				final Location loc = event.getEntity().getLocation();
				final Player shooter = (Player) event.getEntity().getShooter();
				if (!plugin.permissions || shooter.hasPermission("craftarrow.torch") || shooter.hasPermission("craftarrow.all") || shooter.isOp()){
					// A torch goes in the landing block if it is AIR or SNOW. Otherwise it goes in
					// the first AIR neighbour in faces order: north, east, south, west, then down.
					if (loc.getBlock().getType() == Material.AIR || loc.getBlock().getType() == Material.SNOW) {
						loc.getBlock().setType(Material.TORCH);
					} else {
						for (int i = 0; i < faces.size(); i++) {
						   Block rel = loc.getBlock().getRelative(faces.get(i));
						   Material type = rel.getType();
						   // Unlike the landing block, a SNOW neighbour is not replaced here; only
						   // AIR is.
						   if (type.equals(Material.AIR)){
							   rel.setType(Material.TORCH);
							   break;
						   }
					}
					}
					event.getEntity().remove();
				}
			}
			// Net arrows use the same placement pattern as burning blocks, with WEB instead of
			// FIRE, and they remove the arrow even when the landing block was not free.
			if (arrowType.get(uuid).equals(plugin.net)){
				Location loc = event.getEntity().getLocation();
				Location below = loc.clone().add(0, -1, 0);
				Location above = loc.clone().add(0, 1, 0);
				final Player shooter = (Player) event.getEntity().getShooter();
				if (!plugin.permissions || shooter.hasPermission("craftarrow.net") || shooter.hasPermission("craftarrow.all") || shooter.isOp()){
					if (loc.getBlock().getType() == Material.AIR || loc.getBlock().getType() == Material.SNOW) {
						loc.getBlock().setType(Material.WEB);
						for (int i = 0; i < faces.size(); i++) {
							Block rel = loc.getBlock().getRelative(faces.get(i));

							Material type = rel.getType();
							if (type.equals(Material.AIR) || type.equals(Material.SNOW)){
								rel.setType(Material.WEB);
							}
						}
						for (int i = 0; i < faces.size(); i++) {
							Block rel = below.getBlock().getRelative(faces.get(i));

							Material type = rel.getType();
							if (type.equals(Material.AIR) || type.equals(Material.SNOW)){
								rel.setType(Material.WEB);

							}
						}
						for (int i = 0; i < faces.size(); i++) {
							Block rel = above.getBlock().getRelative(faces.get(i));

							Material type = rel.getType();
							if (type.equals(Material.AIR) || type.equals(Material.SNOW)){
								rel.setType(Material.WEB);
							}
						}
					}
					event.getEntity().remove();
				}
			}
		}
	}
}
