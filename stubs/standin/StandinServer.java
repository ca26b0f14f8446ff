// Bukkit server stand-in: players, flat worlds, Vault's economy, console lines.
package standin;

import java.io.File;
import java.lang.reflect.Method;
import java.util.*;
import java.util.concurrent.*;

import net.milkbowl.vault.economy.*;

import org.bukkit.*;
import org.bukkit.block.*;
import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.block.*;
import org.bukkit.event.player.*;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.*;

public class StandinServer implements Server, PluginManager, ServicesManager, BukkitScheduler, ConsoleCommandSender, Economy {

    private final Map<String, StandinWorld> worlds = new LinkedHashMap<>();
    private final Map<String, StandinPlayer> players = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final List<Object[]> handlers = new ArrayList<>();
    private final TreeMap<Long, List<Runnable>> tasks = new TreeMap<>();
    private boolean vault;
    private JavaPlugin plugin;
    private long tick;
    private int taskIds;

    public static void main(String[] args) throws Exception {
        StandinServer server = new StandinServer(new File("plugins"), !Arrays.asList(args).contains("--no-vault"));
        Scanner in = new Scanner(System.in);
        for (String line = ""; !line.equals("stop"); ) {
            line = in.hasNextLine() ? in.nextLine() : "stop";
            server.console(line);
        }
    }

    public StandinServer(File pluginsFolder, boolean vault) throws Exception {
        Bukkit.setServer(this);
        for (String name : "world world_nether world_the_end".split(" ")) {
            worlds.put(name, new StandinWorld(name));
        }
        this.vault = vault;
        PluginDescriptionFile description = new PluginDescriptionFile(getClass().getResourceAsStream("/plugin.yml"));
        plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.init(this, description, new File(pluginsFolder, description.getName()));
        description.getCommands().forEach((name, values) -> {
            PluginCommand command = new PluginCommand();
            commands.put(name.toString().toLowerCase(), command);
            for (Object alias : (List<?>) ((Map<?, ?>) values).get("aliases")) {
                commands.put(alias.toString().toLowerCase(), command);
            }
        });
        plugin.setEnabled(true);
    }

    public void console(String line) {
        String[] words = line.split(" ", -1);
        StandinPlayer player = words.length > 1 ? getPlayer(words[1]) : null;
        try {
            if (words[0].equals("join")) {
                player = new StandinPlayer(words[1], line.endsWith(" op"));
                players.put(words[1].toLowerCase(), player);
                call(new PlayerJoinEvent(player));
            } else if (words[0].equals("perm")) {
                player.permissions.add(words[2]);
            } else if (words[0].equals("money")) {
                if (words.length > 2) {
                    player.balance = Double.parseDouble(words[2]);
                } else {
                    sendMessage(words[1] + " has " + player.balance);
                }
            } else if (words[0].equals("as")) {
                dispatchCommand(player, line.split(" ", 3)[2]);
            } else if (words[0].equals("tab")) {
                player.sendMessage("tab: " + getPluginCommand(words[2]).tabComplete(player, words[2], Arrays.copyOfRange(words, 3, words.length)));
            } else if (words[0].equals("block")) {
                blockAt(words, 1).type = words[5];
            } else if (words[0].equals("sign")) {
                StandinBlock sign = blockAt(words, 2);
                String[] lines = line.split(" ", 7)[6].split("\\|", -1);
                SignChangeEvent change = new SignChangeEvent(player, lines);
                sign.type = "OAK_SIGN";
                call(change);
                if (!change.isCancelled()) {
                    sign.lines = lines;
                    player.sendMessage("sign: " + String.join("|", sign.lines));
                }
            } else if (words[0].equals("click")) {
                for (EquipmentSlot hand : EquipmentSlot.values()) {
                    call(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, blockAt(words, 2), hand));
                }
            } else if (words[0].equals("wait")) {
                long end = tick + Long.parseLong(words[1]);
                while (!tasks.isEmpty() && tasks.firstKey() <= end) {
                    tick = tasks.firstKey();
                    tasks.pollFirstEntry().getValue().forEach(Runnable::run);
                }
                tick = end;
            } else if (words[0].equals("stop")) {
                ForkJoinPool.commonPool().awaitQuiescence(10, TimeUnit.SECONDS);
                disablePlugin(plugin);
            } else {
                dispatchCommand(this, line);
            }
        } catch (Exception e) {
            sendMessage("An internal error occurred.");
            e.printStackTrace();
        }
    }

    private StandinBlock blockAt(String[] words, int index) {
        return worlds.get(words[index]).place(Integer.parseInt(words[index + 1]), Integer.parseInt(words[index + 2]), Integer.parseInt(words[index + 3]));
    }

    private void call(Object event) throws Exception {
        for (Object[] handler : handlers) {
            Method method = (Method) handler[1];
            // Handlers run in registration order, only for the exact event class and only while
            // the plugin is enabled; Bukkit orders them by priority.
            if (plugin.isEnabled() && method.getParameterTypes()[0] == event.getClass()) {
                method.invoke(handler[0], event);
            }
        }
    }

    public void sendMessage(String message) {
        System.out.println("[CONSOLE] " + message);
    }

    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ", -1);
        PluginCommand command = getPluginCommand(words[0]);
        if (command == null || !plugin.isEnabled()) {
            sender.sendMessage("Unknown command.");
            return false;
        }
        return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    public StandinPlayer getPlayer(String name) {
        return players.get(name.toLowerCase());
    }

    public World getWorld(String name) {
        return worlds.get(name);
    }

    public List<World> getWorlds() {
        return new ArrayList<>(worlds.values());
    }

    public Collection<? extends Player> getOnlinePlayers() {
        return players.values();
    }

    public PluginManager getPluginManager() {
        return this;
    }

    public ServicesManager getServicesManager() {
        return this;
    }

    public BukkitScheduler getScheduler() {
        return this;
    }

    public ConsoleCommandSender getConsoleSender() {
        return this;
    }

    /**
     * Only Vault, and only when vault is set, is found, as a new empty plugin each call; Bukkit
     * returns any loaded plugin by name, this one included.
     */
    public Plugin getPlugin(String name) {
        return vault && name.equals("Vault") ? new Plugin() {
        } : null;
    }

    public void disablePlugin(Plugin plugin) {
        ((JavaPlugin) plugin).setEnabled(false);
    }

    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class)) {
                handlers.add(new Object[] {listener, method});
            }
        }
    }

    public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        return vault && service == Economy.class ? new RegisteredServiceProvider<>(service.cast(this)) : null;
    }

    public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
        // Delays count virtual ticks that advance only through the wait console line, unlike
        // Bukkit, where ticks pass as the server runs.
        tasks.computeIfAbsent(tick + delay, due -> new ArrayList<>()).add(task);
        return ++taskIds;
    }

    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
        // Hands the task straight to the common fork-join pool rather than starting it on a later
        // tick as Bukkit does.
        ForkJoinPool.commonPool().execute(task);
        return new BukkitTask() {
        };
    }

    public double getBalance(OfflinePlayer player) {
        return ((StandinPlayer) player).balance;
    }

    public EconomyResponse withdrawPlayer(OfflinePlayer player, double amount) {
        ((StandinPlayer) player).balance -= amount;
        return new EconomyResponse();
    }
}

