/*
 * Reads and writes the protected player set as a YAML list of UUID strings in one file. A missing
 * file loads as an empty set, and save replaces the whole file.
 */
package games.dmg.leaf;

import java.io.IOException;
import java.nio.file.*;
import java.util.*;

import org.yaml.snakeyaml.Yaml;

public record YamlLeafStateRepository(Path file) {
    Set<UUID> load() throws IOException {
        Set<UUID> protectedPlayers = new HashSet<>();
        if (Files.exists(file)) for (String id : new Yaml().<List<String>>load(Files.readString(file))) protectedPlayers.add(UUID.fromString(id));
        return protectedPlayers;
    }

    void save(Set<UUID> protectedPlayers) throws IOException {
        Files.writeString(file, new Yaml().dump(protectedPlayers.stream().map(UUID::toString).toList()));
    }
}
