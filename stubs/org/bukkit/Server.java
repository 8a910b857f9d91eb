// Bukkit stand-in: runs the plug-in that plugin.yml names from console lines.
package org.bukkit;

import java.io.File;
import java.lang.reflect.Method;
import java.util.*;
import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.player.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
    final JavaPlugin plugin;
    final Map<String, Player> players = new LinkedHashMap<>();
    public final Map<String, PluginCommand> commands = new HashMap<>();
    final List<Listener> listeners = new ArrayList<>();
    final Map<Runnable, long[]> tasks = new LinkedHashMap<>();

    public Server(File dataFolder) throws ReflectiveOperationException {
        Map<String, Map<String, Map<String, String>>> description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
        description.get("commands").forEach((name, command) -> commands.put(name, new PluginCommand(command.get("usage"))));
        plugin = (JavaPlugin) Class.forName("" + description.get("main")).getConstructor().newInstance();
        plugin.init(this, dataFolder);
        plugin.onEnable();
    }

    public static void main(String[] args) throws ReflectiveOperationException {
        Server server = new Server(new File(args[0]));
        Scanner input = new Scanner(System.in);
        String line = "";
        while (!line.equals("stop")) server.line(line = input.hasNextLine() ? input.nextLine().trim() : "stop");
    }

    public void line(String line) throws ReflectiveOperationException {
        String[] words = line.split(" +");
        PluginCommand command = commands.get(words[0]);
        switch (words[0]) {
            case "join" -> fire(new PlayerJoinEvent(players.computeIfAbsent(words[1], Player::new)));
            case "quit" -> fire(new PlayerQuitEvent(players.remove(words[1])));
            case "milk" -> players.get(words[1]).effects.clear();
            case "stop" -> disablePlugin(plugin);
            case "tick" -> {
                for (long count = Long.parseLong(words[1]); count > 0; count--) tasks.forEach((task, wait) -> {
                    if (--wait[0] <= 0) { wait[0] = wait[1]; task.run(); }
                });
            }
            default -> {
                if (!command.executor.onCommand(new CommandSender(), command, words[0], Arrays.copyOfRange(words, 1, words.length))) System.out.println(command.usage);
            }
        }
        players.values().forEach(player -> System.out.println(player.getName() + ": " + player.effects.values()));
    }

    /**
     * Handlers run in listener and reflection order with no priorities, unlike Bukkit, which
     * orders them by priority.
     */
    void fire(Object event) throws ReflectiveOperationException {
        for (Listener listener : listeners) for (Method method : listener.getClass().getMethods())
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0] == event.getClass()) method.invoke(listener, event);
    }

    public Collection<Player> getOnlinePlayers() { return players.values(); }
    public Player getPlayerExact(String name) { return players.get(name); }
    /**
     * Returns the server itself as plugin manager and scheduler, whereas Bukkit returns separate
     * objects.
     */
    public Server getPluginManager() { return this; }
    public Server getScheduler() { return this; }
    public void registerEvents(Listener listener, JavaPlugin plugin) { listeners.add(listener); }
    /**
     * Returns nothing and keys the timer by the Runnable, so registering the same one again
     * replaces it; Bukkit's version returns a BukkitTask.
     */
    public void runTaskTimer(JavaPlugin plugin, Runnable task, long delay, long period) { tasks.put(task, new long[] {delay, period}); }
    public void disablePlugin(JavaPlugin plugin) { listeners.clear(); tasks.clear(); plugin.onDisable(); }
}
