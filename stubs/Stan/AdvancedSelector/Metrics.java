// Stand-in for the MCStats Metrics class: its stats server can't be reached, so it sends nothing.
package Stan.AdvancedSelector;

import java.io.IOException;
import org.bukkit.plugin.java.JavaPlugin;

public class Metrics {
  /**
   * Reads or creates no metrics config file, unlike MCStats Metrics.
   */
  public Metrics(JavaPlugin plugin) throws IOException {}

  /** Starts no reporting: answers false, as for a server that opted out. */
  public boolean start() { return false; }
}
