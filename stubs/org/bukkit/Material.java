// Stand-in for Bukkit's Material: the few materials the config and tests use, with their 1.7 ids.
package org.bukkit;

public enum Material {
  STONE(1), GRASS(2), DIAMOND(264), PAPER(339), COMPASS(345), WATCH(347), EMERALD(388);

  private final int id;

  Material(int id) { this.id = id; }

  public int getId() { return id; }

  public static Material getMaterial(int id) {
    for (Material m : values()) if (m.id == id) return m;
    // Real ids left out of this list give null here, though Bukkit knows them.
    return null;
  }
}
