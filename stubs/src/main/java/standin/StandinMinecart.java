// Stand-in for a Bukkit server's minecart.
package standin;

import org.bukkit.Location;
import org.bukkit.entity.Minecart;

public class StandinMinecart extends StandinEntity implements Minecart {
	public double maxSpeed = 0.4;

	public StandinMinecart(Location location) { super(location); }
	/**
	 * Stores any value, even a negative one, unlike Bukkit's minecart, whose speed must be
	 * nonnegative.
	 */
	public void setMaxSpeed(double speed) { maxSpeed = speed; }
}
