// Stand-in for Bukkit's InventoryClickEvent: a click on a slot of the top (menu) or the clicked inventory.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event {
  private final Inventory inventory, clicked;
  private final int slot, rawSlot;

  public InventoryClickEvent(Player who, Inventory inventory, Inventory clicked, int slot, int rawSlot) {
    super(who);
    this.inventory = inventory;
    this.clicked = clicked;
    this.slot = slot;
    this.rawSlot = rawSlot;
  }

  public Player getWhoClicked() { return getPlayer(); }

  public Inventory getInventory() { return inventory; }

  public int getSlot() { return slot; }

  public int getRawSlot() { return rawSlot; }

  public ItemStack getCurrentItem() { return clicked.getItem(slot); }
}
