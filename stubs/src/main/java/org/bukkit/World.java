// Stand-in for the Bukkit API.
package org.bukkit;

import org.bukkit.block.Block;

public interface World {
	Block getBlockAt(Location location);
	Block getBlockAt(int x, int y, int z);
	boolean createExplosion(Location location, float power, boolean setFire);
}
