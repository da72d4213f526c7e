// Stand-in for Bukkit's Inventory: numbered slots under a title; toString lists the filled ones.
package org.bukkit.inventory;

import org.bukkit.event.inventory.InventoryType;

/**
 * A concrete class here, whereas Bukkit's Inventory is an interface.
 */
public class Inventory {
  private final InventoryType type;
  private final ItemStack[] items;
  private final String title;

  public Inventory(InventoryType type, int size, String title) { this.type = type; items = new ItemStack[size]; this.title = title; }

  public ItemStack getItem(int slot) { return items[slot]; }

  public void setItem(int slot, ItemStack item) { items[slot] = item; }

  public int getSize() { return items.length; }

  public String getName() { return title; }

  public InventoryType getType() { return type; }

  public String toString() {
    StringBuilder s = new StringBuilder();
    for (int i = 0; i < items.length; i++) if (items[i] != null) s.append("\n  ").append(i).append(": ").append(items[i]);
    return s.toString();
  }
}
