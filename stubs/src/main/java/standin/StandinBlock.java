// Stand-in for a Bukkit server's block; a sign block (63 or 68) keeps four lines.
package standin;

import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Sign;

public class StandinBlock implements Block {
	private final int x, y, z;
	private final String[] lines = { "", "", "", "" };
	private int typeId;
	private byte data;

	StandinBlock(int x, int y, int z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public void setType(int typeId, int data) {
		this.typeId = typeId;
		this.data = (byte) data;
	}

	public int getTypeId() { return typeId; }
	public byte getData() { return data; }
	public int getX() { return x; }
	public int getY() { return y; }
	public int getZ() { return z; }

	// A snapshot: a sign's lines reach the block on update().
	public BlockState getState() {
		if (typeId != 63 && typeId != 68) return new BlockState() { };
		final String[] copy = lines.clone();
		return new Sign() {
			public String getLine(int index) { return copy[index]; }
			public void setLine(int index, String line) { copy[index] = line; }
			public boolean update() {
				System.arraycopy(copy, 0, lines, 0, lines.length);
				return true;
			}
		};
	}
}
