// Stand-in for the Bukkit API.
package org.bukkit.entity;

import java.util.List;

import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.plugin.Plugin;

public interface Player extends LivingEntity, CommandSender {
	String getName();
	PlayerInventory getInventory();
	void chat(String message);
	List<MetadataValue> getMetadata(String key);
	void setMetadata(String key, MetadataValue value);
	void removeMetadata(String key, Plugin owningPlugin);
}
