// Stand-in for the Bukkit API.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {
	private Server server;
	private PluginDescriptionFile description;
	private File dataFolder;
	private FileConfiguration config;

	// Called by the server that loads the plugin, before onEnable.
	public void init(Server server, PluginDescriptionFile description, File dataFolder) {
		this.server = server;
		this.description = description;
		this.dataFolder = dataFolder;
	}

	public void onEnable() { }
	public void onDisable() { }
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) { return false; }
	public Server getServer() { return server; }
	public PluginDescriptionFile getDescription() { return description; }
	public File getDataFolder() { return dataFolder; }
	/**
	 * A plain logger found by the plugin's name, unlike Bukkit, whose plugin logger puts the
	 * plugin's name in front of every message.
	 */
	public Logger getLogger() { return Logger.getLogger(description.getName()); }
	public InputStream getResource(String filename) { return getClass().getClassLoader().getResourceAsStream(filename); }

	public FileConfiguration getConfig() {
		if (config == null) reloadConfig();
		return config;
	}

	// The data folder's config.yml, or the bundled one while there is none.
	public void reloadConfig() {
		// With its own file present, keys missing from it stay missing here, unlike Bukkit, which
		// sets the bundled config.yml as defaults under the loaded one; a read failure is thrown,
		// where Bukkit logs it.
		config = new FileConfiguration();
		File file = new File(dataFolder, "config.yml");
		try (InputStream in = file.exists() ? new FileInputStream(file) : getResource("config.yml")) {
			config.load(in);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void saveConfig() {
		dataFolder.mkdirs();
		// A write failure is thrown here, unlike Bukkit, which logs it and carries on.
		try {
			getConfig().save(new File(dataFolder, "config.yml"));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
