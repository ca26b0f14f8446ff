// Bukkit API stand-in.
package org.bukkit.plugin.java;

import java.io.*;
import java.nio.file.Files;
import java.util.logging.*;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.*;

public abstract class JavaPlugin implements Plugin {

    private Server server;
    private PluginDescriptionFile description;
    private File configFile;
    private FileConfiguration config;
    private boolean enabled;
    /**
     * Prints each logged message to standard output after the plugin name in brackets; Bukkit's
     * plugin logger passes records to the server's logger.
     */
    private final Logger logger = new Logger(null, null) {
        public void log(LogRecord record) {
            System.out.println("[" + description.getName() + "] " + record.getMessage());
        }
    };

    public void init(Server server, PluginDescriptionFile description, File dataFolder) {
        this.server = server;
        this.description = description;
        configFile = new File(dataFolder, "config.yml");
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            if (enabled) {
                onEnable();
            } else {
                onDisable();
            }
        }
    }

    public Server getServer() {
        return server;
    }

    public PluginDescriptionFile getDescription() {
        return description;
    }

    public String getName() {
        return description.getName();
    }

    public Logger getLogger() {
        return logger;
    }

    public PluginCommand getCommand(String name) {
        return server.getPluginCommand(name);
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    public void saveDefaultConfig() {
        configFile.getParentFile().mkdirs();
        try (InputStream defaults = getClass().getResourceAsStream("/config.yml")) {
            if (!configFile.exists()) {
                Files.copy(defaults, configFile.toPath());
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void reloadConfig() {
        config = new FileConfiguration() {
        };
        // Loads the packaged config.yml as values and lets the file override them; Bukkit keeps
        // packaged values apart as defaults.
        try (Reader defaults = new InputStreamReader(getClass().getResourceAsStream("/config.yml"));
                Reader reader = configFile.exists() ? new FileReader(configFile) : new StringReader("")) {
            config.load(defaults);
            config.load(reader);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
