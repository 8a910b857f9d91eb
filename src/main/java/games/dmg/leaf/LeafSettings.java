/*
 * Holds the plugin's settings: the on or off switch and two effect levels. from checks a raw
 * config map and needs both levels as Integer values from 1 to 5 and enabled as a Boolean. The
 * levels are checked before enabled, and the first bad key is named in an
 * IllegalArgumentException.
 */
package games.dmg.leaf;

import java.util.List;
import java.util.Map;

public record LeafSettings(boolean enabled, int resistanceLevel, int strengthLevel) {
    static LeafSettings from(Map<String, Object> values) {
        for (String key : List.of("resistance-level", "strength-level")) {
            if (!(values.get(key) instanceof Integer level && level >= 1 && level <= 5)) throw new IllegalArgumentException(key + " must be 1 to 5");
        }
        if (!(values.get("enabled") instanceof Boolean enabled)) throw new IllegalArgumentException("enabled must be true or false");
        return new LeafSettings(enabled, (Integer) values.get("resistance-level"), (Integer) values.get("strength-level"));
    }
}
