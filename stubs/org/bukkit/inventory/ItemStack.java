// Stand-in for Bukkit's ItemStack: type, amount, data value and a copied ItemMeta.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.material.MaterialData;

public class ItemStack {
  private final Material type;
  private final int amount;
  private final byte data;
  private ItemMeta meta;

  public ItemStack(Material type, int amount) { this(type, amount, (short) 0, (byte) 0); }

  /**
   * Drops damage, which Bukkit keeps as the durability.
   */
  public ItemStack(Material type, int amount, short damage, Byte data) { this.type = type; this.amount = amount; this.data = data; }

  public int getTypeId() { return type.getId(); }

  public MaterialData getData() { return new MaterialData(data); }

  public int getAmount() { return amount; }

  public boolean hasItemMeta() { return meta != null && !meta.isEmpty(); }

  public ItemMeta getItemMeta() { return meta == null ? new ItemMeta() : meta.clone(); }

  public void setItemMeta(ItemMeta meta) { this.meta = meta.clone(); }

  public String toString() { return type.getId() + ":" + data + (meta == null ? "" : " " + meta); }
}
