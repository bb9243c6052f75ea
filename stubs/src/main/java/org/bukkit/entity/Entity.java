// Stand-in for the Bukkit API.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.util.Vector;

public interface Entity {
	UUID getUniqueId();
	Location getLocation();
	World getWorld();
	Vector getVelocity();
	void setVelocity(Vector velocity);
	Entity getPassenger();
	boolean eject();
	void remove();
}
