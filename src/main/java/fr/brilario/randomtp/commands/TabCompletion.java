/*
 * Suggests the next argument of the command: a subcommand first, then after tp an online player
 * name and a world name, keeping only suggestions that start with the typed text, case ignored.
 */
package fr.brilario.randomtp.commands;

import fr.brilario.randomtp.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

public class TabCompletion implements TabCompleter {

    @Override
    public List<String> onTabComplete(CommandSender sender, Command cmd, String label, String[] args) {
        List<String> choices = new ArrayList<>();
        if (args.length == 1) {
            choices.addAll(Arrays.asList("tp", "help", "reload"));
        } else if (args.length == 2 && args[0].equalsIgnoreCase("tp")) {
            for (Player player : Bukkit.getServer().getOnlinePlayers()) {
                choices.add(player.getName());
            }
        } else if (args.length == 3 && args[0].equalsIgnoreCase("tp")) {
            choices.addAll(Utils.getWorlds());
        }
        String typed = args[args.length - 1];
        // regionMatches with ignoreCase tests the typed prefix; an empty last argument keeps every
        // choice and 'A' keeps Alex.
        choices.removeIf(choice -> !choice.regionMatches(true, 0, typed, 0, typed.length()));
        return choices;
    }
}
