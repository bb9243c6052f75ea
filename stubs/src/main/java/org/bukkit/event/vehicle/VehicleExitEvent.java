// Stand-in for the Bukkit API.
package org.bukkit.event.vehicle;

import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Vehicle;

public class VehicleExitEvent extends VehicleEvent {
	private final LivingEntity exited;

	public VehicleExitEvent(Vehicle vehicle, LivingEntity exited) {
		super(vehicle);
		this.exited = exited;
	}
	public LivingEntity getExited() { return exited; }
}
