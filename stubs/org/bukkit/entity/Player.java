// Bukkit stand-in.
package org.bukkit.entity;

import java.util.*;
import org.bukkit.command.CommandSender;
import org.bukkit.potion.*;

public class Player extends CommandSender {
    public final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<>();
    final String name;

    public Player(String name) { this.name = name; }
    public String getName() { return name; }
    /**
     * The id is derived from the name alone, so a rejoining name keeps it; Bukkit uses account
     * ids.
     */
    public UUID getUniqueId() { return UUID.nameUUIDFromBytes(name.getBytes()); }
    public PotionEffect getPotionEffect(PotionEffectType type) { return effects.get(type); }
    public boolean addPotionEffect(PotionEffect effect) { effects.put(effect.getType(), effect); return true; }
    public void removePotionEffect(PotionEffectType type) { effects.remove(type); }
}
