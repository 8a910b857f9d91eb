// Bukkit stand-in.
package org.bukkit.potion;

/**
 * Accepts a null type without the check Bukkit makes.
 */
public record PotionEffect(PotionEffectType type, int duration, int amplifier, boolean ambient, boolean particles, boolean icon) {
    public static final int INFINITE_DURATION = -1;

    public PotionEffectType getType() { return type; }
}
