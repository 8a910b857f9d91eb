/*
 * Holds the current LeafSettings in an atomic reference, so every reader sees the latest value
 * set.
 */
package games.dmg.leaf;

import java.util.concurrent.atomic.AtomicReference;

public final class LeafSettingsProvider extends AtomicReference<LeafSettings> {
    public LeafSettingsProvider(LeafSettings settings) {
        super(settings);
    }
}
