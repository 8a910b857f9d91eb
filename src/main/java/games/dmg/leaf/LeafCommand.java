/*
 * Parses the leaf command by joining its arguments and matching the whole string against fixed
 * patterns: on or off, a resistance or strength level from 1 to 5, or add or remove of one player
 * name. Each settings change builds a new LeafSettings from the old one and passes it to
 * LeafRuntime.
 */
package games.dmg.leaf;

import java.util.List;
import java.util.stream.Stream;

import org.bukkit.command.*;

public record LeafCommand(LeafRuntime runtime) implements CommandExecutor, TabCompleter {
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Matching the joined string also checks the word count, so 'strength 2 3' fits no pattern
        // and returns false.
        String action = String.join(" ", args);
        LeafSettings old = runtime.settingsProvider().get();
        String reply = "Leaf: " + action;
        if (action.matches("on|off")) {
            runtime.changeSettings(new LeafSettings(action.equals("on"), old.resistanceLevel(), old.strengthLevel()));
        } else if (action.matches("resistance [1-5]")) {
            runtime.changeSettings(new LeafSettings(old.enabled(), Integer.parseInt(args[1]), old.strengthLevel()));
        } else if (action.matches("strength [1-5]")) {
            runtime.changeSettings(new LeafSettings(old.enabled(), old.resistanceLevel(), Integer.parseInt(args[1])));
        } else if (action.matches("(resistance|strength) \\S+")) {
            reply = "The level must be from 1 to 5.";
        } else if (!action.matches("(add|remove) \\S+")) {
            // False makes Bukkit show the command's usage text.
            return false;
        } else if (!runtime.setProtected(args[1], args[0].equals("add"))) {
            reply = "No online player is named " + args[1] + ".";
        }
        sender.sendMessage(reply);
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        if (args.length == 1) return Stream.of("on", "off", "resistance", "strength", "add", "remove").filter(word -> word.startsWith(args[0])).toList();
        if (args.length == 2 && args[0].matches("resistance|strength")) return List.of("1", "2", "3", "4", "5");
        // Null asks Bukkit for its default completion of player names, while an empty list offers
        // nothing.
        return args.length == 2 && args[0].matches("add|remove") ? null : List.of();
    }
}
