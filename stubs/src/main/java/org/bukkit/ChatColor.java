// Stand-in for the Bukkit API.
package org.bukkit;

public enum ChatColor {
	YELLOW('e'), RESET('r'), GRAY('7'), RED('c'), LIGHT_PURPLE('d');

	private final char code;
	ChatColor(char code) { this.code = code; }
	public String toString() { return "§" + code; }
}
