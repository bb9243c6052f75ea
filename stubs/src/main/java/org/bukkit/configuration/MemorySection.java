// Stand-in for the Bukkit API.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MemorySection implements ConfigurationSection {
	protected final Map<String, Object> map;

	public MemorySection(Map<String, Object> map) { this.map = map; }

	/**
	 * The deep flag is ignored and only this section's own keys are given, unlike Bukkit, which
	 * with deep true also lists nested keys as dotted paths.
	 */
	public Set<String> getKeys(boolean deep) { return new LinkedHashSet<String>(map.keySet()); }

	@SuppressWarnings("unchecked")
	public Object get(String path) {
		Object value = map.get(path);
		return value instanceof Map ? new MemorySection((Map<String, Object>) value) : value;
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public boolean getBoolean(String path) { return Boolean.TRUE.equals(get(path)); }

	public double getDouble(String path, double def) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).doubleValue() : def;
	}

	public List<Map<?, ?>> getMapList(String path) {
		List<Map<?, ?>> maps = new ArrayList<Map<?, ?>>();
		Object value = get(path);
		if (value instanceof List) {
			for (Object o : (List<?>) value) {
				if (o instanceof Map) maps.add((Map<?, ?>) o);
			}
		}
		return maps;
	}

	public ConfigurationSection getConfigurationSection(String path) {
		Object value = get(path);
		return value instanceof ConfigurationSection ? (ConfigurationSection) value : null;
	}
}
