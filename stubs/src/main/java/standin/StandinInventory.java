// Stand-in for a Bukkit server's player inventory.
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class StandinInventory implements PlayerInventory {
	public final List<ItemStack> stacks = new ArrayList<ItemStack>();

	public boolean contains(Material material) {
		for (ItemStack stack : stacks) {
			if (stack.getType() == material) return true;
		}
		return false;
	}

	/**
	 * Each stack is appended as its own entry and nothing is ever left over, unlike Bukkit, which
	 * merges items into matching stacks up to their limit and hands back what did not fit.
	 */
	public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
		stacks.addAll(Arrays.asList(items));
		return new HashMap<Integer, ItemStack>();
	}
}
