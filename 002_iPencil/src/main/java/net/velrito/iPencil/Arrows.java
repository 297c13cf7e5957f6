/*
 * Tags arrows fired by players with a type read from the lore of an arrow stack they carry, then
 * applies that type's effect when the arrow strikes an entity or hits something. A right click
 * with a bow, in the air, on a block or on an entity, records one type per player name, and the
 * launch event copies that record onto the arrow's UUID. Hits on living entities apply potion
 * effects or a position swap, and projectile hits apply teleport, explosion or lightning. Each
 * effect needs its own permission, the all-arrows permission or operator status.
 */
package net.velrito.iPencil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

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

public class Arrows implements Listener{
	/**
	 * Arrow UUID to type tag: filled on launch, read on entity damage and on projectile hit, and
	 * removed one tick after the projectile hit.
	 */
	HashMap<UUID,String> arrowType = new HashMap<UUID,String>();
	/**
	 * Player name to the last type recorded on a bow click; an entry stays until a later click
	 * overwrites it.
	 */
	private HashMap<String,String> ArrowUsed = new HashMap<String, String>();
	/**
	 * Supplies the configured lore lines, durations and powers, and the scheduler used for tag
	 * removal.
	 */
	public CraftArrows plugin;
	public Arrows(CraftArrows Instance){
		plugin = Instance;
	}
	
	/**
	 * Scans inventory slots in order and stops at the first ARROW stack: an unenchanted stack with
	 * at least one lore line records its first line as the type, and any other arrow stack records
	 * STANDARD. With no arrow stack, the player's previous entry is left unchanged.
	 */
	private void rUsedArrow(Player player){
        for (ItemStack is : player.getInventory().getContents()) {
            if (is != null) {
                if (is.getType() == Material.ARROW) {
            		List<?> lore = is.getItemMeta().hasLore() ? is.getItemMeta().getLore() : new ArrayList<String>();
            		if(lore.size() >= 1 && is.getEnchantments().isEmpty()){
            			if(is.getEnchantments().isEmpty()){
            			ArrowUsed.put(player.getName(), (String) lore.get(0));
            		}
            		}else{
            			ArrowUsed.put(player.getName(), "STANDARD");
            		}
            		// Returning here makes the first arrow stack decide, even if later stacks
            		// carry other lore.
            		return;
                }
            }
           
        }
	}
	
	/**
	 * Records the type on a right click with a bow, so it is set before the launch event reads it;
	 * left clicks and other held items are ignored.
	 */
	@EventHandler
	public void onShoot(PlayerInteractEvent e){
		ItemStack hand = e.getPlayer().getItemInHand();
		if(hand == null){
			return;
		}
		if(hand.getType() != Material.BOW)
			return;
		
		if(e.getAction() != Action.RIGHT_CLICK_AIR && e.getAction() != Action.RIGHT_CLICK_BLOCK){
			return;
		}
		
		rUsedArrow(e.getPlayer());
	}
	
	/**
	 * Records the type the same way when the bow is used on an entity, so right clicks aimed at an
	 * entity also set it.
	 */
	@EventHandler
	public void onInteract(PlayerInteractEntityEvent e){
		ItemStack hand = e.getPlayer().getItemInHand();
		if(hand == null){
			return;
		}
		if(hand.getType() != Material.BOW)
			return;
		
		rUsedArrow(e.getPlayer());
	}
	
	/**
	 * Stamps each player-shot arrow with the shooter's recorded type, or STANDARD when none is
	 * recorded, keyed by the arrow's UUID for the later hit handlers.
	 */
	@EventHandler
	public void onShootArrow(ProjectileLaunchEvent event){
		if(!(event.getEntity().getShooter() instanceof Player)){
			return;
		}
		if(!(event.getEntity() instanceof Arrow)){
			return;
		}else{
			
		Arrow arrow = (Arrow) event.getEntity();
		String shooter = ((Player) arrow.getShooter()).getName();
		String type;
		if(ArrowUsed.containsKey(shooter)){
			type = ArrowUsed.get(shooter);
		}else{
			type = "STANDARD";
		}
	    arrowType.put(arrow.getUniqueId(), type);
		
		}
	}
	
