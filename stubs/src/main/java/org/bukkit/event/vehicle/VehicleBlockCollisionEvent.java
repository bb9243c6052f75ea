// Stand-in for the Bukkit API.
package org.bukkit.event.vehicle;

import org.bukkit.entity.Vehicle;

public class VehicleBlockCollisionEvent extends VehicleEvent {
	public VehicleBlockCollisionEvent(Vehicle vehicle) { super(vehicle); }
}
