/*
 * Lets a privileged player test a sound in game before putting it in the config. The sound, volume
 * and pitch from the arguments are played at the player's own location, and the configured
 * PlayingSound message is sent with %1% replaced by the sound name.
 */
package fr.brilario.randomtp.commands;

import fr.brilario.randomtp.RandomTP;
import fr.brilario.randomtp.utils.Utils;

import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class RandomSoundCommand implements CommandExecutor {

    Utils util = new Utils();

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

        if (!(sender instanceof Player)) {
            sender.sendMessage("You are not human. Come to the server to execute this command.");
            return true;
        }

        Player player = (Player) sender;

        // All three conditions are required; anyone else gets no message, and the return of true
        // stops Bukkit from printing a usage line.
        if (player.isOp() && (player.hasPermission("rtp.sound") && player.hasPermission("rtp.admin"))) {
            if (args.length == 0) {
                player.sendMessage(RandomTP.prefix + "Usage: /rs <sound> <volume> <pitch>");
                return true;
            } else if (args.length > 0) {

                try {

                    // If the PlayingSound entry is missing, word is null and replaceAll throws a
                    // NullPointerException, which the catch below handles.
                    String word = RandomTP.instance.getConfig().getString("PlayingSound");
                    String replace = word.replaceAll("%1%", args[0]);

                    // Sound.valueOf needs the exact enum constant name, and Float.valueOf throws
                    // NumberFormatException on text like "loud"; both are
                    // IllegalArgumentException, so either lands in the catch.
                    player.playSound(player.getLocation(), Sound.valueOf(args[0]), Float.valueOf(args[1]), Float.valueOf(args[2]));
                    player.sendMessage(RandomTP.prefix + util.color(replace));
                    return true;

                } catch (IllegalArgumentException | NullPointerException e) {

                    e.printStackTrace();
                    player.sendMessage(RandomTP.prefix + "An error has occured, please look the console.");
                    // Returning false makes Bukkit also show the command's usage text from
                    // plugin.yml.
                    return false;
                }

            }
            return false;

        }
        return true;
    }
}
