// Stand-in for Bukkit's Block: one block of the one world; a block never set is air (id 0).
package org.bukkit.block;

import java.util.Map;

public class Block {
  private final Map<String, Block> world;
  public final int x, y, z;
  int id;
  byte data;

  private Block(Map<String, Block> world, int x, int y, int z) { this.world = world; this.x = x; this.y = y; this.z = z; }

  public static Block at(Map<String, Block> world, int x, int y, int z) {
    return world.computeIfAbsent(x + " " + y + " " + z, k -> new Block(world, x, y, z));
  }

  public void set(int id, byte data) { this.id = id; this.data = data; }

  public Block getRelative(BlockFace f) { return at(world, x + f.x, y + f.y, z + f.z); }

  public int getTypeId() { return id; }

  public byte getData() { return data; }

  /**
   * No physics update here, unlike Bukkit's setData(byte).
   */
  public void setData(byte data) { this.data = data; }

  public BlockState getState() { return new BlockState(this); }
}
