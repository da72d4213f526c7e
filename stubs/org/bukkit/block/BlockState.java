// Stand-in for Bukkit's BlockState: a copy of a block's type and data that update() writes back.
package org.bukkit.block;

import org.bukkit.material.MaterialData;

public class BlockState {
  private final Block block;
  private final int id;
  private final byte data;

  BlockState(Block block) { this.block = block; id = block.id; data = block.data; }

  public int getTypeId() { return id; }

  public MaterialData getData() { return new MaterialData(data); }

  /**
   * Always writes and answers true; Bukkit's update() answers false and writes nothing once the
   * block's type has changed.
   */
  public boolean update() { block.set(id, data); return true; }
}
