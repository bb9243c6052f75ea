/*
 * Handles server events for minecart behaviour, TNT limits, converting chat text to Hangul and
 * tagging signs, each switched on by MCT's config sections. onVehicleMove keeps one VehicleLogger
 * per moving cart in vl, storing its last two positions and any speed set by the block beneath it.
 * onVehicleCollision reads that logged displacement to decide whether a stopped cart explodes, so
 * it depends on onVehicleMove having run first. Entries are created, refreshed and expired only in
 * onVehicleMove.
 */
package jalbeTia.mc.MCT;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.entity.Minecart;
import org.bukkit.entity.Player;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.entity.Vehicle;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.ExplosionPrimeEvent;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.vehicle.VehicleBlockCollisionEvent;
import org.bukkit.event.vehicle.VehicleDestroyEvent;
import org.bukkit.event.vehicle.VehicleExitEvent;
import org.bukkit.event.vehicle.VehicleMoveEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.util.Vector;

public class MCTListener implements Listener {
	MCT mct;
	Logger log;
	ArrayList<VehicleLogger> vl;
	/**
	 * Milliseconds an entry in vl may go without an update before onVehicleMove drops it, i.e.
	 * three seconds.
	 */
	final long PERIOD=3000;
	
	public MCTListener(MCT mct)
	{
		this.mct = mct;
		this.log = mct.log;
		this.vl = new ArrayList<VehicleLogger>();
		// Registering here means constructing the listener is enough to start receiving events.
		mct.getServer().getPluginManager().registerEvents(this, mct);
	}
	
	@EventHandler(priority=EventPriority.HIGHEST)
	public void onVehicleDestroyed(VehicleDestroyEvent vde)
	{
		if(!mct.getMinecartConfig().getBoolean("enableAutoRemove")) return;
		if(vde.getVehicle() instanceof Minecart)
		{
			// Only carts broken by a player are handled: the event is cancelled and the cart
			// removed directly, and the player gets one cart only if the inventory holds none.
			if(vde.getAttacker() instanceof Player)
			{
				Player p = (Player)vde.getAttacker();
				if(!p.getInventory().contains(Material.MINECART))
					p.getInventory().addItem(new ItemStack(Material.MINECART,1));
				vde.setCancelled(true);
				vde.getVehicle().remove();
			}
		}
	}
	
	@EventHandler(priority=EventPriority.HIGHEST)
	public void onVehicleExit(VehicleExitEvent vee)
	{
		if(!mct.getMinecartConfig().getBoolean("enableAutoRemove")) return;
		if(vee.getVehicle() instanceof Minecart)
		{
			if(vee.getExited() instanceof Player)
			{
				Player p = (Player)vee.getExited();
				if(!p.getInventory().contains(Material.MINECART))
					p.getInventory().addItem(new ItemStack(Material.MINECART,1));
				vee.getVehicle().remove();
			}
		}
	}
	
	@EventHandler
	public void onVehicleCollision(VehicleBlockCollisionEvent vbce)
	{
		if(!mct.getMinecartConfig().getBoolean("enableAccident")) return;
		Vehicle vehicle = vbce.getVehicle();
		// Empty carts never cause an accident.
		if(vehicle.getPassenger()==null) return;
		double speed=0;
		// Speed is the distance between the cart's last two logged positions, not its entity
		// velocity; it stays 0 when the cart has no entry.
		for(int i=0;i<vl.size();i++)
		{
			if(vl.get(i).id.equals(vehicle.getUniqueId()))
			{
				speed = vl.get(i).getVelocity();
				break;
			}
		}
		// A hit only counts as a crash once the cart has nearly stopped.
		if(vehicle.getVelocity().length()>=0.1) return;
		log.info("*** Vehicle-Wall collision occured! ***");
		log.info("CAUSED BY : "+vehicle.getPassenger().toString());
		log.info("LOCATION : "+vehicle.getLocation().toString());
		log.info("SPEED : "+speed);
		// Below speed 1.0 the passenger is only ejected; from 1.0 an explosion of power
		// (speed/2)^1.2 follows, e.g. speed 4.0 gives about 2.30; from 4.0 it also sets fire.
		boolean fire = (speed>=4.0);
		vehicle.eject();
		if(speed>=1.0)
		{
			vehicle.getWorld().createExplosion(vehicle.getLocation(),(float)Math.pow(speed/2.0, 1.2), fire);
		}
	}
	
	private static Location below(Location l)
	{
		return new Location(l.getWorld(),l.getX(),l.getY()-1.0,l.getZ());
	}
	
	/**
	 * True for three fixed block type ids.
	 */
	private static boolean isRail(Block b)
	{
		if(b.getTypeId() == 27||b.getTypeId() == 28||b.getTypeId() == 66)
			return true;
		return false;
	}
	
