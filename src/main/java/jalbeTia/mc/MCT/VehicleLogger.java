/*
 * Holds tracking state for one vehicle: its UUID, current and previous positions, held speed and
 * timestamps. Both positions start at the spawn location, so getVelocity returns 0 until update
 * shifts current to previous.
 */
package jalbeTia.mc.MCT;

import java.util.Date;
import java.util.UUID;

import org.bukkit.entity.Vehicle;

public class VehicleLogger {
	public UUID id;
	public double cx,cy,cz;
	public double px,py,pz;
	/**
	 * -1 means no held speed.
	 */
	public double constantSpeed;
	public long time;
	/**
	 * Milliseconds between the last two updates; 0 before the first.
	 */
	public long dt;
	public VehicleLogger(Vehicle v)
	{
		this.id = v.getUniqueId();
		px = cx = v.getLocation().getX();
		py = cy = v.getLocation().getY();
		pz = cz = v.getLocation().getZ();
		this.time = (new Date()).getTime();
		this.dt = 0;
		this.constantSpeed = -1;
	}
	public void update(Vehicle v)
	{
		if(!this.id.equals(v.getUniqueId())) return;
		px = cx;
		py = cy;
		pz = cz;
		cx = v.getLocation().getX();
		cy = v.getLocation().getY();
		cz = v.getLocation().getZ();
		long now = (new Date()).getTime();
		dt = now-this.time;
		this.time = now;
	}
	public double getVelocity()
	{
		double dx = cx-px, dy = cy-py, dz = cz-pz;
		return Math.sqrt(dx*dx+dy*dy+dz*dz);
	}
}