class StandinPlayer implements Player {

    private final String name;
    private final boolean op;
    final Set<String> permissions = new HashSet<>();
    private Location location = new Location(Bukkit.getWorld("world"), 0.5, 64, 0.5);
    double balance;
    private boolean allowFlight;

    StandinPlayer(String name, boolean op) {
        this.name = name;
        this.op = op;
    }

    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        // Hashes the bare name, whereas Bukkit's offline-mode UUID hashes 'OfflinePlayer:' plus
        // the name.
        return UUID.nameUUIDFromBytes(name.getBytes());
    }

    public boolean isOp() {
        return op;
    }

    /**
     * Ops pass every check here; in Bukkit a permission's default decides, so ops can lack a node
     * that defaults to false.
     */
    public boolean hasPermission(String name) {
        return op || permissions.contains(name);
    }

    public Location getLocation() {
        return location;
    }

    public World getWorld() {
        return location.getWorld();
    }

    public void sendMessage(String message) {
        System.out.println("[" + name + "] " + message);
    }

    public boolean teleport(Location location) {
        this.location = location;
        sendMessage("teleported to " + location);
        return true;
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        sendMessage("sound " + sound + " volume " + volume + " pitch " + pitch);
    }

    public boolean getAllowFlight() {
        return allowFlight;
    }

    public void setAllowFlight(boolean value) {
        allowFlight = value;
        sendMessage("allow flight " + value);
    }

    public void setFlying(boolean value) {
        if (value && !allowFlight) {
            throw new IllegalArgumentException();
        }
        sendMessage("flying " + (value ? "on" : "off"));
    }

    public void setFlySpeed(float value) {
        sendMessage("fly speed " + value);
    }
}

class StandinWorld implements World {

    private final String name;
    private final Map<List<Integer>, StandinBlock> blocks = new HashMap<>();

    StandinWorld(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public StandinBlock getBlockAt(int x, int y, int z) {
        // An unplaced block is a new grass block below y 64 and air above, so each world is flat
        // with 63 the highest y, whereas Bukkit returns the block the world holds; place stores
        // such a block so changes stick.
        return blocks.getOrDefault(Arrays.asList(x, y, z), new StandinBlock(y < 64 ? "GRASS_BLOCK" : "AIR"));
    }

    public int getHighestBlockYAt(int x, int z) {
        int y = 255;
        while (y > 0 && getBlockAt(x, y, z).type.equals("AIR")) {
            y--;
        }
        return y;
    }

    StandinBlock place(int x, int y, int z) {
        return blocks.computeIfAbsent(Arrays.asList(x, y, z), key -> getBlockAt(x, y, z));
    }
}

class StandinBlock implements Block, Sign {

    String type;
    String[] lines = {"", "", "", ""};

    StandinBlock(String type) {
        this.type = type;
    }

    public BlockState getState() {
        // Returns the live block rather than a snapshot, so later line changes show through;
        // Bukkit's BlockState is a copy.
        return type.equals("OAK_SIGN") ? this : new BlockState() {
        };
    }

    public boolean isLiquid() {
        return type.equals("WATER") || type.equals("LAVA");
    }

    public String getLine(int index) {
        return lines[index];
    }
}
