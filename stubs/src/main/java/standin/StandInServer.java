// Stand-in for a Bukkit 1.8 server: it loads plug-ins from their plugin.yml, keeps one world, runs the
// ticks and reads the players' actions, one a line, from standard input.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.FireworkEffect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.util.Vector;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, PluginManager, BukkitScheduler, World {

	private static PrintStream out;

	private final File folder;
	private final Map<String, Material> blocks = new HashMap<String, Material>();
	public final List<StandInEntity> entities = new ArrayList<StandInEntity>();
	private final Map<String, StandInEntity> players = new HashMap<String, StandInEntity>();
	private final List<SimpleEntry<Listener, Method>> handlers = new ArrayList<SimpleEntry<Listener, Method>>();
	private final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();
	private final Map<Integer, Task> tasks = new LinkedHashMap<Integer, Task>();
	private final CommandSender console = message -> print("message CONSOLE: " + message);
	private long tick;
	private int lastTaskId;

	public StandInServer(File folder, PrintStream out) {
		this.folder = folder;
		StandInServer.out = out;
		Bukkit.setServer(this);
	}

	/** Starts a server in the working folder with the plug-in jars in plugins/. */
	public static void main(String[] args) throws Exception {
		PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8");
		System.setOut(out);
		StandInServer server = new StandInServer(new File("."), out);
		File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
		for (File jar : jars == null ? new File[0] : jars) {
			server.load(new URLClassLoader(new URL[] { jar.toURI().toURL() }, StandInServer.class.getClassLoader()));
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			server.run(line);
		}
	}

	public static void print(String line) {
		out.println(line);
	}

	public static String format(double... values) {
		StringBuilder text = new StringBuilder();
		for (double value : values) {
			text.append(text.length() == 0 ? "" : " ").append(String.format(Locale.ROOT, "%.2f", Math.round(value * 100) / 100.0));
		}
		return text.toString();
	}

	/** Prints an exception that the plug-in's code threw, as a server logs it. */
	private static void report(Throwable exception) {
		print("Error in plug-in code:");
		exception.printStackTrace(out);
	}

	/** Reads plugin.yml from the loader, creates the main class, gives it its data folder and commands, and enables it. */
	@SuppressWarnings("unchecked")
	public void load(ClassLoader loader) throws Exception {
		Map<String, Object> description = new Yaml().load(new InputStreamReader(loader.getResourceAsStream("plugin.yml"), StandardCharsets.UTF_8));
		Map<String, PluginCommand> own = new HashMap<String, PluginCommand>();
		Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.get("commands");
		if (declared != null) {
			for (Map.Entry<String, Map<String, Object>> command : declared.entrySet()) {
				// Only each command's usage is read; aliases, descriptions and permissions given
				// in plugin.yml are not.
				own.put(command.getKey(), new PluginCommand((String) command.getValue().get("usage")));
			}
		}
		commands.putAll(own);
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(this, new File(folder, "plugins/" + description.get("name")), own);
		plugin.onEnable();
	}

	/** Carries out one line of input; a line it cannot read gets one line saying why. */
	public void run(String line) {
		try {
			String[] words = line.trim().split(" +");
			if (words[0].startsWith("/")) {
				command(console, line.trim().substring(1));
			} else if (words[0].equals("block")) {
				getBlockAt(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3])).setType(Material.valueOf(words[4]));
			} else if (words[0].equals("tick")) {
				for (int i = words.length > 1 ? Integer.parseInt(words[1]) : 1; i > 0; i--) {
					tick();
				}
			} else {
				act(player(words[0]), words, line.trim());
			}
		} catch (RuntimeException e) {
			print("cannot read '" + line + "': " + e);
		}
	}

	private void act(StandInEntity player, String[] words, String line) {
		if (words[1].startsWith("/")) {
			command(player, line.split(" +", 2)[1].substring(1));
		} else if (words[1].equals("move")) {
			Location to = new Location(this, Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]),
					words.length > 5 ? Float.parseFloat(words[5]) : player.location.getYaw(), words.length > 6 ? Float.parseFloat(words[6]) : player.location.getPitch());
			player.teleported = false;
			PlayerMoveEvent event = new PlayerMoveEvent(player);
			callEvent(event);
			if (!event.isCancelled() && !player.teleported) {
				player.location = to;
			}
		} else if (words[1].equals("hold") || words[1].equals("wear")) {
			ItemStack item = new ItemStack(Material.valueOf(words[2]));
			if (words.length > 3) {
				item.getItemMeta().setLore(Arrays.asList(line.split(" +", 4)[3]));
			}
			if (words[1].equals("hold")) {
				player.hand = item;
			} else if (words[2].endsWith("BOOTS")) {
				player.boots = item;
			} else if (words[2].endsWith("CHESTPLATE")) {
				player.chestplate = item;
			} else {
				throw new IllegalArgumentException(words[2] + " is neither boots nor a chestplate");
			}
		} else if (words[1].equals("sneak") || words[1].equals("unsneak")) {
			callEvent(new PlayerToggleSneakEvent(player, words[1].equals("sneak")));
		} else if (words[1].equals("left") || words[1].equals("right")) {
			Block block = words.length > 2 ? getBlockAt(Integer.parseInt(words[2]), Integer.parseInt(words[3]), Integer.parseInt(words[4])) : null;
			Action action = Action.valueOf(words[1].toUpperCase(Locale.ROOT) + (block == null ? "_CLICK_AIR" : "_CLICK_BLOCK"));
			callEvent(new PlayerInteractEvent(player, action, player.hand.getType() == Material.AIR ? null : player.hand, block,
					block == null ? null : BlockFace.valueOf(words[5])));
		} else if (words[1].equals("quit")) {
			players.remove(player.getName());
			callEvent(new PlayerQuitEvent(player));
		} else if (words[1].equals("break")) {
			BlockBreakEvent event = new BlockBreakEvent(getBlockAt(Integer.parseInt(words[2]), Integer.parseInt(words[3]), Integer.parseInt(words[4])), player);
			callEvent(event);
			if (!event.isCancelled()) {
				event.getBlock().breakNaturally();
			}
		} else {
			throw new IllegalArgumentException("unknown action " + words[1]);
		}
	}

	private void command(CommandSender sender, String text) {
		String[] words = text.split(" +");
		PluginCommand command = commands.get(words[0].toLowerCase(Locale.ROOT));
		if (command == null) {
			throw new IllegalArgumentException("unknown command " + words[0]);
		}
		try {
			command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
		} catch (RuntimeException e) {
			report(e);
		}
	}

	/** The player of that name, who joins on first use. */
	public StandInEntity player(String name) {
		if (!players.containsKey(name)) {
			// The player joins here without a PlayerJoinEvent, which a Bukkit server fires when a
			// player joins.
			players.put(name, new StandInEntity(this, "PLAYER", name, new Location(this, 0.5, 64, 0.5, 0, 0)));
		}
		return players.get(name);
	}

	/** Runs the due tasks, then moves the flying entities. */
	private void tick() {
		tick++;
		for (Map.Entry<Integer, Task> entry : new ArrayList<Map.Entry<Integer, Task>>(tasks.entrySet())) {
			Task task = entry.getValue();
			// a task that an earlier one cancelled does not run
			if (task.due > tick || tasks.get(entry.getKey()) != task) {
				continue;
			}
			if (task.period > 0) {
				task.due += task.period;
			} else {
				tasks.remove(entry.getKey());
			}
			try {
				task.runnable.run();
			} catch (RuntimeException e) {
				report(e);
			}
		}
		for (StandInEntity entity : new ArrayList<StandInEntity>(entities)) {
			entity.fly();
		}
	}

	/** Calls the event's handlers in the order they were registered, but not those that ignore it once cancelled. */
	private void callEvent(Event event) {
		// Handlers run strictly in registration order, while Bukkit orders them by their
		// EventPriority.
		for (SimpleEntry<Listener, Method> handler : handlers) {
			if (handler.getValue().getAnnotation(EventHandler.class).ignoreCancelled() && event instanceof Cancellable && ((Cancellable) event).isCancelled()) {
				continue;
			}
			if (handler.getValue().getParameterTypes()[0].isInstance(event)) {
				try {
					handler.getValue().invoke(handler.getKey(), event);
				} catch (InvocationTargetException e) {
					report(e.getCause());
				} catch (IllegalAccessException e) {
					report(e);
				}
			}
		}
		if (event instanceof Cancellable && ((Cancellable) event).isCancelled()) {
			print("cancelled " + event.getClass().getSimpleName());
		}
	}

	StandInEntity add(String how, String type, Location location, Vector velocity) {
		StandInEntity entity = new StandInEntity(this, type, null, location);
		entity.velocity = velocity;
		entities.add(entity);
		print(how + " " + entity + " at " + location + (velocity == null ? "" : " velocity " + velocity));
		return entity;
	}

	@Override
	public PluginManager getPluginManager() {
		return this;
	}

	@Override
	public BukkitScheduler getScheduler() {
		return this;
	}

	@Override
	public boolean addRecipe(Recipe recipe) {
		print("recipe " + recipe);
		return true;
	}

	@Override
	public void registerEvents(Listener listener, Plugin plugin) {
		// getMethods finds only public methods, while Bukkit also registers the @EventHandler
		// methods that the listener's own class declares as non-public.
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class)) {
				handlers.add(new SimpleEntry<Listener, Method>(listener, method));
			}
		}
	}

	@Override
	public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
		return scheduleSyncRepeatingTask(plugin, task, delay, 0);
	}

	@Override
	public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
		// A period of 0 makes the task run once here, because tick() repeats only a period above
		// 0, while Bukkit turns a repeating period of 0 into 1 and runs the task every tick.
		tasks.put(++lastTaskId, new Task(task, tick + delay, period));
		return lastTaskId;
	}

	@Override
	public void cancelTask(int taskId) {
		tasks.remove(taskId);
	}

	@Override
	public Item dropItem(Location location, ItemStack item) {
		// With a null velocity, fly() never moves the item, while a real dropped item falls.
		return add("dropped", item.getType().name(), location, null);
	}

	@Override
	public <T extends Entity> T spawn(Location location, Class<T> clazz) {
		return clazz.cast(add("spawned", clazz.getSimpleName().toUpperCase(Locale.ROOT), location, null));
	}

	@Override
	public Block getBlockAt(int x, int y, int z) {
		return new BlockAt(x, y, z);
	}

	@Override
	public Spigot spigot() {
		return new Spigot();
	}

	private static class Task {

		private final Runnable runnable;
		private final long period;
		private long due;

		Task(Runnable runnable, long due, long period) {
			this.runnable = runnable;
			this.due = due;
			this.period = period;
		}
	}

	/** A block of the world: one never set is STONE below y 64 and AIR from there up. */
	private class BlockAt implements Block {

		private final int x, y, z;

		BlockAt(int x, int y, int z) {
			this.x = x;
			this.y = y;
			this.z = z;
		}

		@Override
		public Material getType() {
			Material type = blocks.get(x + " " + y + " " + z);
			return type != null ? type : y < 64 ? Material.STONE : Material.AIR;
		}

		@Override
		public void setType(Material type) {
			blocks.put(x + " " + y + " " + z, type);
			print("block " + x + " " + y + " " + z + " " + type);
		}

		@Override
		public Block getRelative(BlockFace face) {
			return getRelative(face.getModX(), face.getModY(), face.getModZ());
		}

		@Override
		public Block getRelative(int modX, int modY, int modZ) {
			return new BlockAt(x + modX, y + modY, z + modZ);
		}

		@Override
		public boolean breakNaturally() {
			if (getType() == Material.AIR) {
				return false;
			}
			// This only sets AIR and drops no items, while Bukkit's breakNaturally also drops what
			// the block yields.
			setType(Material.AIR);
			return true;
		}

		@Override
		public Location getLocation() {
			return new Location(StandInServer.this, x, y, z, 0, 0);
		}
	}

	/** The meta of any item: its lore, and for a firework its effects and power. */
	public static class Meta implements FireworkMeta {

		private List<String> lore;
		private final List<FireworkEffect> effects = new ArrayList<FireworkEffect>();
		private int power;

		@Override
		public boolean hasLore() {
			return lore != null && !lore.isEmpty();
		}

		@Override
		public List<String> getLore() {
			return lore;
		}

		@Override
		public void setLore(List<String> lore) {
			this.lore = lore;
		}

		@Override
		public void addEffect(FireworkEffect effect) {
			effects.add(effect);
		}

		@Override
		public void setPower(int power) {
			this.power = power;
		}

		@Override
		public String toString() {
			return "effects " + effects + " power " + power;
		}
	}
}
