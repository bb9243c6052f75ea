// Stand-in for the Bukkit API.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Event;

/**
 * Keeps no radius or fire flag, unlike Bukkit's event, which carries both and lets handlers change
 * them.
 */
public class ExplosionPrimeEvent extends Event {
	private final Entity entity;

	public ExplosionPrimeEvent(Entity entity) { this.entity = entity; }
	public Entity getEntity() { return entity; }
}
