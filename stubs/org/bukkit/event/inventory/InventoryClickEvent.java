// Stand-in for Bukkit's InventoryClickEvent: a click on a slot of an inventory.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event {
  private final Inventory inventory;
  private final int slot;

  public InventoryClickEvent(Player who, Inventory inventory, int slot) { super(who); this.inventory = inventory; this.slot = slot; }

  public Player getWhoClicked() { return getPlayer(); }

  public Inventory getInventory() { return inventory; }

  public int getSlot() { return slot; }

  public ItemStack getCurrentItem() { return inventory.getItem(slot); }
}
