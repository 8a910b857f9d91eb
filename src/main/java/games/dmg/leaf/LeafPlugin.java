/*
 * Starts Leaf by loading settings from the plugin config, building a state manager backed by
 * state.yml and a runtime, then wiring that runtime into the leaf command, an event listener and
 * two repeating scheduler tasks. If setup throws IllegalArgumentException or IOException, it logs,
 * disables itself and returns before any task is scheduled. The runtime writes settings changed at
 * runtime back to the config through persistRuntimeSettings, and player state is saved only when
 * dirty, both on a timer and on disable.
 */
package games.dmg.leaf;

import java.io.IOException;
import java.time.Clock;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public final class LeafPlugin extends JavaPlugin {
    private LeafSettingsProvider settingsProvider;
    private LeafStateManager stateManager;
    private LeafRuntime runtime;

    @Override
    public void onEnable() {
        // Copies the bundled config to disk only when no file exists yet, so existing user values
        // are kept.
        saveDefaultConfig();
        try {
            Map<String, Object> values = getConfig().getValues(false);
            settingsProvider = new LeafSettingsProvider(LeafSettings.from(values));
            stateManager = new LeafStateManager(new YamlLeafStateRepository(getDataFolder().toPath().resolve("state.yml")));
            runtime = new LeafRuntime(getServer(), settingsProvider, stateManager, new LeafProtection(),
                    new LeafIdentity(getServer(), getLogger()), this::persistRuntimeSettings);
            registerRuntime();
        } catch (IllegalArgumentException | IOException exception) {
            getLogger().log(Level.SEVERE, "Could not initialize Leaf", exception);
            getServer().getPluginManager().disablePlugin(this);
            // Returning here means no timer is started against a runtime that was never built.
            return;
        }

        // The same value serves as both initial delay and period, so recovery first runs one
        // interval after enable.
        getServer().getScheduler().runTaskTimer(this, new LeafRecoveryTask(runtime),
                LeafRecoveryTask.INTERVAL_TICKS, LeafRecoveryTask.INTERVAL_TICKS);
        // Save player state every 600 ticks
        getServer().getScheduler().runTaskTimer(this, this::saveState, 600L, 600L);
        getLogger().info("Leaf enabled.");
    }

    @Override
    public void onDisable() {
        // Runtime stays null when enable failed before it was built, so there is nothing to
        // remove.
        if (runtime != null) {
            for (Player player : getServer().getOnlinePlayers()) {
                runtime.removePresentation(player);
            }
        }
        saveState();
    }

    private void registerRuntime() {
        LeafCommand leafCommand = new LeafCommand(runtime);
        PluginCommand command = getCommand("leaf");
        if (command == null) {
            throw new IllegalStateException("Leaf command is missing from plugin.yml");
        }
        command.setExecutor(leafCommand);
        command.setTabCompleter(leafCommand);

        getServer().getPluginManager().registerEvents(new LeafListener(runtime, Clock.systemUTC(), getLogger()), this);

        // Players already online never fire a join event, so each is reconciled here.
        for (Player player : getServer().getOnlinePlayers()) {
            runtime.reconcile(player);
        }
    }

    LeafSettingsProvider settingsProvider() {
        return settingsProvider;
    }

    LeafStateManager stateManager() {
        return stateManager;
    }

    /**
     * Writes only these three keys, leaving the rest of the config as it is.
     */
    void persistRuntimeSettings(LeafSettings settings) {
        getConfig().set("enabled", settings.enabled());
        getConfig().set("resistance-level", settings.resistanceLevel());
        getConfig().set("strength-level", settings.strengthLevel());
        saveConfig();
    }

    private void saveState() {
        // Covers a failed enable, where onDisable still calls this.
        if (stateManager == null) return;
        try {
            stateManager.saveIfDirty();
        } catch (IOException exception) {
            getLogger().log(Level.SEVERE, "Could not save Leaf player state", exception);
        }
    }

}
