/*
 * Loads the plugin's compiled classes into a fresh StandinServer for every test, with a new
 * temporary plugins folder, and drives it as players and the console would. Chat lines and
 * commands go through StandinPlayer.chat, console commands go through dispatch, and hand-built
 * events go through call. A handler on the "MCT" logger copies each log message into log, so tests
 * can check what the plugin logged as well as what steve and alex were sent. The helpers lay
 * track, move and crash carts, place signs, and edit and reload the written config.yml, so each
 * test sets up only the state it checks.
 */
package jalbeTia.mc.MCT;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Sign;
import org.bukkit.entity.Entity;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.ExplosionPrimeEvent;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.vehicle.VehicleBlockCollisionEvent;
import org.bukkit.event.vehicle.VehicleDestroyEvent;
import org.bukkit.event.vehicle.VehicleExitEvent;
import org.bukkit.event.vehicle.VehicleMoveEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandinBlock;
import standin.StandinMinecart;
import standin.StandinPlayer;
import standin.StandinServer;
import standin.StandinTNT;
import standin.StandinWorld.Explosion;

// Loads MCT from the built classes into the stand-in server, as the host does, and drives it.
class MCTTest {
	/**
	 * JUnit gives each test a new empty folder, so the config.yml written at load starts from the
	 * bundled one and an edit made by one test never reaches another.
	 */
	@TempDir File plugins;
	StandinServer server = new StandinServer();
	/**
	 * Players join the server as they are built. steve is given permissions where a test needs
	 * them and alex is kept without any, so messages meant only for permitted players can be told
	 * apart.
	 */
	StandinPlayer steve = new StandinPlayer(server, "steve");
	StandinPlayer alex = new StandinPlayer(server, "alex");
	List<String> log = new ArrayList<String>();

	@BeforeEach
	void start() throws Exception {
		Logger.getLogger("MCT").addHandler(new Handler() {
			public void publish(LogRecord record) { log.add(record.getMessage()); }
			public void flush() { }
			public void close() { }
		});
		// Needs the main classes already built into target/classes. The handler is added first so
		// that the message logged while the plugin starts is caught.
		server.load(new File("target/classes"), plugins);
	}

	Path config() { return new File(plugins, "MCT/config.yml").toPath(); }

	// Edits plugins/MCT/config.yml and has the console reload it.
	void edit(String from, String to) throws Exception {
		String text = new String(Files.readAllBytes(config()), "UTF-8");
		// Fails the test when the text to replace is not in the file, rather than reloading an
		// unchanged config.
		assertTrue(text.contains(from));
		Files.write(config(), text.replace(from, to).getBytes("UTF-8"));
		// The console holds every permission, so the reload is never refused.
		server.dispatch(server.console, "mct.reload");
	}

	<T extends Event> T call(T event) {
		// Hands back the same event so a test can read what the handlers set on it, such as
		// isCancelled or a rewritten message.
		server.callEvent(event);
		return event;
	}

	// A block under a rail at x, and a cart moving along x.
	void track(int x, int id, int data) {
		server.world.getBlockAt(x, 0, 0).setType(id, data);
		server.world.getBlockAt(x, 1, 0).setType(66, 0);
	}

	StandinMinecart cart() {
		// Starts in the middle of block 0 at rail height, moving along x with a speed of 0.5.
		StandinMinecart cart = new StandinMinecart(new Location(server.world, 0.5, 1, 0.5));
		cart.velocity = new Vector(0.5, 0, 0);
		return cart;
	}

	void move(StandinMinecart cart, double x, double y) {
		// z stays at 0.5, so the cart keeps to the row of blocks that track lays at z 0.
		cart.location = new Location(server.world, x, y, 0.5);
		call(new VehicleMoveEvent(cart));
	}

	/**
	 * The cart is seen at x 0.5 and then at 0.5 + distance before it hits; with distance 2 those
	 * are 0.5 and 2.5. The velocity is set only after both moves, so speedAtHit alone is the speed
	 * at the collision.
	 */
	StandinMinecart crash(Entity rider, double distance, double speedAtHit) {
		StandinMinecart cart = cart();
		cart.passenger = rider;
		move(cart, 0.5, 1);
		move(cart, 0.5 + distance, 1);
		cart.velocity = new Vector(speedAtHit, 0, 0);
		call(new VehicleBlockCollisionEvent(cart));
		return cart;
	}

