/*
 * Keeps the protected player UUIDs in memory, loaded once from the repository at construction. It
 * tracks whether the set changed since the last save, so saveIfDirty writes only when needed.
 */
package games.dmg.leaf;

import java.io.IOException;
import java.util.Set;
import java.util.UUID;

public final class LeafStateManager {
    private final YamlLeafStateRepository repository;
    private final Set<UUID> protectedPlayers;
    private boolean dirty;

    public LeafStateManager(YamlLeafStateRepository repository) throws IOException {
        this.repository = repository;
        this.protectedPlayers = repository.load();
    }

    boolean isProtected(UUID playerId) {
        return protectedPlayers.contains(playerId);
    }

    boolean setProtected(UUID playerId, boolean protect) {
        boolean changed = protect ? protectedPlayers.add(playerId) : protectedPlayers.remove(playerId);
        // The OR keeps an earlier change pending, so a later no-op call cannot clear the flag.
        dirty |= changed;
        return changed;
    }

    void saveIfDirty() throws IOException {
        if (dirty) repository.save(protectedPlayers);
        // Not reached when save throws, so the flag stays set and the write is tried again on the
        // next call.
        dirty = false;
    }
}
