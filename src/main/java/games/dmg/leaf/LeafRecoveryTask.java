/*
 * Runnable that the plugin schedules on a repeating timer; each run asks the runtime to reconcile
 * every online player.
 */
package games.dmg.leaf;

import java.util.Objects;

public final class LeafRecoveryTask implements Runnable {
    static final long INTERVAL_TICKS = 20L;

    private final LeafRuntime runtime;

    public LeafRecoveryTask(LeafRuntime runtime) {
        this.runtime = Objects.requireNonNull(runtime, "runtime");
    }

    @Override
    public void run() {
        runtime.reconcileAllOnline();
    }
}
