// Stand-in for the Bukkit API.
package org.bukkit.util;

public class Vector {
	private final double x, y, z;

	public Vector(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}
	public double length() { return Math.sqrt(x * x + y * y + z * z); }
	/**
	 * Gives a new vector and leaves this one unchanged, unlike Bukkit, whose normalize and
	 * multiply change the vector in place.
	 */
	public Vector normalize() { return multiply(1 / length()); }
	public Vector multiply(double m) { return new Vector(x * m, y * m, z * m); }
}
