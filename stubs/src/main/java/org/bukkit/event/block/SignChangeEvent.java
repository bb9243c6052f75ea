// Stand-in for the Bukkit API.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

/**
 * Extends the place event here, unlike Bukkit, where it is a block event of its own and no
 * BlockPlaceEvent.
 */
public class SignChangeEvent extends BlockPlaceEvent {
	private final String[] lines;

	public SignChangeEvent(Block block, Player player, String[] lines) {
		super(block, player);
		this.lines = lines;
	}
	public Block getBlock() { return getBlockPlaced(); }
	public String[] getLines() { return lines; }
}
