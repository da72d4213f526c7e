// Stand-in for Bukkit's Player: a player of the stand-in server, with permissions only through op.
package org.bukkit.entity;

import java.io.PrintStream;
import java.util.HashSet;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;

public class Player extends CommandSender {
  private final Inventory inventory = new Inventory(InventoryType.PLAYER, 36, "container.inventory");
  public Inventory open;
  public Block location, target;

  public Player(PrintStream out, String name, boolean op, Block location) { super(out, name, op); this.location = location; }

  public boolean hasPermission(String node) { return isOp(); }

  public Inventory getInventory() { return inventory; }

  public void openInventory(Inventory inv) {
    open = inv;
    out.println(getName() + " opened menu " + inv.getName() + inv);
  }

  public void closeInventory() {
    if (open != null) out.println(getName() + " closed menu " + open.getName());
    open = null;
  }

  public Block getTargetBlock(HashSet<Byte> transparent, int distance) {
    if (target == null) return null;
    int dx = target.x - location.x, dy = target.y - location.y, dz = target.z - location.z;
    // Ignores transparent and any blocks in between, and gives null out of range, where Bukkit
    // returns the last block along the line of sight.
    return dx * dx + dy * dy + dz * dz <= distance * distance ? target : null;
  }
}
