// Stand-in for the Bukkit 1.8 API.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public abstract class FileConfiguration {

	/**
	 * Flat keys: a dotted path is one key here, not nested sections as in Bukkit.
	 */
	private final Map<String, Object> values = new LinkedHashMap<String, Object>();
	private final FileConfigurationOptions options = new FileConfigurationOptions();

	public FileConfigurationOptions options() {
		return options;
	}

	public boolean contains(String path) {
		return values.containsKey(path);
	}

	public void set(String path, Object value) {
		values.put(path, value);
	}

	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(values.get(path));
	}

	public void load(File file) throws IOException {
		try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
			// Bad YAML throws SnakeYAML's unchecked error, not InvalidConfigurationException.
			Map<String, Object> loaded = new Yaml().load(reader);
			if (loaded != null) {
				values.putAll(loaded);
			}
		}
	}

	/** Writes the values as YAML, after the header as # lines. */
	public void save(File file) throws IOException {
		DumperOptions dumperOptions = new DumperOptions();
		dumperOptions.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		String header = options.header() == null ? "" : "# " + options.header().replace("\n", "\n# ") + "\n";
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), (header + new Yaml(dumperOptions).dump(values)).getBytes(StandardCharsets.UTF_8));
	}
}
