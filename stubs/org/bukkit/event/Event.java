// Stand-in for Bukkit's Event: the base of the player events, holding the player and the cancelled flag.
package org.bukkit.event;

import org.bukkit.entity.Player;

public class Event {
  private final Player player;
  private boolean cancelled;

  protected Event(Player player) { this.player = player; }

  public Player getPlayer() { return player; }

  public boolean isCancelled() { return cancelled; }

  public void setCancelled(boolean cancelled) { this.cancelled = cancelled; }
}
