// Stand-in for the Bukkit API.
package org.bukkit.block;

public interface Block {
	int getTypeId();
	byte getData();
	BlockState getState();
	int getX();
	int getY();
	int getZ();
}
