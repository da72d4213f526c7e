// Stand-in for Bukkit's CommandSender: the console (an op) or a player; messages go to the server's output.
package org.bukkit.command;

import java.io.PrintStream;

public class CommandSender {
  protected final PrintStream out;
  private final String name;
  private final boolean op;

  public CommandSender(PrintStream out, String name, boolean op) { this.out = out; this.name = name; this.op = op; }

  public String getName() { return name; }

  public boolean isOp() { return op; }

  public void sendMessage(String message) { out.println("[to " + name + "] " + message); }
}
