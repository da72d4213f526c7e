// Stand-in for Bukkit's Server: the host's part and no more. It loads the plugin that plugin.yml names and
// turns console lines into players' commands and events, printing what players and the console would see.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
  private final PrintStream out;
  private final Map<String, Block> world = new HashMap<>();
  private final Map<String, Player> players = new HashMap<>();
  private final PluginManager pluginManager = new PluginManager();
  private final CommandSender console;
  private JavaPlugin plugin;

  private Server(PrintStream out) { this.out = out; console = new CommandSender(out, "CONSOLE", true); }

  public PluginManager getPluginManager() { return pluginManager; }

  public CommandSender getConsoleSender() { return console; }

  /**
   * Case-sensitive here; Bukkit's getPlayerExact ignores case.
   */
  public Player getPlayerExact(String name) { return players.get(name); }

  /**
   * Ignores owner and accepts any size, where Bukkit keeps the owner as holder and rejects a size
   * that is not a multiple of 9.
   */
  public Inventory createInventory(Object owner, int size, String title) { return new Inventory(InventoryType.CHEST, size, title); }

  /** Runs a command line: a command that plugin.yml names goes to the plugin, any other is only printed. */
  public boolean dispatchCommand(CommandSender sender, String line) {
    out.println(sender.getName() + " issued command: " + line);
    String[] words = line.trim().split(" +");
    // Only names listed in plugin.yml reach onCommand, never their aliases, and the Command passed
    // has no name; any other command, which Bukkit would run elsewhere or answer as unknown, is
    // only printed.
    for (String name : plugin.getDescription().getCommands().keySet())
      if (name.equalsIgnoreCase(words[0])) return plugin.onCommand(sender, new Command(), words[0], Arrays.copyOfRange(words, 1, words.length));
    return false;
  }

  public static void main(String[] args) throws Exception { run(System.in, System.out, new File(".")); }

  /** Enables the plugin with its data folder under folder/plugins, runs the lines of in until stop, then disables it. */
  public static void run(InputStream in, PrintStream out, File folder) throws Exception {
    Server server = new Server(out);
    Map<String, Object> yaml = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
    PluginDescriptionFile description = new PluginDescriptionFile(yaml);
    server.plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
    server.plugin.init(server, description, new File(folder, "plugins/" + description.getName()));
    server.plugin.onEnable();
    BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
    for (String line; (line = reader.readLine()) != null && !line.trim().equals("stop"); ) {
      if (line.trim().isEmpty()) continue;
      try {
        server.console(line.trim());
      } catch (InvocationTargetException e) {
        out.println("Error: " + e.getCause());
      } catch (Exception e) {
        out.println("Error: " + e);
      }
    }
    server.plugin.onDisable();
  }

  private void console(String line) throws ReflectiveOperationException {
    String[] w = line.split(" +");
    Player p = w.length > 1 ? players.get(w[1]) : null;
    switch (w[0]) {
      case "join":
        players.put(w[1], new Player(out, w[1], w.length > 2 && w[2].equals("op"), Block.at(world, 0, 64, 0)));
        break;
      case "block":
        String[] type = w[4].split(":");
        block(w, 1).set(Integer.parseInt(type[0]), Byte.parseByte(type[1]));
        break;
      case "move":
        if (fire(new PlayerMoveEvent(p, new Location(block(w, 2))))) p.location = block(w, 2);
        break;
      case "look":
        p.target = block(w, 2);
        break;
      case "interact":
        Block clicked = w.length > 6 ? block(w, 4) : null;
        Action action = Action.valueOf(w[2].toUpperCase() + "_CLICK_" + (clicked == null ? "AIR" : "BLOCK"));
        fire(new PlayerInteractEvent(p, action, p.getInventory().getItem(Integer.parseInt(w[3])), clicked));
        break;
      case "chat":
        String text = line.split(" +", 3)[2];
        if (!text.startsWith("/")) out.println("<" + w[1] + "> " + text);
        else if (fire(new PlayerCommandPreprocessEvent(p, text))) dispatchCommand(p, text.substring(1));
        break;
      case "click":
        int raw = Integer.parseInt(w[2]);
        Inventory top = p.open != null ? p.open : p.getInventory();
        // Below an open menu come the player's slots 9-35, then the hotbar 0-8.
        if (raw < top.getSize()) fire(new InventoryClickEvent(p, top, top, raw, raw));
        else fire(new InventoryClickEvent(p, top, p.getInventory(), (raw - top.getSize() + 9) % 36, raw));
        break;
      case "give":
        String[] id = w[3].split(":");
        ItemStack given = new ItemStack(Material.getMaterial(Integer.parseInt(id[0])), 1, (short) 0, Byte.parseByte(id[1]));
        ItemMeta meta = given.getItemMeta();
        if (w.length > 4) meta.setLore(Arrays.asList(line.split(" +", 5)[4]));
        given.setItemMeta(meta);
        p.getInventory().setItem(Integer.parseInt(w[2]), given);
        break;
      case "drop":
        int slot = Integer.parseInt(w[2]);
        ItemStack item = p.getInventory().getItem(slot);
        if (fire(new PlayerDropItemEvent(p, new Item(item)))) {
          p.getInventory().setItem(slot, null);
          out.println(w[1] + " dropped " + item);
        }
        break;
      case "inv":
        out.println(w[1] + "'s inventory:" + p.getInventory());
        break;
      default:
        dispatchCommand(console, line);
    }
  }

  private Block block(String[] w, int i) {
    return Block.at(world, Integer.parseInt(w[i]), Integer.parseInt(w[i + 1]), Integer.parseInt(w[i + 2]));
  }

  private boolean fire(Event event) throws ReflectiveOperationException {
    pluginManager.callEvent(event);
    if (event.isCancelled()) out.println(event.getClass().getSimpleName() + " cancelled");
    return !event.isCancelled();
  }
}