	StandinBlock sign(int x, String... lines) {
		// Placed at y 5, above the track blocks at y 0 and 1, so a sign never replaces them.
		StandinBlock block = server.world.getBlockAt(x, 5, 0);
		block.setType(63, 0);
		// The block's state is a snapshot, so the lines are written on it and update() copies them
		// back before the event fires. lines needs at least four entries.
		Sign sign = (Sign) block.getState();
		for (int i = 0; i < 4; i++) sign.setLine(i, lines[i]);
		sign.update();
		call(new SignChangeEvent(block, steve, lines));
		return block;
	}

	/**
	 * Takes a fresh snapshot, so it shows what was last written to the block.
	 */
	String line(StandinBlock block, int i) { return ((Sign) block.getState()).getLine(i); }

	int count(StandinPlayer player, Material material) {
		int n = 0;
		// Adds the amounts of all matching stacks, because the inventory keeps each added stack as
		// its own entry; two rail gifts give two stacks that sum to 128.
		for (ItemStack stack : player.inventory.stacks) if (stack.getType() == material) n += stack.getAmount();
		return n;
	}

	@Test
	void startWritesBundledConfigAndStopLogs() throws Exception {
		assertTrue(log.contains("MCT successfully loaded!"));
		// The written file must match the bundled resource byte for byte.
		assertArrayEquals(Files.readAllBytes(new File("src/main/resources/config.yml").toPath()), Files.readAllBytes(config()));
		server.stop();
		assertTrue(log.contains("MCT is disabled."));
	}

	@Test
	void reloadTakesEditAndTellsPermittedPlayers() throws Exception {
		steve.permissions.add("mct.reload");
		edit("Topics are below.", "Edited.");
		// Only steve, who holds mct.reload, hears of the reload.
		assertEquals(Arrays.asList("MCT config file re-loaded."), steve.messages);
		assertTrue(alex.messages.isEmpty());
		steve.chat("/khelp");
		// Index 0 is the reload notice, 1 is the help header and 2 is the edited intro line.
		assertEquals("§7Edited.", steve.messages.get(2));
	}

	@Test
	void infoGivesVersion() {
		steve.chat("/mct.info");
		assertEquals(Arrays.asList("MCT v1.0 made by SampleDev (홍길동)"), steve.messages);
	}

	@Test
	void helpListsEntriesAndShowsOne() {
		steve.chat("/khelp");
		// Ten lines: the header, then the intro, then the entries, with minecart at index 3 and
		// info last at 9.
		assertEquals(10, steve.messages.size());
		assertEquals("§e------§r 도움말 §e------", steve.messages.get(0));
		assertEquals("§7Topics are below.", steve.messages.get(1));
		assertEquals("§cminecart§r : Speed blocks, brakes and crashes.", steve.messages.get(3));
		assertEquals("§cinfo§r : Shows the version.", steve.messages.get(9));
		steve.messages.clear();
		// The Hangul command name gives the same help. With a topic it shows that entry's usage,
		// description and examples.
		steve.chat("/도움말 c2");
		assertEquals(Arrays.asList("§e------§c /c2 <text> §e------", "§7Says Hangul typed on an English keyboard.",
				"/c2 dkssud says 안녕.", "In chat, text between two # marks is turned too."), steve.messages);
		steve.messages.clear();
		steve.chat("/khelp nope");
		// An unknown topic sends nothing at all.
		assertTrue(steve.messages.isEmpty());
	}

	@Test
	void signPlaceholderIsKept() {
		sign(1, "&#7;", "x", "&#7;", "");
		// The &#7; marker ties the sign to number 7. steve is told how to fill it and is given
		// SIGNID7 metadata.
		assertEquals("Use /smsg 7 <text> to set text.", steve.messages.get(0));
		assertFalse(steve.getMetadata("SIGNID7").isEmpty());
	}

	@Test
	void smsgSetsMarkedLinesOnce() {
		StandinBlock first = sign(1, "&#7;", "x", "&#7;", "");
		steve.chat("/smsg 7 hello world");
		assertEquals(Arrays.asList("hello world", "x", "hello world", ""), Arrays.asList(line(first, 0), line(first, 1), line(first, 2), line(first, 3)));
		StandinBlock second = sign(2, "a", "&#8;", "", "");
		steve.chat("/싸인 8");
		// With no text given, the marked line becomes empty.
		assertEquals("", line(second, 1));
		// Once /smsg 7 has filled its sign, steve's SIGNID7 entry is gone, so the number cannot be
		// used twice.
		assertTrue(steve.getMetadata("SIGNID7").isEmpty());
	}

	@Test
	void freecartOnlyWhenNoneCarried() {
		steve.permissions.add("mct.freecart");
		steve.chat("/mct.freecart");
		steve.chat("/mct.freecart");
		// The second use finds a minecart already carried and gives nothing, not even a message.
		assertEquals(1, count(steve, Material.MINECART));
		assertEquals(Arrays.asList("Here's a free minecart."), steve.messages);
	}

