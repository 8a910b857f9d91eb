/*
 * Finds online players by exact name through the server, and logs each protection grant or removal
 * with the player's name and UUID.
 */
package games.dmg.leaf;

import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.entity.Player;

public record LeafIdentity(Server server, Logger logger) {
    Player findOnline(String name) {
        return server.getPlayerExact(name);
    }

    void logProtectionChange(Player player, boolean protect) {
        logger.info((protect ? "Protecting " : "No longer protecting ") + player.getName() + " " + player.getUniqueId());
    }
}
