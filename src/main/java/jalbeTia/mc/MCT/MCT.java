/*
 * A Bukkit plugin class: on enable it writes a default config.yml from the bundled resource if
 * none exists, then creates the listener. onCommand dispatches on the command name to config
 * reload, info, help, sign line editing, free minecart and rails, and chat that turns
 * English-keyboard typing into Hangul through Hangul.englishToHangul. The config accessors read
 * the current config on each call, so their results follow reloadConfig. sendHelp reads the "help"
 * section and uses sendLines for multi-line text.
 */
package jalbeTia.mc.MCT;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.Iterator;
import java.util.List;
import java.util.Scanner;
import java.util.Set;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.MemorySection;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.plugin.java.JavaPlugin;

public class MCT extends JavaPlugin {
	Logger log;
	MCTListener listener;
	
	public ConfigurationSection getMinecartConfig() {
		return getConfig().getConfigurationSection("minecart");
	}
	
	public ConfigurationSection getTNTConfig() {
		return getConfig().getConfigurationSection("tnt");
	}
	
	public ConfigurationSection getHelpConfig() {
		return getConfig().getConfigurationSection("help");
	}
	
	public void onEnable() {
		// 콘피그파일 디폴트 작성
		File f=new File(getDataFolder(), "config.yml");
		// An existing config.yml is never overwritten; only a missing file gets the bundled
		// default.
		if (!f.exists()) {
			// saveConfig() runs first so the data folder exists; the bundled config.yml is then
			// copied over it line by line, each line ended with '\n'.
			saveConfig();
			try {
				Scanner scanner=new Scanner(getResource("config.yml"));
				BufferedWriter bw=new BufferedWriter(new FileWriter(f));
				while (scanner.hasNextLine()) {
					bw.write(scanner.nextLine());
					bw.write('\n');
				}
				scanner.close();
				bw.close();
			} catch (Exception e) { }
		}
		// 로거와 리스너 초기화
		log = getLogger();
		// The logger is assigned before the listener is built, and onDisable relies on it being
		// set here.
		listener = new MCTListener(this);
		log.info("MCT successfully loaded!");
	}
	
	// 권한노드가 있는 플레이어에게 메시지를 보냄
	public void sendMessages(String permission, String message) {
		for (Player player: getServer().getOnlinePlayers()) {
			if (player.hasPermission(permission)) {
				player.sendMessage(message);
			}
		}
	}

	// 문자열을 줄 단위로 나누어 플레이어에게 보냄
	public void sendLines(Player player, String string) {
		// Each "\n"-separated piece goes out as its own chat message; trailing empty pieces are
		// dropped by split.
		String[] strings = string.split("\n");
		for (int i=0; i<strings.length; i++) {
			player.sendMessage(strings[i]);
		}
	}
	
	// 도움말을 보냄
	public void sendHelp(Player player, String[] args) {
		// A console sender arrives with player null, so it gets no help text, though the command
		// still reports success.
		if (player == null) return;
		ConfigurationSection entries = getHelpConfig().getConfigurationSection("entries");
		Set<String> keys = entries.getKeys(false);
		Iterator<String> iterator=keys.iterator();
		// No argument, or one empty argument, lists every entry; otherwise only the entry whose
		// key equals args[0] exactly is shown, and an unknown key sends nothing.
		if (args.length==0||(args.length==1&&args[0].equals(""))) {
			player.sendMessage(ChatColor.YELLOW+"------"+ChatColor.RESET+" 도움말 "+
						ChatColor.YELLOW+"------");
			sendLines(player, ChatColor.GRAY+getHelpConfig().getString("noArgsMessage"));
			while (iterator.hasNext()) {
				String key = iterator.next();
				MemorySection entry = (MemorySection) entries.get(key);
				player.sendMessage(ChatColor.RED+key+ChatColor.RESET+" : "+entry.getString("shortDesc"));
			}
		} else {
			String key;
			while (iterator.hasNext()) {
				key = iterator.next();
				if (!key.equals(args[0])) continue;
				MemorySection entry = (MemorySection) entries.get(key);
				player.sendMessage(ChatColor.YELLOW+"------"+
						ChatColor.RED+" "+entry.getString("title")+" "+
						ChatColor.YELLOW+"------");
				player.sendMessage(ChatColor.GRAY+entry.getString("shortDesc"));
				sendLines(player, entry.getString("longDesc"));
				break;
			}
		}
	}
	
	
	// 명령어 처리
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		Player player=null; ConsoleCommandSender consoleCommandSender=null;
		if (sender instanceof Player) {
			player = (Player)sender;
		} if (sender instanceof ConsoleCommandSender) {
			consoleCommandSender=(ConsoleCommandSender)sender;
		}
		String name;
		