	@Test
	void freerailOnEveryUse() {
		steve.permissions.add("mct.freerail");
		steve.chat("/mct.freerail");
		steve.chat("/mct.freerail");
		// Each use adds its own stack of 64 rails, so two uses give 128 rails and two messages.
		assertEquals(128, count(steve, Material.RAILS));
		assertEquals(Arrays.asList("Here's free rails.", "Here's free rails."), steve.messages);
	}

	@Test
	void c2SaysHangul() {
		server.dispatch(server.console, "c2 dkssud gktpdy");
		steve.chat("/c2 dkssud gktpdy");
		steve.chat("/c2");
		// The console's line is broadcast with a §d server prefix, steve's own /c2 goes out as his
		// chat line, and /c2 without text gets only the usage.
		assertEquals(Arrays.asList("§d[서버] 안녕 하세요", "<steve> 안녕 하세요", "/c2 <text>"), steve.messages);
	}

	@Test
	void chatAndCommandsConvertMarkedParts() {
		steve.chat("#dkssud#");
		// Only the part between # marks is converted and the marks are dropped. A command line is
		// rewritten the same way before it runs.
		assertEquals("<steve> 안녕", alex.messages.get(0));
		assertEquals("/x 한글", call(new PlayerCommandPreprocessEvent(steve, "/x #gksrmf#")).getMessage());
	}

	@Test
	void brokenOrLeftCartIsRemovedAndOneGivenBack() {
		StandinMinecart broken = cart(), left = cart();
		// Breaking a cart is cancelled and the cart is removed instead; leaving a cart removes it
		// too.
		assertTrue(call(new VehicleDestroyEvent(broken, steve)).isCancelled());
		call(new VehicleExitEvent(left, steve));
		call(new VehicleExitEvent(cart(), alex));
		assertTrue(broken.removed && left.removed);
		// Across the broken cart and the left one, steve ends with one minecart, and alex gets one
		// for the cart he left.
		assertEquals(1, count(steve, Material.MINECART));
		assertEquals(1, count(alex, Material.MINECART));
	}

	@Test
	void speedBlockBoostsCartThatKeepsIt() {
		// Block 41 under x 0 is the speed block of the bundled config (speed 2.0, as the edit in
		// speedRules shows); block 1 under x 1 is plain.
		track(0, 41, 0);
		track(1, 1, 0);
		StandinMinecart cart = cart();
		move(cart, 0.5, 1);
		move(cart, 0.6, 1);
		// A move within the speed block raises the speed from 0.5 to 1.6.
		assertEquals(1.6, cart.velocity.length(), 1e-9);
		move(cart, 1.5, 1);
		// The raised limit stays on the plain block after it.
		assertEquals(1.6, cart.maxSpeed, 1e-9);
		move(cart, 1.5, -2);
		// A cart seen at y -2, below the track, is removed.
		assertTrue(cart.removed);
	}

	@Test
	void fastCartCrashExplodes() {
		// Covering 2 blocks and hitting at speed 0 throws the rider out and makes an explosion of
		// power 1 without fire.
		StandinMinecart cart = crash(steve, 2, 0);
		assertNull(cart.passenger);
		Explosion explosion = server.world.explosions.get(0);
		assertEquals(1.0, explosion.power, 1e-6);
		assertFalse(explosion.fire);
	}

	@Test
	void tntPlacementNeedsPermission() {
		steve.permissions.add("mct.TNT");
		StandinBlock tnt = server.world.getBlockAt(0, 0, 0);
		tnt.setType(46, 0);
		// alex lacks mct.TNT, so his TNT is refused, logged and reported to steve, who holds it;
		// alex himself is told nothing.
		assertTrue(call(new BlockPlaceEvent(tnt, alex)).isCancelled());
		assertTrue(log.contains("alex tried to place TNT."));
		assertEquals(Arrays.asList("TNT warning : alex tried to place TNT."), steve.messages);
		assertTrue(alex.messages.isEmpty());
	}

	@Test
	void tntExplosionsAreCancelled() {
		StandinTNT tnt = new StandinTNT(new Location(server.world, 0, 0, 0));
		// A primed TNT's explosion is stopped at both events, while a cart's explode event passes.
		assertTrue(call(new ExplosionPrimeEvent(tnt)).isCancelled());
		assertTrue(call(new EntityExplodeEvent(tnt)).isCancelled());
		assertFalse(call(new EntityExplodeEvent(cart())).isCancelled());
	}

