// Stand-in for a Bukkit server's world: blocks made as air on first look-up, explosions kept.
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;

public class StandinWorld implements World {
	public final List<Explosion> explosions = new ArrayList<Explosion>();
	private final Map<String, StandinBlock> blocks = new HashMap<String, StandinBlock>();

	public Block getBlockAt(Location l) {
		return getBlockAt((int) Math.floor(l.getX()), (int) Math.floor(l.getY()), (int) Math.floor(l.getZ()));
	}

	public StandinBlock getBlockAt(int x, int y, int z) {
		String key = x + "," + y + "," + z;
		if (!blocks.containsKey(key)) blocks.put(key, new StandinBlock(x, y, z));
		return blocks.get(key);
	}

	/**
	 * This only logs and records the explosion and always returns true, while a Bukkit world also
	 * damages blocks and entities.
	 */
	public boolean createExplosion(Location location, float power, boolean setFire) {
		Logger.getLogger("Server").info("Explosion at " + location + ", power " + power + (setFire ? ", with fire" : ""));
		explosions.add(new Explosion(location, power, setFire));
		return true;
	}

	public static class Explosion {
		public final Location location;
		public final float power;
		public final boolean fire;

		Explosion(Location location, float power, boolean fire) {
			this.location = location;
			this.power = power;
			this.fire = fire;
		}
	}
}
