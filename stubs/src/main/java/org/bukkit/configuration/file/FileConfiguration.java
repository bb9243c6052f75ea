// Stand-in for the Bukkit API.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.MemorySection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration extends MemorySection {
	public FileConfiguration() { super(new LinkedHashMap<String, Object>()); }

	public void load(InputStream in) {
		// An empty document loads as null here and putAll then throws, unlike Bukkit's YAML
		// configuration, which reads it as an empty one.
		Map<String, Object> loaded = new Yaml().load(in);
		map.clear();
		map.putAll(loaded);
	}

	public void save(File file) throws IOException {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		// The parent folder is not made here, unlike Bukkit, which creates it before writing.
		try (Writer out = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
			new Yaml(options).dump(map, out);
		}
	}
}
