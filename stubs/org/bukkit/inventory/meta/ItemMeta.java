// Stand-in for Bukkit's ItemMeta: an item's display name and lore.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;

/**
 * A class here; Bukkit's ItemMeta is an interface.
 */
public class ItemMeta {
  private String name;
  private List<String> lore;

  public boolean hasDisplayName() { return name != null; }

  public String getDisplayName() { return name; }

  public void setDisplayName(String name) { this.name = name; }

  public void setLore(List<String> lore) { this.lore = lore == null ? null : new ArrayList<>(lore); }

  public boolean isEmpty() { return name == null && lore == null; }

  public ItemMeta clone() {
    ItemMeta m = new ItemMeta();
    m.name = name;
    m.setLore(lore);
    return m;
  }

  public String toString() { return name + (lore == null ? "" : " " + lore); }
}
