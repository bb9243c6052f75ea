// Stand-in for a Bukkit server's player: keeps the messages it receives.
package standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.plugin.Plugin;

public class StandinPlayer extends StandinEntity implements Player {
	public final List<String> messages = new ArrayList<String>();
	public final Set<String> permissions = new HashSet<String>();
	public final StandinInventory inventory = new StandinInventory();
	private final Map<String, List<MetadataValue>> metadata = new HashMap<String, List<MetadataValue>>();
	private final StandinServer server;
	private final String name;

	// The player joins the server.
	public StandinPlayer(StandinServer server, String name) {
		super(new Location(server.world, 0, 0, 0));
		this.server = server;
		this.name = name;
		server.players.add(this);
	}

	public String getName() { return name; }
	public PlayerInventory getInventory() { return inventory; }
	public void sendMessage(String message) { messages.add(message); }
	/**
	 * Only names added to the set count, unlike Bukkit, where a permission can also come from
	 * defaults or operator status.
	 */
	public boolean hasPermission(String permission) { return permissions.contains(permission); }

	public void chat(String message) {
		if (message.startsWith("/")) {
			PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(this, message);
			server.callEvent(event);
			if (!event.isCancelled()) server.dispatch(this, event.getMessage().substring(1));
		} else {
			PlayerChatEvent event = new PlayerChatEvent(this, message);
			server.callEvent(event);
			if (!event.isCancelled()) server.broadcastMessage("<" + name + "> " + event.getMessage());
		}
	}

	public List<MetadataValue> getMetadata(String key) {
		return metadata.containsKey(key) ? metadata.get(key) : Collections.<MetadataValue>emptyList();
	}
	/**
	 * Replaces every value under the key, unlike Bukkit, which keeps one value for each owning
	 * plugin.
	 */
	public void setMetadata(String key, MetadataValue value) { metadata.put(key, Collections.singletonList(value)); }
	/**
	 * Drops the whole key whatever the plugin, unlike Bukkit, which removes only that plugin's
	 * value.
	 */
	public void removeMetadata(String key, Plugin owningPlugin) { metadata.remove(key); }
}
