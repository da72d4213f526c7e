// Stand-in for Bukkit's BlockFace, with the 1.7 offsets.
package org.bukkit.block;

public enum BlockFace {
  /**
   * Bukkit's UP and diagonal faces are missing here.
   */
  DOWN(0, -1, 0), NORTH(0, 0, -1), EAST(1, 0, 0), SOUTH(0, 0, 1), WEST(-1, 0, 0);

  final int x, y, z;

  BlockFace(int x, int y, int z) { this.x = x; this.y = y; this.z = z; }
}
