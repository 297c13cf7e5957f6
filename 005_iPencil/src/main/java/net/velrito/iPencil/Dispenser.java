/*
 * Gives special effects to arrows fired by dispensers, configured from the ArrowEffects.yml file
 * in the CraftArrows plugin folder. When a dispenser fires an arrow, its first lore line is saved
 * in arrowtypeused. The launch event that follows stores that value against the projectile's UUID
 * for any shooterless arrow. When a tracked arrow lands, the stored text is compared with the
 * configured descriptions to place webs, play sounds, explode or call lightning. When it hits a
 * living entity, the same comparison adds potion effects, fire or bonus damage.
 */
package net.velrito.iPencil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockDispenseEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.entity.ProjectileLaunchEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Dispenser extends JavaPlugin implements Listener {

	
	// Arrow type (first lore line) of each arrow shot by a dispenser, keyed by the projectile's UUID
	private static HashMap <UUID, String > arrowType = new HashMap <UUID, String>();	
	

	/**
	 * Arrow type of the most recent dispensed arrow, "none" before the first. It is set by the
	 * dispense event and read by the launch event that follows, so the two must fire in that order
	 * for the same arrow.
	 */
	public String arrowtypeused = "none";
	/**
	 * Description texts read from config. An arrow gets an effect only when its stored lore line
	 * equals one of these exactly. The checks are separate ifs rather than else-ifs, so two
	 * recipes with the same Desc would both fire on one arrow.
	 */
	public String crippling,water,push,sound,blinding,weakness,tnt,tnt2,lightning,confusion,poison,fire,piercing,razor,net,witherarrow;
	public Boolean removewater,removewebs,tntblockdamage;
	/**
	 * Settings ending in d are durations in ticks, for PotionEffect or setFireTicks. Those ending
	 * in p are potion amplifiers or bonus damage. getInt returns 0 for a missing key.
	 */
	public int tntpower,cripplingd,blindingd,weaknessd,confusiond,poisond,fired,cleanupwaterdelay,cleanupwebdelay, pushpower,poisonp,weaknessp,cripplingp,piercingp,lightningc,razorp;
	
	/**
	 * The relative path is resolved against the server's working directory, so this plugin reads
	 * the CraftArrows plugin's file instead of its own folder.
	 */
	File arrowfile;
	FileConfiguration arrow;
	
	/**
	 * If CraftArrows is absent, the plugin disables itself and returns before registering
	 * listeners or loading config, so none of its handlers run.
	 */
	public void onEnable(){
		PluginManager pm = getServer().getPluginManager();
		if(pm.getPlugin("CraftArrows") != null){
			getLogger().info("CraftArrows found and hooked into!");
		} else{
			getLogger().info("CraftArrows not found, disabling plugin!");
			pm.disablePlugin(this);
			return;
		}
		pm.registerEvents(this,this);
		arrowfile = new File("plugins/CraftArrows/ArrowEffects.yml");
		arrow = new YamlConfiguration();
		loadYamls();
	}
		/**
		 * A failed load is only printed. The reads below still run and fall back to defaults: null
		 * strings, 0 ints and false booleans. With a null description, the equals checks in the
		 * handlers never match, so that effect is silently off.
		 */
		public void loadYamls() {
			try {
				arrow.load(arrowfile);
			} catch (Exception e) {
				e.printStackTrace();
			}
			crippling = arrow.getString("Recipes.Crippling.Desc");
			blinding = arrow.getString("Recipes.Blinding.Desc");
			weakness = arrow.getString("Recipes.Weakness.Desc");
			tnt = arrow.getString("Recipes.Explosive.Desc");
			lightning = arrow.getString("Recipes.Lightning.Desc");
			confusion = arrow.getString("Recipes.Confusion.Desc");
			tnt2 = arrow.getString("Recipes.Tnt.Desc");
			poison = arrow.getString("Recipes.Poison.Desc");
			fire = arrow.getString("Recipes.Fire.Desc");
			piercing = arrow.getString("Recipes.Piercing.Desc");
			razor = arrow.getString("Recipes.Razor.Desc");
			net = arrow.getString("Recipes.Net.Desc");
			water = arrow.getString("Recipes.Water.Desc");
			sound = arrow.getString("Recipes.Sound.Desc");
			push = arrow.getString("Recipes.Push.Desc");
			witherarrow = arrow.getString("Recipes.Wither.Desc");
			
			tntblockdamage = arrow.getBoolean("Recipes.Explosive.BlockDamage");
			
			cripplingd = arrow.getInt("Recipes.Crippling.Duration");
			blindingd = arrow.getInt("Recipes.Blinding.Duration");
			weaknessd = arrow.getInt("Recipes.Weakness.Duration");
			confusiond = arrow.getInt("Recipes.Confusion.Duration");
			poisond = arrow.getInt("Recipes.Poison.Duration");
			fired = arrow.getInt("Recipes.Fire.Duration");
			cleanupwaterdelay = arrow.getInt("Recipes.Water.CleanUpWaterDelay");
			cleanupwebdelay = arrow.getInt("Recipes.Net.CleanUpWebsDelay");
			
			tntpower = arrow.getInt("Recipes.Explosive.Power");
			pushpower = arrow.getInt("Recipes.Push.Power");
			poisonp = arrow.getInt("Recipes.Poison.Power");
			weaknessp = arrow.getInt("Recipes.Weakness.Power");
			cripplingp = arrow.getInt("Recipes.Crippling.Power");
			piercingp = arrow.getInt("Recipes.Piercing.BonusDamage");
			lightningc = arrow.getInt("Recipes.Lightning.Count");
			razorp = arrow.getInt("Recipes.Razor.BonusDamage");
			
			removewater = arrow.getBoolean("Recipes.Water.CleanUpWater");
			removewebs = arrow.getBoolean("Recipes.Net.CleanUpWebs");
			
		}
	
 	/**
 	 * Only arrow items change arrowtypeused. Dispensing any other item leaves the previous value
 	 * in place for the next launch.
 	 */
 	@EventHandler
	public void DispenserShoot(BlockDispenseEvent event){

 		ItemStack item = event.getItem();
 		
		if(item.getType() == Material.ARROW){
			
			List<? extends Object>lore;
			
			if (item.getItemMeta().hasLore()){
				
				lore = item.getItemMeta().getLore();
				
			}
			else{
				lore = new ArrayList<Object>(); 
			}
			
			// Example: an unenchanted arrow with lore ["Slows target", ...] sets "Slows target".
			// An enchanted arrow, or one without lore, resets the value to "none".
			if (lore.size() >=1 && item.getEnchantments().isEmpty()){
				if(item.getEnchantments().isEmpty()){
					arrowtypeused = (String)lore.get(0); 
				}
				
			}else {
				arrowtypeused = "none";
			}
		}
		
	}
 	
 	/**
 	 * A null shooter is how a dispenser-fired arrow is recognised here. The value recorded is
 	 * whatever the latest dispense left, including "none".
 	 */
 	@EventHandler
 	public void onShootArrow(ProjectileLaunchEvent event){
 		
 		UUID uuid = event.getEntity().getUniqueId();
 		 
 		if (event.getEntity().getShooter() == null && 
 				event.getEntity() instanceof Arrow){
 		
   			arrowType.put(uuid, arrowtypeused);  
   			
   		}
   
    }
   	
 	/**
 	 * The four horizontal neighbours plus the block below. UP is absent, so the net branch covers
 	 * the level above through its own ring around locAbove.
 	 */
 	private static List <BlockFace> faces = Arrays.asList(
 		    BlockFace.NORTH, 
 	        BlockFace.EAST,
 	        BlockFace.SOUTH, 
 	        BlockFace.WEST,
 	        BlockFace.DOWN);
 	
	/**
	 * Runs at HIGHEST priority for tracked shooterless arrows. The stored type is tested against
	 * net, sound, explosive and lightning in turn.
	 */
	@EventHandler(priority=EventPriority.HIGHEST)
	public void onhitFloor(final ProjectileHitEvent event){
		
		
		UUID uuid = event.getEntity().getUniqueId();
		
		if (event.getEntity().getShooter() == null && arrowType.containsKey(uuid)){
			
			// The entry is dropped a tick after the landing, once the hit that may follow it has
			// read it.
			event.getEntity().getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
				
				@Override
				public void run() {
					arrowType.remove(uuid);
				}
				
			}, 1L);
			
			// Webs go into air or snow blocks only. If the landing block itself is neither,
			// nothing is placed, because all three rings sit inside that check. Example: landing
			// in open air at y=64 gives the centre, four neighbours at y=64, 63 and 65, and the
			// blocks at y=63 and 62. That is at most 15 webs, since the ring at 65 finds y=64
			// already webbed.
			if (arrowType.get(uuid).equals(net)){
				
				Location loc = event.getEntity().getLocation();
				final Location locBelow = loc.clone().add(0, -1, 0);
				final Location locAbove = loc.clone().add(0, 1, 0);
				
				Random rand = new Random();
				if(loc.getBlock().getType() == Material.AIR || loc.getBlock().getType()==Material.SNOW)
				{
					
					loc.getBlock().setType(Material.WEB);
					
				if(removewebs==true)
				{
									
				// The centre web clears after cleanupwebdelay plus 1 to 40 ticks; surrounding webs
				// add 1 to 60. The random extra makes the webs disappear unevenly instead of all
				// at once.
				int randomNum = rand.nextInt(40) + 1;
				event.getEntity().getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
						
					@Override
					public void run() {
						loc.getBlock().setType(Material.AIR);	
								}
						
				}, cleanupwebdelay+randomNum);  
					}
					
				for (int faceIndex=0; faceIndex<faces.size(); faceIndex++) 
				{
					
					
					
					Block relative = loc.getBlock().getRelative(faces.get(faceIndex));
					
					Material type = relative.getType();
					
					if(type.equals(Material.AIR) || type.equals(Material.SNOW)){
								
						relative.setType(Material.WEB);
						
					if(removewebs==true){
							
						int randomNum = rand.nextInt(60) + 1;
						final Location finish = relative.getLocation();
						event.getEntity().getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
						
						@Override
						public void run() {
							finish.getBlock().setType(Material.AIR);	
									}
						
						}, cleanupwebdelay+randomNum);
						}
						
					}
				  }	
						
									
				for (int faceIndex=0; faceIndex<faces.size(); faceIndex++) 
				{
					
					Block relative = locBelow.getBlock().getRelative(faces.get(faceIndex));
					
					Material type = relative.getType();
					
					if(type.equals(Material.AIR) || type.equals(Material.SNOW)){
						
						
						relative.setType(Material.WEB);
						
						if(removewebs==true){
						int randomNum = rand.nextInt(60) + 1;
						final Location finish = relative.getLocation();
						event.getEntity().getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
							
							@Override
							public void run() {
								finish.getBlock().setType(Material.AIR);	
										}
							
						}, cleanupwebdelay+randomNum); 
						}
					}
				  }	
				
				
				for (int faceIndex=0; faceIndex<faces.size(); faceIndex++) 
				{
					
					Block relative = locAbove.getBlock().getRelative(faces.get(faceIndex));
					
					Material type = relative.getType();
					
					if(type.equals(Material.AIR) || type.equals(Material.SNOW)){
						
						
						relative.setType(Material.WEB);
						
						if(removewebs==true){
						int randomNum = rand.nextInt(60) + 1;
						final Location finish = relative.getLocation();
						event.getEntity().getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
							
							@Override
							public void run() {
								finish.getBlock().setType(Material.AIR);	
										}
							
						}, cleanupwebdelay+randomNum); 
						}
					}
				  }		
				
				} 
				
				// The arrow entity is removed whether or not any web was placed.
				event.getEntity().remove();
				
			}
				
			
			// The four sounds play 0, 10, 20 and 30 ticks after landing, which is half a second
			// apart at 20 ticks per second. They all reuse the captured landing location.
			if (arrowType.get(uuid).equals(sound)){
				
				final Location loc = event.getEntity().getLocation();
				
				
				loc.getWorld().playSound(loc,  Sound.ENDERDRAGON_DEATH, 100, 1);
				event.getEntity().getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
					
					@Override
					public void run() {
						loc.getWorld().playSound(loc,  Sound.ENDERMAN_SCREAM, 100, 1);
		            	    }
					
				}, 10L);
			
			
				event.getEntity().getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
					
					@Override
					public void run() {
						loc.getWorld().playSound(loc,  Sound.BAT_TAKEOFF, 100, 1);
							}
				
				}, 20L);
		
		
				event.getEntity().getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
				
					@Override
					public void run() {
						loc.getWorld().playSound(loc,  Sound.GHAST_SCREAM, 100, 1);
							}
						
					}, 30L);
		
				event.getEntity().remove();
			}
			

			// With BlockDamage true, the two-argument createExplosion breaks blocks. Otherwise the
			// overload with setFire and breakBlocks both false leaves terrain untouched, at the
			// same power.
			if (arrowType.get(uuid).equals(tnt)){
			Location loc = event.getEntity().getLocation();
			if (tntblockdamage){
				event.getEntity().getWorld().createExplosion(loc, tntpower);
				event.getEntity().remove();
			}else{
				event.getEntity().getWorld().createExplosion(loc.getX(), loc.getY(), loc.getZ(), tntpower, false, false);
				event.getEntity().remove();
				}
			}
			
			if (arrowType.get(uuid).equals(lightning)){
				Location loc = event.getEntity().getLocation();
				// The loop is inclusive, so it strikes lightningc + 1 times: Count 3 gives 4
				// strikes, and Count 0 still gives one.
				for (int i = 0; i <= lightningc; i++){
				event.getEntity().getWorld().strikeLightning(loc);
				}
				event.getEntity().remove();
				
			}
		}
	}
	

    /**
     * At HIGHEST priority, the damage set here is applied after lower-priority listeners have run.
     * Each matching branch applies its effect and removes the arrow entity.
     */
    @EventHandler(priority=EventPriority.HIGHEST)
 	public void onHit(EntityDamageByEntityEvent event){
 		
 		UUID uuid = event.getDamager().getUniqueId();
 	
 		Entity victim = event.getEntity();	
 		
 	    	if(event.getDamager() instanceof Arrow){
 	    	
 	    		Arrow arrow = (Arrow) event.getDamager();
 	    	
 	    		LivingEntity whoshot = arrow.getShooter();
 	    	
 	    		// Only shooterless arrows recorded at launch get an effect, and only on a living
 	    		// victim, as the casts below need.
 	    		if(whoshot == null && victim instanceof LivingEntity)
 	    		if(arrowType.containsKey(uuid)){
 		
 		
 		
 		// Unlike the Explosive recipe on landing, this recipe acts on a hit. It makes a power-0
 		// explosion at the victim and adds a fixed 4 damage, so a 6-damage hit becomes 10.
 		if (arrowType.get(uuid).equals(tnt2)){
 			event.getEntity().getWorld().createExplosion(victim.getLocation(), 0);
 			event.setDamage(event.getDamage() + 4);
 			event.getDamager().remove();
 		}
 		
 		// PotionEffect takes duration in ticks and then amplifier, so Duration 100 with Power 1
 		// gives five seconds of level II slowness.
 		if (arrowType.get(uuid).equals(crippling)){
 			((LivingEntity) victim).addPotionEffect(new PotionEffect(PotionEffectType.SLOW, cripplingd, cripplingp));
 			victim.getWorld().playEffect(victim.getLocation(), Effect.POTION_BREAK, 1);
 			event.getDamager().remove();
 			}	
 			   
 		// The bonus applies if any armour slot is filled. A victim wearing only a helmet takes it.
 		// The arrow is removed only when the bonus applies.
 		if (arrowType.get(uuid).equals(piercing)){
 			if( (((LivingEntity) victim).getEquipment().getBoots().getType() != Material.AIR)
 			|| (((LivingEntity) victim).getEquipment().getHelmet().getType() != Material.AIR)
 			|| (((LivingEntity) victim).getEquipment().getChestplate().getType() != Material.AIR)
 			|| (((LivingEntity) victim).getEquipment().getLeggings().getType() != Material.AIR))
 		{event.setDamage(event.getDamage() + piercingp);
 			event.getDamager().remove();
 		}
 		}
 		
 		// The reverse test: the bonus applies if any slot is empty, so only a full four-piece set
 		// avoids it. A victim with just a helmet would also meet the piercing test.
 		if (arrowType.get(uuid).equals(razor)){
 			if( (((LivingEntity) victim).getEquipment().getBoots().getType() == Material.AIR)
 			|| (((LivingEntity) victim).getEquipment().getHelmet().getType() == Material.AIR)
 			|| (((LivingEntity) victim).getEquipment().getChestplate().getType() == Material.AIR)
 			|| (((LivingEntity) victim).getEquipment().getLeggings().getType() == Material.AIR))
 		{event.setDamage(event.getDamage() + razorp);
 			event.getDamager().remove();
 		}
 		}
 		
 		// setFireTicks sets the burn time to fired rather than adding to any fire already on the
 		// victim.
 		if (arrowType.get(uuid).equals(fire)){
 			victim.setFireTicks(fired);
 			victim.getWorld().playEffect(victim.getLocation(), Effect.MOBSPAWNER_FLAMES, 2);
 			event.getDamager().remove();
 			}	

 		// The strength is fixed at amplifier 1; the duration is read from config.
 		if (arrowType.get(uuid).equals(confusion)){
 			((LivingEntity) victim).addPotionEffect(new PotionEffect(PotionEffectType.CONFUSION, confusiond, 1));
 			victim.getWorld().playEffect(victim.getLocation(), Effect.POTION_BREAK, 1);
 			event.getDamager().remove();
 			}
 			
 	
 		if (arrowType.get(uuid).equals(poison)){
 			((LivingEntity) victim).addPotionEffect(new PotionEffect(PotionEffectType.POISON, poisond, poisonp));
 			victim.getWorld().playEffect(victim.getLocation(), Effect.POTION_BREAK, 1);
 			event.getDamager().remove();
 			}
 			
 		if (arrowType.get(uuid).equals(weakness)){
 			((LivingEntity) victim).addPotionEffect(new PotionEffect(PotionEffectType.WEAKNESS, weaknessd, weaknessp));
 			victim.getWorld().playEffect(victim.getLocation(), Effect.POTION_BREAK, 1);
 			event.getDamager().remove();
 			}
 			
 		// As with confusion, the amplifier is fixed at 1 and only the duration comes from config.
 		if (arrowType.get(uuid).equals(blinding)){
 			((LivingEntity) victim).addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, blindingd, 1));
 			victim.getWorld().playEffect(victim.getLocation(), Effect.POTION_BREAK, 1);
 			event.getDamager().remove();
 			}
 			
 		// On an entity hit, lightning strikes once at the victim. Count is used only in the
 		// landing handler.
 		if (arrowType.get(uuid).equals(lightning)){
 			event.getEntity().getWorld().strikeLightning(victim.getLocation());
 			event.getDamager().remove();
 			}
 			
 		}
 		}
 		
 		}
}