	@EventHandler(priority=EventPriority.HIGHEST)
	public void onVehicleMove(VehicleMoveEvent vme)
	{
		Vehicle v = vme.getVehicle();
		if(!(v instanceof Minecart)) return;
		// Near-stationary carts are skipped, so their logged state is kept.
		if(v.getVelocity().length()<0.05) return;
		Minecart m = (Minecart)v;
		if(m.getLocation().getY()<-1.0) {
			m.remove();
			return;
		}
		double constantSpeed = -1;
		boolean isBrake=false;
		Block b = m.getWorld().getBlockAt(below(m.getLocation()));
		// Each entry holds an integer id, an integer data (-1 matches any) and a double speed; the
		// last matching entry wins, and a negative speed marks a brake.
		List<Map<?,?> >speeds = mct.getMinecartConfig().getMapList("speeds");
		for(Map<?,?> map:speeds)
		{
			int _id = (Integer) map.get("id");
			
			if(b.getTypeId()==_id)
			{
				int _data = (Integer) map.get("data");
				if(b.getData()==_data||_data==-1)
				{
					constantSpeed = (Double) map.get("speed");
					isBrake = (constantSpeed<0);
				}
			}
		}
		// For example, a configured 1.5 with the default multiplier becomes 1.2.
		if(constantSpeed>0) constantSpeed*=mct.getMinecartConfig().getDouble("multiplier",0.8);
		
		// With no rail under or at the cart, it is treated as braking, which clears any held
		// speed.
		if(!(isRail(b)||isRail(m.getWorld().getBlockAt(b.getX(),b.getY()+1,b.getZ())))) { constantSpeed=-1.0; isBrake=true; }
		
		// Apply the tracked speed to this cart and drop stale entries of other carts
		boolean flag=false;
		long now = (new Date()).getTime();
		for(int i=0;i<vl.size();i++)
		{
			if(vl.get(i).id.equals(m.getUniqueId()))
			{
				flag=true;
				// A block with no matching entry keeps the stored speed, so a boosted cart stays
				// boosted until a brake or off-rail block.
				vl.get(i).constantSpeed = (constantSpeed<0&&!isBrake)?vl.get(i).constantSpeed:constantSpeed;
				if(vl.get(i).constantSpeed>0) {
					constantSpeed = vl.get(i).constantSpeed;
					// Max speed never drops below 0.4; the velocity keeps its direction but takes
					// the held speed as its length.
					m.setMaxSpeed(constantSpeed>0.4?constantSpeed:0.4);
					Vector vel = m.getVelocity().normalize().multiply(constantSpeed);
					m.setVelocity(vel);
				}
				else m.setMaxSpeed(0.4);
				vl.get(i).update(m);
				break;
			}
			// Only entries scanned before this cart's own entry can expire, because of the break;
			// i-- keeps the index on the next entry.
			if(now-vl.get(i).time>PERIOD)
			{
				vl.remove(i--);
			}
		}
		// A new cart is logged with this move's speed, but its velocity is not changed on this
		// first event.
		if(!flag)
		{
			vl.add(new VehicleLogger(m));
			vl.get(vl.size()-1).constantSpeed = constantSpeed;
		}
	}
	
	@EventHandler(priority=EventPriority.HIGHEST)
	public void onBlockPlace(BlockPlaceEvent event)
	{
		if(!mct.getTNTConfig().getBoolean("restrictTNTPlacement")) return;
		if(event.getBlockPlaced().getTypeId()==46)
		{
			// The warning is logged and passed to holders of mct.TNT whether or not the placement
			// was blocked.
			if(!event.getPlayer().hasPermission("mct.TNT")) event.setCancelled(true);
			log.warning(event.getPlayer().getName()+" tried to place TNT.");
			mct.sendMessages("mct.TNT", "TNT warning : "+event.getPlayer().getName()+" tried to place TNT.");
		}
	}
	
	@EventHandler(priority=EventPriority.HIGHEST)
	public void onExplosionPrime(ExplosionPrimeEvent epe)
	{
		// Both prime and explode are cancelled so primed TNT neither starts nor completes an
		// explosion.
		if(!mct.getTNTConfig().getBoolean("disableTNTExplode")) return;
		if(epe.getEntity()!=null&&epe.getEntity() instanceof TNTPrimed)
			epe.setCancelled(true);
	}
	
	@EventHandler(priority=EventPriority.HIGHEST)
	public void onEntityExplode(EntityExplodeEvent eee)
	{
		if(!mct.getTNTConfig().getBoolean("disableTNTExplode")) return;
		if(eee.getEntity()!=null&&eee.getEntity() instanceof TNTPrimed)
			eee.setCancelled(true);
	}
	
	// Segments between delimiters (odd positions) are converted to Hangul
	private String processString(String s)
	{
		// hangulDelim is a regular expression; with "%", "a %bc% d" splits into "a ", "bc", " d"
		// and only "bc" is converted. Delimiters are dropped, and an unclosed one converts the
		// rest.
		String[] strings = s.split(mct.getConfig().getString("hangulDelim"));
		String str="";
		for(int i=0;i<strings.length;i++)
		{
			if(i%2==0) str=str+strings[i];
			else str=str+Hangul.englishToHangul(strings[i]);
		}
		return str;
	}
	
	/**
	 * LOWEST runs this before other handlers see the message.
	 */
	@EventHandler(priority=EventPriority.LOWEST)
	public void onPlayerChat(PlayerChatEvent pce)
	{
		pce.setMessage(processString(pce.getMessage()));
	}
	
	@EventHandler(priority=EventPriority.LOWEST)
	public void onPlayerCommandPreprocess(PlayerCommandPreprocessEvent pcpe)
	{
		pcpe.setMessage(processString(pcpe.getMessage()));
	}
	
	@EventHandler(priority=EventPriority.NORMAL)
	public void onSignChange(SignChangeEvent sce)
	{
		Player player = sce.getPlayer();
		String[] lines = sce.getLines();
		for(int i=0;i<lines.length;i++)
		{
			// Matches a line of only &#N; with no leading zeros; "&#12;" yields id 12 via
			// substring.
			if(lines[i].matches("\\&\\#([1-9][0-9]*|0);"))
			{
				int id = Integer.parseInt(lines[i].substring(2,lines[i].length()-1), 10);
				if(id>=0&&id<100)
				{
					if(sce.getBlock().getState() instanceof Sign)
					{
						FixedMetadataValue fmv = new FixedMetadataValue(mct, sce.getBlock());
						// The sign block is stored on the player under a key per id, e.g.
						// SIGNID12.
						player.setMetadata("SIGNID"+id, fmv);
						player.sendMessage("Use /smsg "+id+" <text> to set text.");
					}
				}
			}
		}
	}
}
