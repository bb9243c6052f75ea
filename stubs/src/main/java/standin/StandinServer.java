// Stand-in for a Bukkit server: loads the plugin jar, runs console lines as commands and calls events.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class StandinServer implements Server, PluginManager {
	public final List<StandinPlayer> players = new ArrayList<StandinPlayer>();
	public final StandinWorld world = new StandinWorld();
	public final Console console = new Console();
	private final Map<Method, Listener> handlers = new LinkedHashMap<Method, Listener>();
	private JavaPlugin plugin;

	// Usage: StandinServer <plugin jar>; the data folder is plugins/<name>.
	public static void main(String[] args) throws Exception {
		StandinServer server = new StandinServer();
		server.load(new File(args[0]), new File("plugins"));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null && !line.equals("stop")) server.dispatch(server.console, line);
		server.stop();
	}

	// Loads and enables the plugin that the jar's (or classes folder's) plugin.yml names.
	public JavaPlugin load(File jar, File pluginsFolder) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, getClass().getClassLoader());
		PluginDescriptionFile description = new PluginDescriptionFile(loader.findResource("plugin.yml").openStream());
		plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
		plugin.init(this, description, new File(pluginsFolder, description.getName()));
		plugin.onEnable();
		return plugin;
	}

	public void stop() { plugin.onDisable(); }

	public void dispatch(CommandSender sender, String line) {
		String[] words = line.split(" ");
		for (Map.Entry<String, Map<String, Object>> command : plugin.getDescription().getCommands().entrySet()) {
			if (!command.getKey().equalsIgnoreCase(words[0])) continue;
			String[] args = Arrays.copyOfRange(words, 1, words.length);
			if (!plugin.onCommand(sender, new Command(command.getKey()), words[0], args)) {
				// The raw usage value is sent, or "null" when there is none, while Bukkit puts the
				// label in for <command>.
				sender.sendMessage(String.valueOf(command.getValue().get("usage")));
			}
			return;
		}
		sender.sendMessage("Unknown command.");
	}

	public Collection<? extends Player> getOnlinePlayers() { return players; }
	public PluginManager getPluginManager() { return this; }

	public int broadcastMessage(String message) {
		for (Player player : players) player.sendMessage(message);
		console.sendMessage(message);
		return players.size() + 1;
	}

	public void registerEvents(Listener listener, Plugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class)) handlers.put(method, listener);
		}
	}

	public void callEvent(Event event) {
		for (EventPriority priority : EventPriority.values()) {
			for (Map.Entry<Method, Listener> handler : handlers.entrySet()) {
				Method method = handler.getKey();
				// Handlers are picked by exact parameter class and run whatever their
				// ignoreCancelled setting, while Bukkit skips cancelled events for handlers that
				// set it.
				if (method.getParameterTypes()[0] != event.getClass()
						|| method.getAnnotation(EventHandler.class).priority() != priority) continue;
				try {
					method.invoke(handler.getValue(), event);
				} catch (ReflectiveOperationException e) {
					// Bukkit logs a handler's exception and goes on, but here the exception
					// propagates.
					throw new RuntimeException(e);
				}
			}
		}
	}
}
