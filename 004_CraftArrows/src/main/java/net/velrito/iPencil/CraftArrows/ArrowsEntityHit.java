/*
 * Gives arrows special effects when they hit a living entity. When an arrow deals damage, its id
 * is looked up in the map held by registerShooting. If the id is there and a player shot it, the
 * recorded value is compared in turn with each arrow-type field on the plugin. Every match that
 * passes its permission check applies its effect: a potion effect, extra damage, healing,
 * teleporting or knockback. The plugin instance given to the constructor supplies the type
 * markers, the permissions switch and the strengths and durations used.
 */
package net.velrito.iPencil.CraftArrows;

import java.util.UUID;

import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;

public class ArrowsEntityHit implements Listener{

	public String arrowtypeused;
	/**
	 * Supplies the arrow-type values compared against the map entry, as well as the configured
	 * powers and durations; set once in the constructor.
	 */
	public CraftArrows plugin;
	public ArrowsEntityHit(CraftArrows Instance) {
		plugin = Instance;		
	}
	/**
	 * HIGHEST runs after the lower priorities, so the damage set here builds on whatever earlier
	 * listeners left.
	 */
	@EventHandler (priority = EventPriority.HIGHEST)
	public void onHit(EntityDamageByEntityEvent event)
	{
		Entity entity = event.getEntity();

		// The damager's id is read before the type check; for an arrow it is the key under which
		// its type was recorded.
		UUID uuid = event.getDamager().getUniqueId();
		if (event.getDamager() instanceof Arrow) {
			if(registerShooting.getMap().containsKey(uuid)){
				Arrow arrow = (Arrow) event.getDamager();
				// The shooter may be a mob rather than a player, in which case the player check
				// below skips every effect.
				LivingEntity whoshot = arrow.getShooter();
				// Only living targets are affected. With world PvP off, players are spared but mobs
				// are still affected.
				if (entity instanceof LivingEntity && (entity.getWorld().getPVP() || !(entity instanceof Player)))
				{
					if (whoshot instanceof Player){	
						Player Shooter = (Player) arrow.getShooter();
						
						
						// Each type uses the same test: the recorded value must equal the plugin's
						// marker, and either permissions are switched off or the shooter has the
						// type's own node, has craftarrow.all, or is op. The tests are separate
						// ifs, not else-ifs, so each one is checked in turn.
						if (registerShooting.getMap().get(uuid).equals(plugin.crippling) && (!plugin.permissions || Shooter.hasPermission("craftarrow.cripple") || Shooter.hasPermission("craftarrow.all") || Shooter.isOp()))
						{
							((LivingEntity) entity).addPotionEffect(new PotionEffect(PotionEffectType.SLOW,plugin.cripplingd,plugin.cripplingp));
							entity.getWorld().playEffect(entity.getLocation(), Effect.POTION_BREAK, 1);
							event.getDamager().remove();
						}
						if (registerShooting.getMap().get(uuid).equals(plugin.healarrow) && (!plugin.permissions || Shooter.hasPermission("craftarrow.medic") || Shooter.hasPermission("craftarrow.all") || Shooter.isOp()))
						{
							// The heal arrow deals no damage and heals by the gap to full health,
							// capped at healpower. With max 20, health 15 and healpower 8, the gap
							// of 5 is added for 20. With health 5, the gap of 15 exceeds 8, so
							// health becomes 13.
							event.setDamage(0);
							LivingEntity ent = (LivingEntity) entity;
							if (ent.getHealth() != ent.getMaxHealth())
							{
								int healthvalue = ent.getMaxHealth() - ent.getHealth();
								
								if (healthvalue < plugin.healpower){
								ent.setHealth(ent.getHealth()+ healthvalue);
								}
								else{
									ent.setHealth(ent.getHealth() + plugin.healpower);
								}
								
							}
							event.getDamager().remove();
						}
						if (registerShooting.getMap().get(uuid).equals(plugin.piercing) && (!plugin.permissions || Shooter.hasPermission("craftarrow.piercing") || Shooter.hasPermission("craftarrow.all") || Shooter.isOp()))
						{
							
							// Extra damage applies when at least one armour slot holds something;
							// a target with all four slots empty takes normal damage.
							if (((LivingEntity) entity).getEquipment().getBoots().getType() != Material.AIR || ((LivingEntity) entity).getEquipment().getHelmet().getType() != Material.AIR || ((LivingEntity) entity).getEquipment().getChestplate().getType() != Material.AIR || ((LivingEntity) entity).getEquipment().getLeggings().getType() != Material.AIR)
							{
								event.setDamage(event.getDamage() + plugin.piercingp);
								event.getDamager().remove();
							}
							event.getDamager().remove();	
						}
						if (registerShooting.getMap().get(uuid).equals(plugin.razor) && (!plugin.permissions || Shooter.hasPermission("craftarrow.razor") || Shooter.hasPermission("craftarrow.all") || Shooter.isOp()))
						{
							// The reverse of piercing: bonus damage applies when at least one
							// armour slot is empty, so only a fully armoured target escapes it.
							if (((LivingEntity) entity).getEquipment().getBoots().getType() == Material.AIR || ((LivingEntity) entity).getEquipment().getHelmet().getType() == Material.AIR || ((LivingEntity) entity).getEquipment().getChestplate().getType() == Material.AIR || ((LivingEntity) entity).getEquipment().getLeggings().getType() == Material.AIR)
							{
								event.setDamage(event.getDamage() + plugin.razorp);
								event.getDamager().remove();
							}
							event.getDamager().remove();
						}
						if (registerShooting.getMap().get(uuid).equals(plugin.fire) && (!plugin.permissions || Shooter.hasPermission("craftarrow.fire") || Shooter.hasPermission("craftarrow.all") || Shooter.isOp()))
						{
							// Fire duration is counted in server ticks, 20 to a second.
							entity.setFireTicks(plugin.fired);
							entity.getWorld().playEffect(entity.getLocation(), Effect.MOBSPAWNER_FLAMES, 2);
							event.getDamager().remove();
						}
						if (registerShooting.getMap().get(uuid).equals(plugin.confusion) && (!plugin.permissions || Shooter.hasPermission("craftarrow.confusion") || Shooter.hasPermission("craftarrow.all") || Shooter.isOp()))
						{
							((LivingEntity) entity).addPotionEffect(new PotionEffect(PotionEffectType.CONFUSION,plugin.confusiond,1));
							entity.getWorld().playEffect(entity.getLocation(), Effect.POTION_BREAK, 1);
							event.getDamager().remove();
						}
						if (registerShooting.getMap().get(uuid).equals(plugin.poison) && (!plugin.permissions || Shooter.hasPermission("craftarrow.poison") || Shooter.hasPermission("craftarrow.all") || Shooter.isOp()))
						{
							((LivingEntity) entity).addPotionEffect(new PotionEffect(PotionEffectType.POISON,plugin.poisond,plugin.poisonp));
							entity.getWorld().playEffect(entity.getLocation(), Effect.POTION_BREAK, 1);
							event.getDamager().remove();
						}
						if (registerShooting.getMap().get(uuid).equals(plugin.shuffle) && (!plugin.permissions || Shooter.hasPermission("craftarrow.shuffle") || Shooter.hasPermission("craftarrow.all") || Shooter.isOp()))
						{
							// Both locations are read before either teleport, so the two swap
							// places instead of both ending up at the shooter's spot.
							Location loc1 = entity.getLocation();
							Location loc2 = Shooter.getLocation();

							entity.teleport(loc2);
							Shooter.teleport(loc1);
							event.getDamager().remove();
						}
						if (registerShooting.getMap().get(uuid).equals(plugin.pull) && (!plugin.permissions || Shooter.hasPermission("craftarrow.pull") || Shooter.hasPermission("craftarrow.all") || Shooter.isOp()))
						{
							Location loc2 = Shooter.getLocation();
							entity.teleport(loc2);
							event.getDamager().remove();
						}
						if (registerShooting.getMap().get(uuid).equals(plugin.blood) && (!plugin.permissions || Shooter.hasPermission("craftarrow.blood") || Shooter.hasPermission("craftarrow.all") || Shooter.isOp()))
						{
							// Adds a fixed 2 damage, then heals the shooter by the gap to full
							// health, capped at bloodp, worked out the same way as the heal arrow.
							event.setDamage(event.getDamage() + 2);
							if (Shooter.getHealth() != Shooter.getMaxHealth()){
								int healthvalue = Shooter.getMaxHealth() - Shooter.getHealth();
								if (healthvalue < plugin.bloodp){
									Shooter.setHealth(Shooter.getHealth() + healthvalue);
								}
								else{
									Shooter.setHealth(Shooter.getHealth() + plugin.bloodp);
								}
							}
							event.getDamager().remove();
						}
						if (registerShooting.getMap().get(uuid).equals(plugin.weakness) && (!plugin.permissions || Shooter.hasPermission("craftarrow.weakness") || Shooter.hasPermission("craftarrow.all") || Shooter.isOp()))
						{
							((LivingEntity) entity).addPotionEffect(new PotionEffect(PotionEffectType.WEAKNESS,plugin.weaknessd,plugin.weaknessp));
							entity.getWorld().playEffect(entity.getLocation(), Effect.POTION_BREAK, 1);
							event.getDamager().remove();
						}
						if (registerShooting.getMap().get(uuid).equals(plugin.blinding) && (!plugin.permissions || Shooter.hasPermission("craftarrow.blinding") || Shooter.hasPermission("craftarrow.all") || Shooter.isOp()))
						{
							((LivingEntity) entity).addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS,plugin.blindingd,1));
							entity.getWorld().playEffect(entity.getLocation(), Effect.POTION_BREAK, 1);
							event.getDamager().remove();
						}
						if (registerShooting.getMap().get(uuid).equals(plugin.tnt2) && (!plugin.permissions || Shooter.hasPermission("craftarrow.tnt") || Shooter.hasPermission("craftarrow.all") || Shooter.isOp()))
						{
							// Power 0 keeps the explosion at its smallest; the hit's harm comes
							// from the fixed 4 added to the damage below.
							event.getEntity().getWorld().createExplosion(entity.getLocation(), 0);
							event.setDamage(event.getDamage() + 4);
							event.getDamager().remove();
						}
						if (registerShooting.getMap().get(uuid).equals(plugin.push) && (!plugin.permissions || Shooter.hasPermission("craftarrow.push") || Shooter.hasPermission("craftarrow.all") || Shooter.isOp()))
						{
							
							Vector vec = Shooter.getLocation().toVector();
							Vector vec2 = entity.getLocation().toVector();
	
							// Vector.subtract changes vec in place and returns it, so vec3 is the
							// offset from the target to the shooter.
							Vector vec3 = vec.subtract(vec2);
							
								
							double pushZ = vec3.getZ();
							double pushX = vec3.getX();
							double pushY = 0;	
							
							// Push away from the shooter on the X and Z axes
							if (pushZ > 0) pushZ = -plugin.pushpower;
							else pushZ = plugin.pushpower;
							// Same rule on X: with the shooter at x 10 and the target at x 4 the
							// offset is 6, so the target gets -pushpower and moves toward lower x,
							// away from the shooter. An offset of exactly 0 falls to the positive
							// push.
							if (pushX > 0) pushX = -plugin.pushpower;
							else pushX = plugin.pushpower;
							// The Location only carries the three numbers into a Vector. Y is 0,
							// so the push is level whatever the height between shooter and target.
							Location loc = new Location (entity.getWorld(), pushX, pushY, pushZ);
							Vector finish = loc.toVector();
							// setVelocity replaces the target's current velocity rather than
							// adding to it.
							entity.setVelocity(finish);
							
						}
					}
				}
			}
		}
	}
}
