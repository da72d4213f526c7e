// Stand-in for Bukkit's JavaPlugin: the server, description and config.yml in the data folder.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

public class JavaPlugin {
  private Server server;
  private PluginDescriptionFile description;
  private File configFile;
  private FileConfiguration config;

  public final void init(Server server, PluginDescriptionFile description, File dataFolder) {
    this.server = server;
    this.description = description;
    configFile = new File(dataFolder, "config.yml");
  }

  public Server getServer() { return server; }

  public PluginDescriptionFile getDescription() { return description; }

  public void onEnable() {}

  public void onDisable() {}

  public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) { return false; }

  public void saveDefaultConfig() {
    if (configFile.exists()) return;
    try (InputStream in = getClass().getResourceAsStream("/config.yml")) {
      configFile.getParentFile().mkdirs();
      Files.copy(in, configFile.toPath());
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  public FileConfiguration getConfig() {
    if (config == null) reloadConfig();
    return config;
  }

  public void reloadConfig() {
    config = new FileConfiguration();
    try {
      // Attaches no defaults from the jar's config.yml, so a key missing on disk reads as null or
      // 0, not as Bukkit's default value.
      if (configFile.exists()) config.load(configFile);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  public void saveConfig() {
    try {
      getConfig().save(configFile);
    } catch (IOException e) {
      // Bukkit only logs a failed save; this stub throws.
      throw new UncheckedIOException(e);
    }
  }
}
