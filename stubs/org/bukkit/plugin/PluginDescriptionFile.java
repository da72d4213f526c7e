// Stand-in for Bukkit's PluginDescriptionFile: what plugin.yml says of the plugin.
package org.bukkit.plugin;

import java.util.Collections;
import java.util.Map;

public class PluginDescriptionFile {
  private final Map<String, Object> yaml;

  public PluginDescriptionFile(Map<String, Object> yaml) { this.yaml = yaml; }

  /**
   * Missing keys give the text "null" here; Bukkit refuses a description lacking name, version or
   * main.
   */
  public String getName() { return String.valueOf(yaml.get("name")); }

  public String getVersion() { return String.valueOf(yaml.get("version")); }

  public String getMain() { return String.valueOf(yaml.get("main")); }

  @SuppressWarnings("unchecked")
  public Map<String, Object> getCommands() {
    Object commands = yaml.get("commands");
    return commands instanceof Map ? (Map<String, Object>) commands : Collections.<String, Object>emptyMap();
  }
}
