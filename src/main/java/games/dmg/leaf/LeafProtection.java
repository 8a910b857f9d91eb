package games.dmg.leaf;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * Manages Resistance and Strength potion effects for protected players.
 */
public final class LeafProtection {
    /**
     * Effects this class added, keyed by player then by type; a player with no owned effects has
     * no entry.
     */
    private final Map<UUID, Map<PotionEffectType, PotionEffect>> appliedEffects = new HashMap<>();
    private final PotionEffectType resistanceType;
    private final PotionEffectType strengthType;

    public LeafProtection() {
        this(PotionEffectType.RESISTANCE, PotionEffectType.STRENGTH);
    }

    LeafProtection(PotionEffectType resistanceType, PotionEffectType strengthType) {
        this.resistanceType = resistanceType;
        this.strengthType = strengthType;
    }

    /**
     * Applies Resistance and Strength to the player, leaving effects of those types from other
     * sources in place. If either effect cannot be applied, the effects Leaf owns are removed.
     *
     * @return true if both effects are active afterward
     */
    public synchronized boolean apply(Player player, int resistanceLevel, int strengthLevel) {
        // Strength is still attempted when Resistance fails, because applied sits after the call
        // and cannot short-circuit it.
        boolean applied = applyEffect(player, effectFor(resistanceType, resistanceLevel));
        applied = applyEffect(player, effectFor(strengthType, strengthLevel)) && applied;
        // Rolls back a partial apply so a player never keeps only one owned effect.
        if (!applied) remove(player);
        return applied;
    }

    /** Removes only effects this plugin owns, leaving unrelated/manual effects untouched. */
    public synchronized void remove(Player player) {
        Map<PotionEffectType, PotionEffect> expected = appliedEffects.remove(player.getUniqueId());
        if (expected == null) return;
        for (PotionEffect effect : expected.values()) removeMatching(player, effect);
    }

    public synchronized boolean isEffective(Player player, int resistanceLevel, int strengthLevel) {
        // PotionEffect equality also compares duration, amplifier and the three visibility flags,
        // so a same-level effect from another source does not match.
        return effectFor(resistanceType, resistanceLevel).equals(player.getPotionEffect(resistanceType))
                && effectFor(strengthType, strengthLevel).equals(player.getPotionEffect(strengthType));
    }

    /** Reports whether every effect Leaf owns is still exactly as Leaf last applied it. */
    public synchronized boolean owns(Player player) {
        Map<PotionEffectType, PotionEffect> expected = appliedEffects.get(player.getUniqueId());
        // An empty ownership map counts as not owned.
        return expected != null
                && !expected.isEmpty()
                && expected.values().stream().allMatch(effect -> effect.equals(player.getPotionEffect(effect.getType())));
    }

    static PotionEffect effectFor(PotionEffectType type, int level) {
        // Accepts levels 1 to 5, so level 3 becomes amplifier 2.
        if (level < 1 || level > 5) throw new IllegalArgumentException("effect level must be between 1 and 5");
        // Bukkit potion amplifiers are zero-based, so user-facing level one maps to amplifier zero.
        return new PotionEffect(type, PotionEffect.INFINITE_DURATION, level - 1, true, false, false);
    }

    private boolean applyEffect(Player player, PotionEffect desired) {
        UUID playerId = player.getUniqueId();
        Map<PotionEffectType, PotionEffect> owned = appliedEffects.computeIfAbsent(playerId, ignored -> new HashMap<>());
        PotionEffect previous = owned.get(desired.getType());
        PotionEffect active = player.getPotionEffect(desired.getType());

        // Leaf's effect is untouched, so it is kept if already correct or removed to make way for
        // the new level.
        if (previous != null && previous.equals(active)) {
            if (previous.equals(desired)) {
                return true;
            }
            removeMatching(player, previous);
            owned.remove(desired.getType());
            active = player.getPotionEffect(desired.getType());
        } else if (previous != null) {
            // Another plugin or command replaced Leaf's effect, so this plugin no longer owns it.
            owned.remove(desired.getType());
        }

        // An effect of this type from another source stays in place and counts as success without
        // Leaf taking ownership.
        if (active != null) {
            removeEmptyOwnership(playerId, owned);
            return true;
        }
        boolean applied = player.addPotionEffect(desired);
        if (applied) owned.put(desired.getType(), desired);
        removeEmptyOwnership(playerId, owned);
        return applied;
    }

    private void removeEmptyOwnership(UUID playerId, Map<PotionEffectType, PotionEffect> owned) {
        // A failed apply may create an empty ownership map before this check discards it.
        if (owned.isEmpty()) appliedEffects.remove(playerId);
    }

    /**
     * Removes the effect only when it is still exactly what Leaf applied, so an effect that was
     * replaced survives.
     */
    private static void removeMatching(Player player, PotionEffect expected) {
        PotionEffect active = player.getPotionEffect(expected.getType());
        if (expected.equals(active)) player.removePotionEffect(expected.getType());
    }
}
