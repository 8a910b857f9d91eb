// Bukkit stand-in.
package org.bukkit.plugin.java;

import java.io.*;
import java.nio.file.*;
import java.util.logging.Logger;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin {
    Server server;
    File dataFolder;
    FileConfiguration config;

    public final void init(Server server, File dataFolder) { this.server = server; this.dataFolder = dataFolder; }
    public abstract void onEnable();
    public abstract void onDisable();
    public Server getServer() { return server; }
    public File getDataFolder() { return dataFolder; }
    public Logger getLogger() { return Logger.getLogger(getClass().getName()); }
    public PluginCommand getCommand(String name) { return server.commands.get(name); }
    public void saveConfig() { write(config.getValues(false)); }
    Path configFile() { return dataFolder.toPath().resolve("config.yml"); }

    public void saveDefaultConfig() {
        // Dumps the bundled YAML again instead of copying the file's bytes as Bukkit does, so
        // comments and layout are lost.
        if (!Files.exists(configFile())) write(new Yaml().load(getClass().getResourceAsStream("/config.yml")));
    }

    public FileConfiguration getConfig() {
        try {
            // No defaults from the bundled config are attached, and a missing file throws, unlike
            // Bukkit.
            return config != null ? config : (config = new FileConfiguration(new Yaml().load(Files.readString(configFile()))));
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }

    void write(Object values) {
        try {
            Files.createDirectories(dataFolder.toPath());
            Files.writeString(configFile(), new Yaml().dumpAsMap(values));
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }
}