	/**
	 * Each branch compares the arrow's tag with one configured lore line and, if the shooter is
	 * permitted, applies that effect and removes the arrow; durations and amplifiers come from the
	 * plugin fields.
	 */
	@EventHandler
	public void onHit(EntityDamageByEntityEvent event){
		Entity E = event.getEntity();
		UUID uuid = event.getDamager().getUniqueId();
		if(!(event.getDamager() instanceof Arrow) || !arrowType.containsKey(uuid)){
			return;
		}else{
			// Only living targets are affected. In a world with PvP off, players are skipped, while
			// other entities are still affected.
			if(E instanceof LivingEntity && (E.getWorld().getPVP() || !(E instanceof Player))){
			Arrow arrow = (Arrow) event.getDamager();
			// The cast holds because onShootArrow only tags arrows whose shooter is a Player.
			Player Shooter = (Player) arrow.getShooter();
		if(arrowType.get(uuid).equals(plugin.crippling)){
			if(Shooter.hasPermission("craftarrow.cripple") || Shooter.hasPermission("craftarrow.all") || Shooter.isOp()){
			((LivingEntity) E).addPotionEffect(new PotionEffect(PotionEffectType.SLOW, plugin.cripplingd, plugin.cripplingp));
			event.getDamager().remove();
			}
		}
		// Confusion and blindness use a fixed amplifier of 1 instead of a configured power.
		if(arrowType.get(uuid).equals(plugin.confusion)){
			if(Shooter.hasPermission("craftarrow.confusion") || Shooter.hasPermission("craftarrow.all") || Shooter.isOp()){
			((LivingEntity) E).addPotionEffect(new PotionEffect(PotionEffectType.CONFUSION, plugin.confusiond, 1));
			event.getDamager().remove();
			}
		}
		if(arrowType.get(uuid).equals(plugin.poison)){
			if(Shooter.hasPermission("craftarrow.poison") || Shooter.hasPermission("craftarrow.all") || Shooter.isOp()){
			((LivingEntity) E).addPotionEffect(new PotionEffect(PotionEffectType.POISON, plugin.poisond, plugin.poisonp));
			event.getDamager().remove();
			}
			}
		if(arrowType.get(uuid).equals(plugin.shuffle)){
			
			if(Shooter.hasPermission("craftarrow.shuffle") || Shooter.hasPermission("craftarrow.all") || Shooter.isOp()){
			// Both locations are captured before either teleport, so the target lands on the
			// shooter's old spot and the shooter lands on the target's old spot.
			Location loc1 = E.getLocation();
			Location loc2 = Shooter.getLocation();
		
			E.teleport(loc2);
			Shooter.teleport(loc1);
			
			
			event.getDamager().remove();
			}
		}
		if(arrowType.get(uuid).equals(plugin.weakness)){
			if(Shooter.hasPermission("craftarrow.weakness") || Shooter.hasPermission("craftarrow.all") || Shooter.isOp()){
			((LivingEntity) E).addPotionEffect(new PotionEffect(PotionEffectType.WEAKNESS, plugin.weaknessd, plugin.weaknessp));
			event.getDamager().remove();
			}
		}
		if(arrowType.get(uuid).equals(plugin.blinding)){
			if(Shooter.hasPermission("craftarrow.blinding") || Shooter.hasPermission("craftarrow.all") || Shooter.isOp()){
			((LivingEntity) E).addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, plugin.blindingd, 1));
			event.getDamager().remove();
			}
			}
			}
		}
	}
	
	/**
	 * Handles projectile hits of tagged arrows: the tag's removal is scheduled, then teleport,
	 * explosion or lightning is applied at the arrow's position when the shooter is permitted.
	 */
	@EventHandler
	public void onhitFloor(ProjectileHitEvent event){
		UUID uuid = event.getEntity().getUniqueId();
		if(!(event.getEntity() instanceof Arrow) || !arrowType.containsKey(uuid)){
			return;
			}else{
				
		// The entry is dropped a tick after the landing, once the hit that may follow it has read
		// it.
		plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
			public void run() {
				arrowType.remove(uuid);
			}
		}, 1L);
	
		// The tag is still present here, because the scheduled removal runs a tick later.
		if(arrowType.get(uuid).equals(plugin.teleport)){
			Player Shooter = (Player) event.getEntity().getShooter();
			if(Shooter.hasPermission("craftarrow.teleport") || Shooter.hasPermission("craftarrow.all") || Shooter.isOp()){
			Location loc = event.getEntity().getLocation();
			// The shooter is moved to where the arrow stopped.
			Shooter.teleport(loc);
			event.getEntity().remove();
			}
		}
		
		if(arrowType.get(uuid).equals(plugin.tnt)){
			Location loc = event.getEntity().getLocation();
			Player Shooter = (Player) event.getEntity().getShooter();
			
			if(Shooter.hasPermission("craftarrow.explosive") || Shooter.hasPermission("craftarrow.all") || Shooter.isOp()){
			// Explosion strength comes from Recipes.Explosive.Power.
			event.getEntity().getWorld().createExplosion(loc,plugin.tntpower);
			event.getEntity().remove();
			}
		}
		
		if(arrowType.get(uuid).equals(plugin.tnt2)){
			Location loc = event.getEntity().getLocation();
			Player Shooter = (Player) event.getEntity().getShooter();
			
			if(Shooter.hasPermission("craftarrow.tnt") || Shooter.hasPermission("craftarrow.all") || Shooter.isOp()){
			// Uses power 0, unlike the explosive type's configured power.
			event.getEntity().getWorld().createExplosion(loc,0F);
			event.getEntity().remove();
			}
		}
			
		if(arrowType.get(uuid).equals(plugin.lightning)){
			Location loc = event.getEntity().getLocation();
			Player Shooter = (Player) event.getEntity().getShooter();
			
			if(Shooter.hasPermission("craftarrow.lightning") || Shooter.hasPermission("craftarrow.all") || Shooter.isOp()){
			event.getEntity().getWorld().strikeLightning(loc);
			event.getEntity().remove();
			}
		}
			}
	}
}
