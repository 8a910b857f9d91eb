/*
 * Keeps each player's effects in line with the current settings and the protected set, for both
 * the command and the listener. reconcile applies effects only when the plugin is enabled and the
 * player is protected, and otherwise removes them; changeSettings stores, persists, then
 * reconciles every online player.
 */
package games.dmg.leaf;

import java.util.function.Consumer;

import org.bukkit.Server;
import org.bukkit.entity.Player;

public record LeafRuntime(Server server, LeafSettingsProvider settingsProvider, LeafStateManager stateManager,
        LeafProtection protection, LeafIdentity identity, Consumer<LeafSettings> settingsPersister) {
    boolean reconcile(Player player) {
        LeafSettings settings = settingsProvider.get();
        if (settings.enabled() && stateManager.isProtected(player.getUniqueId())) {
            return protection.apply(player, settings.resistanceLevel(), settings.strengthLevel());
        }
        protection.remove(player);
        // Removal counts as success, so only a failed apply returns false and can lead to the
        // listener's warning.
        return true;
    }

    void reconcileAllOnline() {
        for (Player player : server.getOnlinePlayers()) reconcile(player);
    }

    void removePresentation(Player player) {
        protection.remove(player);
    }

    void changeSettings(LeafSettings settings) {
        settingsProvider.set(settings);
        settingsPersister.accept(settings);
        reconcileAllOnline();
    }

    boolean setProtected(String name, boolean protect) {
        Player player = identity.findOnline(name);
        if (player == null) return false;
        // Logs only a real change, so adding an already protected player writes no log line but is
        // still reconciled.
        if (stateManager.setProtected(player.getUniqueId(), protect)) identity.logProtectionChange(player, protect);
        reconcile(player);
        return true;
    }
}