		// 콘피그 리로드
		name = cmd.getName();
		// Without the permission this falls through the other checks and ends in the final return
		// false.
		if (name.equalsIgnoreCase("mct.reload")) {
			if (sender.hasPermission("mct.reload")) {
				this.reloadConfig();
				sendMessages("mct.reload", "MCT config file re-loaded.");
				return true;
			}
		}
		
		if (name.equalsIgnoreCase("mct.info")) {
			sender.sendMessage("MCT v"+this.getDescription().getVersion()+
					" made by SampleDev (홍길동)");
			return true;
		} if (name.equalsIgnoreCase("khelp") || name.equals("도움말")) {
			sendHelp(player, args);
			return true;
		}
		
		// 싸인 수정
		if (name.equalsIgnoreCase("smsg") || name.equals("싸인")) {
			// For example "/smsg 2 Hello world" gives index 2 and line "Hello world", looks up
			// metadata "SIGNID2", and replaces any sign line whose trimmed text is "&#2;".
			if (args.length==0 || player==null) return false;
			int index;
			try {
				index = Integer.parseInt(args[0]);
			} catch (NumberFormatException e) {
				return false;
			}
			List<MetadataValue> metas = player.getMetadata("SIGNID"+index);
			Block block;
			Sign sign;
			String line = "";
			for (int i=1; i<args.length; i++) {
				if (i>1) line+=" ";
				line+=args[i];
			}
			// Only metadata values that are Blocks whose current state is a Sign are edited; all
			// others are skipped.
			for (MetadataValue meta: metas) {
				if (!(meta.value() instanceof Block)) continue;
				block = (Block) meta.value();
				if (!(block.getState() instanceof Sign)) continue;
				sign = (Sign) block.getState();
				for (int i=0; i<4; i++) {
					if (sign.getLine(i).trim().equals("&#"+index+";")) {
						sign.setLine(i, line);
					}
					sign.update();
				}
			}
			// The metadata is removed even when no sign matched, so each index can be used once.
			player.removeMetadata("SIGNID"+index, this);
			return true;
		}
		
		// 무료 마인카트 지급
		if (name.equalsIgnoreCase("mct.freecart") && sender.hasPermission("mct.freecart")) {
			if (player==null) return true;
			// A minecart is given only when the inventory holds none.
			if (!player.getInventory().contains(Material.MINECART)) {
				player.getInventory().addItem(new ItemStack(Material.MINECART, 1));
				sender.sendMessage("Here's a free minecart.");
			}
			return true;
		}
		
		// 무료 레일 지급
		if (name.equalsIgnoreCase("mct.freerail") && sender.hasPermission("mct.freerail")) {
			if (player==null) return true;
			player.getInventory().addItem(new ItemStack(Material.RAILS, 64));
			sender.sendMessage("Here's free rails.");
			return true;
		}
		
		// 영문 자판으로 친 메시지를 한글로 바꿔 채팅
		if (name.equalsIgnoreCase("c2")) {
			if (args.length==0) {
				return false;
			}
			String s="";
			// Arguments are rejoined with single spaces before conversion; for example "dkssud"
			// becomes "안녕", while spaces and unmapped characters pass through unchanged.
			for (int i=0; i<args.length; i++) {
				if (i>0) s+=" ";
				s+=args[i];
			}
			String message = Hangul.englishToHangul(s);
			// The console's message is broadcast with a server prefix, while a player chats it as
			// their own message.
			if (consoleCommandSender!=null) {
				getServer().broadcastMessage(ChatColor.LIGHT_PURPLE+"[서버] "+message);
			} else if (player!=null) {
				player.chat(message);
			}
			return true;
		}
		
		// Unknown commands and commands refused for missing permission return false.
		return false;
	}
	
	
	public void onDisable() {
		log.info("MCT is disabled.");
	}
}
