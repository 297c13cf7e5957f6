// Stand-in of the host's FileConfigurationOptions, written from the project's calls.
package org.bukkit.configuration.file;

public class FileConfigurationOptions {
    private final FileConfiguration config;

    FileConfigurationOptions(FileConfiguration config) {
        this.config = config;
    }

    /** With true, every default the configuration lacks is copied into it, so that saving writes it too. */
    public FileConfigurationOptions copyDefaults(boolean value) {
        if (value) {
            config.copyDefaults();
        }
        return this;
    }
}
