/*
 * Runs the plugin through the simulated Server with console-style lines in a temporary data
 * folder, then checks Alice's potion effects and the written config.yml and state.yml. Each test
 * starts with Alice joined and protected. alice builds the server on its first call and returns
 * Alice's live effect map.
 */
package games.dmg.leaf;

import static org.bukkit.potion.PotionEffectType.*;
import static org.junit.Assert.*;

import java.nio.file.*;
import java.util.*;
import org.bukkit.Server;
import org.bukkit.potion.PotionEffect;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

public class LeafTest {
    @Rule public TemporaryFolder folder = new TemporaryFolder();
    Server server;

    @Before public void protectAlice() throws Exception { alice("join Alice", "leaf add Alice"); }

    Map<?, ?> alice(String... lines) throws Exception {
        if (server == null) server = new Server(folder.getRoot());
        for (String line : lines) server.line(line);
        // Returns the player's own map rather than a copy, so later lines keep changing what
        // callers hold.
        return server.getPlayerExact("Alice").effects;
    }

    String read(String name) throws Exception { return Files.readString(folder.getRoot().toPath().resolve(name)); }

    /**
     * The amplifier is the level minus one, so leaf(3, 2) expects resistance amplifier 2 and
     * strength amplifier 1, each with duration -1 (infinite), ambient, and with no particles or
     * icon.
     */
    static Map<?, ?> leaf(int resistance, int strength) {
        return Map.of(RESISTANCE, new PotionEffect(RESISTANCE, -1, resistance - 1, true, false, false),
                STRENGTH, new PotionEffect(STRENGTH, -1, strength - 1, true, false, false));
    }

    @Test public void enableWritesTheBundledConfigAndAppliesItsLevels() throws Exception {
        assertEquals(leaf(1, 1), alice());
        assertEquals("enabled: true\nresistance-level: 1\nstrength-level: 1\n", read("config.yml"));
    }

    @Test public void settingsCommandsChangeEffectsAndConfig() throws Exception {
        // 'strength 9' is rejected, so strength stays at 2.
        assertEquals(leaf(3, 2), alice("leaf resistance 3", "leaf strength 2", "leaf strength 9"));
        assertEquals(Map.of(), alice("leaf off"));
        assertEquals("enabled: false\nresistance-level: 3\nstrength-level: 2\n", read("config.yml"));
        assertEquals(leaf(3, 2), alice("leaf on"));
    }

    @Test public void addAndRemoveAreSavedAndKeptAcrossARestart() throws Exception {
        // Bob is added then removed, and Nobody is not online, so only Alice's UUID should reach
        // state.yml.
        alice("join Bob", "leaf add Bob", "leaf remove Bob", "leaf add Nobody", "tick 600", "stop");
        assertEquals("[" + server.getPlayerExact("Alice").getUniqueId() + "]\n", read("state.yml"));
        // Clearing the field makes alice build a fresh server from the saved files, as on a
        // restart.
        server = null;
        assertEquals(leaf(1, 1), alice("join Alice", "join Bob"));
        assertEquals(Map.of(), server.getPlayerExact("Bob").effects);
    }

    @Test public void recoveryRestoresClearedEffectsWithinTwentyTicks() throws Exception {
        // milk clears the map directly, and the effects must be back after 20 ticks.
        assertEquals(leaf(1, 1), alice("milk Alice", "tick 20"));
    }

    @Test public void quitRemovesEffects() throws Exception {
        // The map is taken before quit, because quit removes Alice from the server's player map.
        Map<?, ?> effects = alice();
        server.line("quit Alice");
        assertEquals(Map.of(), effects);
    }

    @Test public void disableLeavesNobodyWithEffects() throws Exception {
        // stop runs onDisable, which must leave Alice with no effects.
        assertEquals(Map.of(), alice("stop"));
    }

    @Test public void tabCompletionOffersSubcommandsByPrefix() {
        // This relies on @Before having built the server; only 're' prefixes match, in the
        // completer's order.
        assertEquals(List.of("resistance", "remove"), server.commands.get("leaf").completer.onTabComplete(null, null, "leaf", new String[] {"re"}));
    }
}
