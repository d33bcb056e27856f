// Stand-in of a Minecraft server, with Bukkit's Server, PluginManager and BukkitScheduler folded in:
// it loads the plugin that plugin.yml names and plays its players from line commands on standard input.
package org.bukkit;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {

    final World world = new World("world");
    final Map<String, Player> players = new LinkedHashMap<String, Player>();
    final CommandSender console = () -> "console";
    private final List<Map.Entry<Listener, Method>> handlers = new ArrayList<Map.Entry<Listener, Method>>();
    private final TreeMap<Long, List<Runnable>> tasks = new TreeMap<Long, List<Runnable>>();
    private long tick;
    private JavaPlugin plugin;
    private Set<String> commands;

    /**
     * This and getScheduler return the server itself, unlike Bukkit, where they give separate
     * PluginManager and BukkitScheduler objects.
     */
    public Server getPluginManager() {
        return this;
    }

    public Server getScheduler() {
        return this;
    }

    /** Registers every @EventHandler method of the listener, private ones too, LOWEST priority first. */
    public void registerEvents(Listener listener, JavaPlugin plugin) {
        for (Method method : listener.getClass().getDeclaredMethods()) {
            if (method.isAnnotationPresent(EventHandler.class)) {
                method.setAccessible(true);
                handlers.add(new AbstractMap.SimpleEntry<Listener, Method>(listener, method));
            }
        }
        handlers.sort(Comparator.comparing(h -> h.getValue().getAnnotation(EventHandler.class).priority()));
    }

    /** Hands the event to every handler that takes it, a cancelled one too. */
    private <T extends Event> T callEvent(T event) {
        for (Map.Entry<Listener, Method> h : handlers) {
            // ignoreCancelled is never read here, so even a handler that sets it gets cancelled
            // events, unlike Bukkit.
            if (h.getValue().getParameterTypes()[0].isInstance(event)) {
                safely(() -> h.getValue().invoke(h.getKey(), event));
            }
        }
        return event;
    }

    /**
     * No BukkitTask is returned, and tasks never run on their own here: they wait until a wait
     * line moves the tick past them.
     */
    public void runTaskLater(JavaPlugin plugin, Runnable task, long ticks) {
        tasks.computeIfAbsent(tick + ticks, t -> new ArrayList<Runnable>()).add(task);
    }

    public Player getPlayerExact(String name) {
        return players.get(name);
    }

    /** Runs a command that plugin.yml declares through the plugin; any other one is only printed. */
    public boolean dispatchCommand(CommandSender sender, String line) {
        String[] words = line.trim().split("\\s+");
        for (String name : commands) {
            if (name.equalsIgnoreCase(words[0])) {
                // The return value of onCommand is ignored, whereas Bukkit sends the command's
                // usage text when it returns false.
                safely(() -> plugin.onCommand(sender, new Command(name), words[0], Arrays.copyOfRange(words, 1, words.length)));
                return true;
            }
        }
        // No built-in or other plugin's command runs here; the line is only printed and false is
        // returned.
        System.out.println(sender.getName() + " ran " + line);
        return false;
    }

    /** A fault of the plugin is printed, and the server goes on. */
    private static void safely(Callable<?> call) {
        try {
            call.call();
        } catch (Exception e) {
            Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
            System.out.println("error: " + cause + " at " + cause.getStackTrace()[0]);
        }
    }

    private Player player(String name) {
        Player player = players.get(name);
        if (player == null) {
            throw new IllegalArgumentException(name + " is not online");
        }
        return player;
    }

    private void run(String line) {
        String[] w = line.split("\\s+");
        if (w.length > 1 && w[1].startsWith("/")) {
            Player p = player(w[0]);
            String message = line.substring(w[0].length()).trim();
            if (!callEvent(new PlayerCommandPreprocessEvent(p, message)).isCancelled()) {
                dispatchCommand(p, message.substring(1));
            }
            return;
        }
        switch (w[0]) {
            case "join":
                Player joined = new Player(w[1], new Location(world, 0, 64, 0, 0, 0));
                players.put(w[1], joined);
                callEvent(new PlayerJoinEvent(joined));
                return;
            case "console":
                dispatchCommand(console, line.substring(w[0].length()).trim());
                return;
            case "wait":
                long end = tick + Math.round(Double.parseDouble(w[1]) * 20);
                while (!tasks.isEmpty() && tasks.firstKey() <= end) {
                    Map.Entry<Long, List<Runnable>> due = tasks.pollFirstEntry();
                    tick = due.getKey();
                    for (Runnable task : due.getValue()) {
                        safely(Executors.callable(task));
                    }
                }
                tick = end;
                return;
            default:
        }
        Player p = w[1].equals("-") && w[0].equals("shoot") ? null : player(w[1]);
        switch (w[0]) {
            case "op":
                p.setOp(true);
                break;
            case "move":
                p.teleport(new Location(world, Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]),
                        w.length > 5 ? Float.parseFloat(w[5]) : 0, w.length > 6 ? Float.parseFloat(w[6]) : 0));
                break;
            case "hold":
                p.getInventory().setHeldItemSlot(Integer.parseInt(w[2]));
                break;
            case "click":
                if (w.length > 2) {
                    callEvent(new PlayerInteractEntityEvent(p, player(w[2])));
                } else if (p.getItemInHand() != null) {
                    callEvent(new PlayerInteractEvent(p, Action.RIGHT_CLICK_AIR, p.getItemInHand()));
                }
                break;
            case "hit":
            case "shoot":
                Player target = player(w[2]);
                if (callEvent(new EntityDamageByEntityEvent(w[0].equals("hit") ? p : new Projectile(p), target)).isCancelled()) {
                    System.out.println(line + ": cancelled");
                } else {
                    target.setHealth(Math.max(0, target.getHealth() - (w.length > 3 ? Double.parseDouble(w[3]) : 1)));
                    System.out.println(line + ": " + target.getName() + " has " + target.getHealth() + " health");
                }
                break;
            case "drop":
                if (callEvent(new PlayerDropItemEvent(p)).isCancelled()) {
                    System.out.println(line + ": cancelled");
                } else {
                    p.getInventory().setItem(p.getInventory().getHeldItemSlot(), null);
                    System.out.println(line + ": dropped");
                }
                break;
            case "die":
                List<ItemStack> drops = new ArrayList<ItemStack>();
                for (ItemStack item : p.getInventory()) {
                    if (item != null) {
                        drops.add(item);
                    }
                }
                callEvent(new PlayerDeathEvent(p, drops));
                System.out.println(p.getName() + " died, dropping " + drops);
                p.getInventory().clear();
                // Health and inventory are reset at once, with no respawn step or
                // PlayerRespawnEvent as Bukkit has.
                p.setHealth(20);
                break;
            case "kick":
                callEvent(new PlayerKickEvent(p));
                // A kicked player quits as well.
            case "quit":
                callEvent(new PlayerQuitEvent(p));
                players.remove(p.getName());
                break;
            case "show":
                List<String> unseen = new ArrayList<String>();
                for (Player other : players.values()) {
                    if (!p.canSee(other)) {
                        unseen.add(other.getName());
                    }
                }
                System.out.println(p.getName() + " at " + p.getLocation() + ", health " + p.getHealth() + ", holding slot "
                        + p.getInventory().getHeldItemSlot() + p.getInventory() + "\n  does not see " + unseen);
                break;
            default:
                throw new IllegalArgumentException("no such line command");
        }
    }

    public static void main(String[] args) throws Exception {
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
        Server server = new Server();
        Bukkit.server = server;
        FileConfiguration description = FileConfiguration.load(ClassLoader.getSystemResourceAsStream("plugin.yml"));
        server.commands = description.getConfigurationSection("commands").getKeys(false);
        server.plugin = (JavaPlugin) Class.forName(description.getString("main")).getDeclaredConstructor().newInstance();
        server.plugin.init(description.getString("name"));
        server.plugin.onEnable();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            try {
                if (!line.trim().isEmpty()) {
                    server.run(line.trim());
                }
            } catch (RuntimeException e) {
                System.out.println("cannot read \"" + line + "\": " + e.getMessage());
            }
        }
        server.plugin.onDisable();
    }
}
