// Stand-in of the host's FileConfiguration, written from the project's calls: a configuration read from and
// written to a file, whose defaults copyDefaults(true) merges in.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;

public abstract class FileConfiguration extends ConfigurationSection {
    private final FileConfigurationOptions options = new FileConfigurationOptions(this);

    protected FileConfiguration() {
        super(new LinkedHashMap<String, Object>());
    }

    protected abstract Map<String, Object> parse(String text) throws IOException;

    protected abstract String write(Map<String, Object> values);

    public void load(File file) throws IOException {
        values = parse(Files.readString(file.toPath(), StandardCharsets.UTF_8));
    }

    public void load(InputStream in) throws IOException {
        values = parse(new String(in.readAllBytes(), StandardCharsets.UTF_8));
    }

    public void save(File file) throws IOException {
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        Files.writeString(file.toPath(), write(values), StandardCharsets.UTF_8);
    }

    public void setDefaults(FileConfiguration defaults) {
        this.defaults = defaults;
    }

    public FileConfigurationOptions options() {
        return options;
    }

    /**
     * Copies only once, at the call, unlike Bukkit, which keeps a flag and adds missing defaults
     * whenever values are saved, so a later load here drops them.
     */
    void copyDefaults() {
        if (defaults != null) {
            merge(values, ((FileConfiguration) defaults).values);
        }
    }

    @SuppressWarnings("unchecked")
    private static void merge(Map<String, Object> into, Map<String, Object> from) {
        for (Map.Entry<String, Object> entry : from.entrySet()) {
            Object value = into.get(entry.getKey());
            if (entry.getValue() instanceof Map) {
                if (!(value instanceof Map)) {
                    if (value != null) {
                        continue;
                    }
                    value = new LinkedHashMap<String, Object>();
                    into.put(entry.getKey(), value);
                }
                merge((Map<String, Object>) value, (Map<String, Object>) entry.getValue());
            } else if (value == null) {
                into.put(entry.getKey(), entry.getValue());
            }
        }
    }
}
