// Stand-in for Bukkit's Command: the command handed to onCommand.
package org.bukkit.command;

public class Command {
}