	@Test
	void hangulTyping() {
		// Each string is read as keys typed on an English keyboard and joined into Hangul
		// syllables; spaces and digits pass through unchanged.
		assertEquals("와원", Hangul.englishToHangul("dhkdnjs"));
		assertEquals("값이", Hangul.englishToHangul("rkqtdl"));
		assertEquals("바비", Hangul.englishToHangul("qkql"));
		assertEquals("한글 123", Hangul.englishToHangul("gksrmf 123"));
	}

	@Test
	void chatOutsideMarksStays() {
		steve.chat("rk");
		// Plain chat is left as typed, and in a marked message only the marked part changes: "a
		// #rk# b" keeps a, b and both spaces.
		assertEquals("a 가 b", call(new PlayerChatEvent(steve, "a #rk# b")).getMessage());
		assertEquals("<steve> rk", alex.messages.get(0));
	}

	@Test
	void speedRules() throws Exception {
		// Adds two rules for block 35 ahead of the bundled rule for 41: one with data -1 at speed
		// 1.0 and one with data 5 at speed 2.0.
		edit("- {id: 41, data: -1, speed: 2.0}", "- {id: 35, data: -1, speed: 1.0}\n  - {id: 35, data: 5, speed: 2.0}\n  - {id: 41, data: -1, speed: 2.0}");
		// From x 0 to x 4 the cart passes 35:5, 35:3, 49, plain block 1 and then 41.
		track(0, 35, 5);
		track(1, 35, 3);
		track(2, 49, 0);
		track(3, 1, 0);
		track(4, 41, 0);
		StandinMinecart cart = cart();
		move(cart, 0.5, 1);
		move(cart, 0.6, 1);
		// On 35:5 the limit rises to 1.6, as it does on block 41 in
		// speedBlockBoostsCartThatKeepsIt.
		assertEquals(1.6, cart.maxSpeed, 1e-9);
		move(cart, 1.5, 1);
		// On 35:3 the speed comes down to 0.8.
		assertEquals(0.8, cart.velocity.length(), 1e-9);
		move(cart, 2.5, 1);
		move(cart, 3.5, 1);
		// After blocks 49 and 1 the limit is back at the cart's starting 0.4, while the speed of
		// 0.8 stays.
		assertEquals(0.4, cart.maxSpeed, 1e-9);
		assertEquals(0.8, cart.velocity.length(), 1e-9);
		move(cart, 4.5, 1);
		move(cart, 5.5, 1);
		// Past block 41, onto x 5 where nothing was laid, the limit is still 0.4.
		assertEquals(0.4, cart.maxSpeed, 1e-9);
	}

	@Test
	void crashRules() throws Exception {
		// Covering only 0.5 before the hit ejects the rider without an explosion.
		StandinMinecart slow = crash(steve, 0.5, 0);
		assertNull(slow.passenger);
		assertTrue(server.world.explosions.isEmpty());
		// Covering 4 makes an explosion that sets fire.
		assertTrue(crash(steve, 4, 0).passenger == null && server.world.explosions.get(0).fire);
		// Hitting at 0.1 keeps the rider in.
		assertNotNull(crash(steve, 2, 0.1).passenger);
		// A cart without a rider adds no explosion.
		crash(null, 2, 0);
		edit("enableAccident: true", "enableAccident: false");
		// With accidents off the rider stays, so the explosion from the crash over 4 blocks
		// remains the only one.
		assertNotNull(crash(steve, 2, 0).passenger);
		assertEquals(1, server.world.explosions.size());
	}

	@Test
	void errorPaths() throws Exception {
		steve.chat("/smsg x hi");
		sign(1, "&#100;", "", "", "");
		alex.chat("/mct.reload");
		// A sign number that is not a number gets the usage, the &#100; sign sends steve no
		// instructions, and alex, lacking mct.reload, gets only the line /mct.reload back.
		assertEquals(Arrays.asList("/smsg <N> [text]"), steve.messages);
		assertEquals(Arrays.asList("/mct.reload"), alex.messages);
		StandinBlock tnt = server.world.getBlockAt(0, 0, 0);
		tnt.setType(46, 0);
		steve.permissions.add("mct.TNT");
		// With mct.TNT, steve may place TNT, but the attempt is still logged.
		assertFalse(call(new BlockPlaceEvent(tnt, steve)).isCancelled());
		assertTrue(log.contains("steve tried to place TNT."));
		// A config.yml already in the plugins folder is left as it is when a new server loads the
		// plugin, even when it holds just one key.
		Files.write(config(), "hangulDelim: '@'\n".getBytes("UTF-8"));
		new StandinServer().load(new File("target/classes"), plugins);
		assertEquals(Arrays.asList("hangulDelim: '@'"), Files.readAllLines(config()));
	}
}
