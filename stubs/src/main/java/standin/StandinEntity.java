// Stand-in for a Bukkit server's entity.
package standin;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.util.Vector;

public class StandinEntity implements Entity {
	private final UUID id = UUID.randomUUID();
	public Location location;
	public Vector velocity = new Vector(0, 0, 0);
	public Entity passenger;
	public boolean removed;

	public StandinEntity(Location location) { this.location = location; }
	public UUID getUniqueId() { return id; }
	public Location getLocation() { return location; }
	public World getWorld() { return location.getWorld(); }
	public Vector getVelocity() { return velocity; }
	public void setVelocity(Vector velocity) { this.velocity = velocity; }
	public Entity getPassenger() { return passenger; }
	/**
	 * Only sets removed, unlike Bukkit, where the entity is taken out of its world.
	 */
	public void remove() { removed = true; }

	public boolean eject() {
		boolean had = passenger != null;
		passenger = null;
		return had;
	}
}
