// Stand-in for the Bukkit API.
package org.bukkit.configuration;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface ConfigurationSection {
	Set<String> getKeys(boolean deep);
	Object get(String path);
	String getString(String path);
	boolean getBoolean(String path);
	double getDouble(String path, double def);
	List<Map<?, ?>> getMapList(String path);
	ConfigurationSection getConfigurationSection(String path);
}
