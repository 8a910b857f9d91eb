// Bukkit stand-in.
package org.bukkit.configuration.file;

import java.util.Map;

public record FileConfiguration(Map<String, Object> values) {
    public Map<String, Object> getValues(boolean deep) { return values; }
    /**
     * Stores the key as given, without Bukkit's dot-separated section paths.
     */
    public void set(String path, Object value) { values.put(path, value); }
}
