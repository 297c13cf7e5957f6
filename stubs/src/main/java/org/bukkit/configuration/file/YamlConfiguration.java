// Stand-in of the host's YamlConfiguration, written from the project's calls, on SnakeYAML.
package org.bukkit.configuration.file;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

public class YamlConfiguration extends FileConfiguration {
    @Override
    protected Map<String, Object> parse(String text) throws IOException {
        try {
            Map<String, Object> values = new Yaml().load(text);
            return values == null ? new LinkedHashMap<String, Object>() : values;
        } catch (YAMLException | ClassCastException e) {
            // Bad YAML or a top level that is not a map gives IOException here, unlike Bukkit,
            // which throws InvalidConfigurationException.
            throw new IOException("Not a YAML map: " + e.getMessage(), e);
        }
    }

    @Override
    protected String write(Map<String, Object> values) {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        return new Yaml(options).dump(values);
    }
}
