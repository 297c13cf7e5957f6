/*
 * Tags each arrow a player shoots with a custom type and applies that type's effect. A bow
 * right-click on air, a block or an entity makes rUsedArrow read the first arrow stack in the
 * player's inventory and store its type in ArrowUsed under the player's name. The launch event
 * then copies that type into the static arrowType map under the arrow's UUID. Fire arrows are set
 * alight, wither arrows are swapped for a wither skull, and ice arrows get a per-tick freezing
 * task. The right-click must come before the launch, because the launch only reads what the click
 * stored; one tick after a tracked arrow lands, its entry is removed.
 */
package net.velrito.iPencil.CraftArrows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.WitherSkull;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.entity.ProjectileLaunchEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class registerShooting implements Listener {
	
	
	  /**
	   * Supplies the settings read here: enchantbow, permissions, and the fire, witherarrow and
	   * ice type names.
	   */
	  public CraftArrows plugin;
	  public registerShooting(CraftArrows Instance) {
	    plugin = Instance;
	  }	  
	  /**
	   * Four horizontal neighbours plus the block below; UP is absent, so the ice task reaches
	   * upward only through its separate layer above.
	   */
	  static List<BlockFace> faces = Arrays.asList(new BlockFace[] { BlockFace.NORTH, BlockFace.EAST, 
	      		BlockFace.SOUTH, BlockFace.WEST, BlockFace.DOWN });
	  /**
	   * Static and shared by every instance: arrow UUID to type, filled on launch and emptied one
	   * tick after the hit.
	   */
	  private static HashMap<UUID, String> arrowType = new HashMap();
	  /**
	   * Player name to the type chosen at that player's last bow click; entries are only
	   * overwritten, never removed.
	   */
	  private final HashMap<String, String> ArrowUsed = new HashMap();
	  /**
	   * Names of players, emptied one by one by the RemoveSkullshot and RemoveThorused tasks.
	   */
	  public final ArrayList<String> skullshot = new ArrayList<String>();
	  public final ArrayList<String> thorused = new ArrayList<String>();
	  /**
	   * Returns the live map itself, so callers see, and can change, the same entries this
	   * listener uses.
	   */
	  public static HashMap<UUID, String> getMap(){
		 return arrowType;
		  
	  }
	private void rUsedArrow(Player player, String infinity) {
		ItemStack [] iss = player.getInventory().getContents();
		for (ItemStack is : iss) {
			if (is == null) continue;
			if (is.getType() == Material.ARROW) {
				// A stack without lore gets an empty list, so the size check fails and the type
				// becomes STANDARD.
				List lore = is.getItemMeta().hasLore() ? is.getItemMeta().getLore() : new ArrayList();
				if (lore.size() >= 1 && is.getEnchantments().isEmpty()) {
					if(is.getEnchantments().isEmpty()) {
						if (infinity.equals("yes")) {
							ArrowUsed.put(player.getName(), (String)lore.get(0));							
						}
						else {
							ArrowUsed.put(player.getName(), "STANDARD");
						}
					}
				}
				else {
					ArrowUsed.put(player.getName(), "STANDARD");
				}
				break;
			} 
		} 
	} 
	@EventHandler
	public void onShoot(PlayerInteractEvent e)
	{
		ItemStack hand = e.getPlayer().getItemInHand();
		if ((hand != null) && (hand.getType() != Material.AIR)) {
			if ((hand.getType() == Material.BOW) && (e.getAction() == Action.RIGHT_CLICK_AIR || e.getAction() == Action.RIGHT_CLICK_BLOCK)){
				// Passes "no" only for an Infinity bow while enchantbow is false, so such a bow
				// always shoots STANDARD arrows.
				if(!(hand.containsEnchantment(Enchantment.ARROW_INFINITE)&&(!plugin.enchantbow))){
					rUsedArrow(e.getPlayer(), "yes");
				}
				else {
					rUsedArrow(e.getPlayer(), "no");
				}
			}
		}
	}
	@EventHandler
	public void onInteract(PlayerInteractEntityEvent e) {
		ItemStack hand = e.getPlayer().getItemInHand();
		// Same choice for a right-click on an entity; there is no action to check here.
		if ((hand != null) && (hand.getType() == Material.BOW)) {
			if(!(hand.containsEnchantment(Enchantment.ARROW_INFINITE)&&(!plugin.enchantbow))){
				rUsedArrow(e.getPlayer(), "yes");
			}
			else {
				rUsedArrow(e.getPlayer(), "no");
			}
		}
	}  
	  
	  @EventHandler
	  public void onShootArrow(ProjectileLaunchEvent event) {
		  	UUID uuid = event.getEntity().getUniqueId();
			    if ((event.getEntity().getShooter() instanceof Player)&&(event.getEntity() instanceof Arrow))
			    {
			      Arrow arrow = (Arrow)event.getEntity();
			      String	shooter = ((Player)arrow.getShooter()).getName();
				// A player with no earlier bow click shoots STANDARD.
				String type; if(ArrowUsed.containsKey(shooter)){
					type = ArrowUsed.get(shooter);
				}
				else {
					type = "STANDARD";					
				}

				// Every player arrow is stored, STANDARD included, so each containsKey check below
				// passes for it.
				arrowType.put(arrow.getUniqueId(), type);
	    	if (arrowType.containsKey(uuid)) {
	    		if (arrowType.get(uuid).equals(this.plugin.fire))
		        event.getEntity().setFireTicks(200);  
		    }
			      if(arrowType.containsKey(uuid))
			      if (arrowType.get(uuid).equals(plugin.witherarrow)){
	    		Player launcher = (Player)arrow.getShooter();
				// With permissions off anyone qualifies; otherwise the player needs
				// craftarrow.wither, craftarrow.all or op, and without them the arrow flies as a
				// plain arrow.
				if((plugin.permissions == false) || (launcher.hasPermission("craftarrow.wither") || launcher.hasPermission("craftarrow.all") || launcher.isOp())){
					// Cancelling drops the arrow, and the skull takes over its velocity.
					event.setCancelled(true);
					Entity skull = arrow.getShooter().launchProjectile(WitherSkull.class);
					skull.setVelocity(event.getEntity().getVelocity());
				}

			}  
			      if(arrowType.containsKey(uuid))
			      if (arrowType.get(uuid).equals(plugin.ice))
			    	  		{

				Player launcher = (Player)arrow.getShooter();
				// Same permission gate, using craftarrow.ice.
				if((plugin.permissions == false) || (launcher.hasPermission("craftarrow.ice") || launcher.hasPermission("craftarrow.all") || launcher.isOp())){
					final Entity E = event.getEntity();
					// Each tick: freeze the water around the arrow once it hits water, or drop it once it hits a solid block
					new BukkitRunnable() {

						@Override
						public void run() {
							Location loc = E.getLocation();
				        	// Freezes the arrow's block, then the listed faces at three heights.
				        	// For an arrow at y=64, that covers the horizontal neighbours at 63,
				        	// 64 and 65 and the blocks straight below at 63 and 62; the block
				        	// straight above at 65 is never changed.
				        	if (loc.getBlock().getType().equals(Material.WATER) || loc.getBlock().getType().equals(Material.STATIONARY_WATER)){
				        		loc.getBlock().setType(Material.ICE);
				        		loc.getBlock().setType(Material.ICE);
				        		Location loc2 = loc.clone().add(0, -1,0);
				        		Location loc3 = loc.clone().add(0, +1,0);
				        		for(int i=0; i<faces.size() ; i++) {
				        			Block rel = loc.getBlock().getRelative(faces.get(i));
				        			Material t = rel.getType();
				                	if(t.equals(Material.WATER) || t.equals(Material.STATIONARY_WATER)){
					                	rel.setType(Material.ICE);  
					                	}
					              		}	
				        		for(int j=0; j<faces.size() ; j++) {
				        			Block rel = loc2.getBlock().getRelative(faces.get(j));
				        			Material t = rel.getType();
				                	if(t.equals(Material.WATER) || t.equals(Material.STATIONARY_WATER)){
				                		rel.setType(Material.ICE);  
					                	}					              		
				        		}
				        		for(int k=0; k<faces.size() ; k++) {
				        			Block rel = loc3.getBlock().getRelative(faces.get(k));
				        			Material t = rel.getType();
				                	if(t.equals(Material.WATER) || t.equals(Material.STATIONARY_WATER)){
					                	rel.setType(Material.ICE);  
					                	}					              		
				        		}
				        		// The timer stops before the arrow is removed, so the task ends
				        		// after a single freeze.
				        		cancel();
				        		E.remove();
				          		}
				        		else{
				        			// Any non-air block other than water, or the arrow's end (a hit,
				        			// a pick-up), ends the task without freezing.
				        			if(loc.getBlock().getType() != Material.AIR || E.isDead()){
				        				cancel();	
				        				E.remove();
				        			}
				        		}
				        	
				        	
				       
					}
					
				}.runTaskTimer(plugin, 1, 1);
				}
				
			}
				}
		  }
	
	/**
	 * An arrow's entry is dropped a tick after it lands, once the hit that may follow the landing
	 * has read it.
	 */
	@EventHandler
	public void onLand(ProjectileHitEvent event) {
		final UUID uuid = event.getEntity().getUniqueId();
		// Only tracked arrows schedule a removal; other projectiles are ignored.
		if (arrowType.containsKey(uuid)) {
			plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
				public void run() {
					arrowType.remove(uuid);
				}
			}, 1L);
		}
	}
	}
