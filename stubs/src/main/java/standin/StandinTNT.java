// Stand-in for a Bukkit server's primed TNT.
package standin;

import org.bukkit.Location;
import org.bukkit.entity.TNTPrimed;

public class StandinTNT extends StandinEntity implements TNTPrimed {
	public StandinTNT(Location location) { super(location); }
}
