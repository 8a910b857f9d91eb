/*
 * On join, asks LeafRuntime to reconcile the player's effects, and on quit strips them. A failed
 * reconcile logs a warning at most once per player per 60 seconds, using lastWarnings and the
 * injected clock.
 */
package games.dmg.leaf;

import java.time.*;
import java.util.*;
import java.util.logging.Logger;

import org.bukkit.event.*;
import org.bukkit.event.player.*;

public final class LeafListener implements Listener {
    private final Map<UUID, Instant> lastWarnings = new HashMap<>();
    private final LeafRuntime runtime;
    private final Clock clock;
    private final Logger logger;

    public LeafListener(LeafRuntime runtime, Clock clock, Logger logger) {
        this.runtime = runtime;
        this.clock = clock;
        this.logger = logger;
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        UUID playerId = event.getPlayer().getUniqueId();
        Instant now = clock.instant();
        // Instant.MIN stands for no earlier warning; failures at 0s and 59s warn once, and another
        // at 60s warns again because 60 is not before 0 plus 60.
        if (runtime.reconcile(event.getPlayer()) || now.isBefore(lastWarnings.getOrDefault(playerId, Instant.MIN).plusSeconds(60))) return;
        lastWarnings.put(playerId, now);
        logger.warning("Could not give Leaf's effects to " + event.getPlayer().getName());
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        runtime.removePresentation(event.getPlayer());
    }
}
