// Stand-in of the host's JavaPlugin, written from the project's calls: the plug-in's server, file, data folder,
// logger and config.yml (the jar's own config.yml as its defaults), and its enabling and disabling.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Keeps what the manager hands a plug-in and a config.yml loaded on first use, with the jar's own
 * copy as its defaults, and calls onEnable or onDisable only when the enabled flag really changes.
 * Unlike Bukkit's, init and setEnabled are public, any class loader is accepted, and getLogger
 * gives a plain logger named after the plug-in rather than one that prefixes its messages.
 */
public abstract class JavaPlugin {
    private Server server;
    private String name;
    private File file, dataFolder;
    private URLClassLoader loader;
    private FileConfiguration config;
    private boolean enabled;

    /** Called by the plug-in manager once, right after it has created the plug-in. */
    public final void init(Server server, String name, File file, File dataFolder, URLClassLoader loader) {
        this.server = server;
        this.name = name;
        this.file = file;
        this.dataFolder = dataFolder;
        this.loader = loader;
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final void setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            if (enabled) {
                onEnable();
            } else {
                onDisable();
            }
        }
    }

    public final String getName() {
        return name;
    }

    public final Server getServer() {
        return server;
    }

    public final File getFile() {
        return file;
    }

    public final File getDataFolder() {
        return dataFolder;
    }

    public final Logger getLogger() {
        return Logger.getLogger(name);
    }

    /** A file of the plug-in's own jar or folder, or null. */
    public final InputStream getResource(String path) {
        URL url = loader.findResource(path);
        try {
            return url == null ? null : url.openStream();
        } catch (IOException e) {
            return null;
        }
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            config = new YamlConfiguration();
            File configFile = new File(dataFolder, "config.yml");
            try {
                if (configFile.exists()) {
                    config.load(configFile);
                }
                InputStream defaults = getResource("config.yml");
                if (defaults != null) {
                    YamlConfiguration defaultConfig = new YamlConfiguration();
                    defaultConfig.load(defaults);
                    config.setDefaults(defaultConfig);
                }
            } catch (IOException e) {
                getLogger().log(Level.SEVERE, "Cannot load " + configFile, e);
            }
        }
        return config;
    }

    public void saveConfig() {
        File configFile = new File(dataFolder, "config.yml");
        try {
            getConfig().save(configFile);
        } catch (IOException e) {
            getLogger().log(Level.SEVERE, "Could not save config to " + configFile, e);
        }
    }

    /** Writes a file of the jar into the data folder; one that is there already stays unless replace is set. */
    public void saveResource(String path, boolean replace) {
        File out = new File(dataFolder, path);
        try (InputStream in = getResource(path)) {
            if (in == null) {
                throw new IllegalArgumentException("The embedded resource '" + path + "' cannot be found");
            }
            if (out.exists() && !replace) {
                getLogger().warning("Could not save " + out + " because it already exists");
                return;
            }
            out.getParentFile().mkdirs();
            Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            getLogger().log(Level.SEVERE, "Could not save " + out, e);
        }
    }
}
