// Stand-in for the Bukkit server's console: holds every permission and prints what it is sent.
package standin;

import org.bukkit.command.ConsoleCommandSender;

public class Console implements ConsoleCommandSender {
	public void sendMessage(String message) { System.out.println(message); }
	public boolean hasPermission(String name) { return true; }
}
