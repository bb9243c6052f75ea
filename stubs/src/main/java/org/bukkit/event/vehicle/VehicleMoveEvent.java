// Stand-in for the Bukkit API.
package org.bukkit.event.vehicle;

import org.bukkit.entity.Vehicle;

public class VehicleMoveEvent extends VehicleEvent {
	public VehicleMoveEvent(Vehicle vehicle) { super(vehicle); }
}
