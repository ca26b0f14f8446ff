/*
 * Executes /rtp for players and the console. A player with no arguments is teleported to a safe
 * random spot, with an optional Vault charge, and non-privileged players also get a brief freeze
 * and a command cooldown. "tp" sends another player to a random spot in a named world unless that
 * world is in RandomTP.listeDesMondes; "help" prints the command list and "reload" rereads
 * config.yml. The console supports only "reload" and "tp". Cooldowns live in
 * RandomTP.blacklistCoolDown and are cleared by scheduled tasks.
 */
package fr.brilario.randomtp.commands;

import fr.brilario.randomtp.RandomTP;
import fr.brilario.randomtp.utils.Utils;

import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitScheduler;

public class RandomTpCommand implements CommandExecutor {


    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

        // A null player selects the console branch further down.
        Player player = (sender instanceof Player ? (Player) sender : null);
        Utils util = new Utils();
        Random rand = new Random();

        if (player != null) {

            if (args.length == 0) {

                // A key is present only between the put near the end of this block and the delayed
                // removal task, and only for players without the bypass permissions.
                if (RandomTP.blacklistCoolDown.containsKey(player.getUniqueId())) {
                    player.sendMessage(RandomTP.prefix + util.color(RandomTP.instance.getConfig().getString("CoolDownCmd")));
                    return true;
                } else {

                    // The balance is checked before teleporting, so a player who cannot pay is
                    // never moved.
                    if (RandomTP.instance.getConfig().getBoolean("economy")
                            && RandomTP.getEconomy().getBalance(player) < RandomTP.instance.getConfig().getDouble("price")) {
                        player.sendMessage(RandomTP.prefix + util.color(RandomTP.instance.getConfig().getString("EnoughMoney")));
                        return true;
                    }

                    Location randomLocation = util.findSafeLocation(player);

                    player.teleport(randomLocation);

                    // Ops and holders of rtp.admin or rtp.bypass skip both the post-teleport
                    // freeze and the cooldown.
                    if (!player.hasPermission("rtp.admin")
                            && !player.hasPermission("rtp.bypass")
                            && !player.isOp()) {

                        // The original flight permission is saved so the delayed task can restore
                        // it; fly speed 0 with flying on holds the player still in the air after
                        // arriving.
                        boolean allowFlight = player.getAllowFlight();
                        player.setFlySpeed(0);
                        player.setAllowFlight(true);
                        player.setFlying(true);

                        BukkitScheduler afterTp = RandomTP.instance.getServer().getScheduler();
                        // Bukkit delays are in server ticks, so a cooldownAfterTeleport of 60
                        // releases the player after about three seconds at 20 ticks per second.
                        afterTp.scheduleSyncDelayedTask(RandomTP.instance, new Runnable() {
                            public void run() {
                                // Fly speed is set to 0.2 whatever it was before the teleport;
                                // only allowFlight is restored from the saved value.
                                player.setFlySpeed(0.2F);
                                player.setFlying(false);
                                player.setAllowFlight(allowFlight);
                            }
                        }, RandomTP.instance.getConfig().getLong("cooldownAfterTeleport"));


                        BukkitScheduler scheduler = RandomTP.instance.getServer().getScheduler();
                        scheduler.scheduleSyncDelayedTask(RandomTP.instance, new Runnable() {

                            public void run() {

                                // Removing the UUID ends the cooldown; the "sound" value must name
                                // a Sound constant, or valueOf throws inside this task.
                                RandomTP.blacklistCoolDown.remove(player.getUniqueId());

                            if (RandomTP.instance.getConfig().getBoolean("preventSound")) {
                                player.playSound(player.getLocation(), Sound.valueOf(RandomTP.instance.getConfig().getString("sound")), 1, 0.5f);
                            }

                                player.sendMessage(RandomTP.prefix + util.color(RandomTP.instance.getConfig().getString("PreventCoolDownCmd")));
                            }
                        }, RandomTP.instance.getConfig().getLong("cooldownCmd"));

                        // The put runs in this same call and the scheduled task runs on a later
                        // tick, so the removal always comes after the insertion.
                        RandomTP.blacklistCoolDown.put(player.getUniqueId(), true);
                    }


                    // The success message is sent before any charge, whichever way the payment
                    // below turns out.
                    player.sendMessage(RandomTP.prefix + util.color(RandomTP.instance.getConfig().getString("TeleportSuccess")));

                    if (RandomTP.instance.getConfig().getBoolean("economy")) {

                        String word = RandomTP.instance.getConfig().getString("TeleportPayed");
                        // String.valueOf on a double prints a decimal, so a price of 50 shows as
                        // "50.0".
                        String replace = word.replaceAll("%1%", String.valueOf(RandomTP.instance.getConfig().getDouble("price")));

                        // This second check runs after the teleport; if the balance fell below the
                        // price meanwhile, the player stays moved, is not charged and gets
                        // EnoughMoney.
                        if (RandomTP.getEconomy().getBalance(player) < RandomTP.instance.getConfig().getDouble("price")) {
                            player.sendMessage(RandomTP.prefix + util.color(RandomTP.instance.getConfig().getString("EnoughMoney")));
                            return true;
                        } else {
                            RandomTP.getEconomy().withdrawPlayer(player, RandomTP.instance.getConfig().getDouble("price"));
                            player.sendMessage(RandomTP.prefix + util.color(replace));
                        }
                    }

                    return true;

                }

            } else if (args[0].equalsIgnoreCase("tp")) {

                // Access needs op, rtp.admin or rtp.tpother.
                if (!player.isOp() && (!player.hasPermission("rtp.admin") && !player.hasPermission("rtp.tpother"))) {
                    player.sendMessage(RandomTP.prefix + util.color(RandomTP.instance.getConfig().getString("NoPermissions")));
                    return true;
                } else {

                    try {

                        // A missing player or world argument throws ArrayIndexOutOfBoundsException
                        // here, which the catch below turns into a usage message.
                        Player target = Bukkit.getPlayer(args[1]);
                        World monde = Bukkit.getWorld(args[2]);

                        if (target == null) {


                            String word = RandomTP.instance.getConfig().getString("NullPlayer");
                            String replace = word.replaceAll("%1%", args[1]);

                            player.sendMessage(RandomTP.prefix + util.color(replace));
                            return true;

                        } else if (monde == null) {

                            String word = RandomTP.instance.getConfig().getString("NullWorld");
                            String replace = word.replaceAll("%2%", args[2]);

                            player.sendMessage(RandomTP.prefix + util.color(replace));
                            return true;

                        } else if (RandomTP.listeDesMondes.contains(args[2])) {

                            // Reached only when the world exists but its name is in the disabled
                            // list.
                            String word = RandomTP.instance.getConfig().getString("TeleportPlayer");
                            String replace = word.replaceAll("%2%", args[2]);

                            player.sendMessage(RandomTP.prefix + util.color(replace));
                            return true;
                        }

                        // Unlike the console path, the target gets no message here.
                        Location randomLocation = util.findSafeLocation(target, monde);

                        target.teleport(randomLocation);
                        return true;

                    } catch (ArrayIndexOutOfBoundsException e) {
                        // After the usage message, control leaves this block and runs the checks
                        // below, which for "tp" can send NoPermissions and end at the final return
                        // false.
                        e.getStackTrace();
                        player.sendMessage(RandomTP.prefix + "Usage: /rtp tp <player> <world>");
                    }
                }

            }

            // Any first argument not already returned from arrives here, unknown words included.
            if (args[0].equalsIgnoreCase("help")) {

                if (!player.isOp() && (!player.hasPermission("rtp.help") && !player.hasPermission("rtp.admin"))) {
                    player.sendMessage(RandomTP.prefix + util.color(RandomTP.instance.getConfig().getString("NoPermissions")));
                    return true;
                }

                player.sendMessage(" ");
                player.sendMessage(" ");
                player.sendMessage(" ");
                player.sendMessage(util.color("&7&l&m---------&r RandomTP &7&l&m---------"));
                player.sendMessage(" ");
                player.sendMessage(util.color("/rtp    | &7Teleport yourself to a random location."));
                player.sendMessage(" ");
                player.sendMessage(util.color("/rtp tp <player> <world>    | &7Teleport the player selected to a random location in the world selected."));
                player.sendMessage(" ");
                player.sendMessage(util.color("/rtp reload    | &7Reload config."));
                player.sendMessage(" ");
                player.sendMessage(util.color("/rs <sound> <volume> <pitch>    | &7Test sounds before put in the config!"));
                return true;


            } else if (!player.isOp() && (!player.hasPermission("rtp.reload") && !player.hasPermission("rtp.admin"))) {

                player.sendMessage(RandomTP.prefix + util.color(RandomTP.instance.getConfig().getString("NoPermissions")));
                return true;

            } else if (args[0].equalsIgnoreCase("reload")) {

                // saveDefaultConfig writes config.yml only when it is absent; the disabled list is
                // then rebuilt from scratch so removed worlds stop being blocked.
                RandomTP.instance.saveDefaultConfig();
                RandomTP.instance.reloadConfig();

                RandomTP.listeDesMondes.clear();

                for (String world : RandomTP.instance.getConfig().getStringList("disabledWorlds")) {
                    RandomTP.listeDesMondes.add(world);
                    RandomTP.instance.getLogger().info("The world: " + world + " is disabled for " + RandomTP.instance.getName());
                }

                // The prefix is rebuilt so a changed "prefix" applies without a restart; the
                // console reload below does not rebuild it.
                RandomTP.prefix = util.color(RandomTP.instance.getConfig().getString("prefix") + " ");

                player.sendMessage(RandomTP.prefix + util.color(RandomTP.instance.getConfig().getString("Reload")));
                return true;
            }

        } else {

            if (args.length == 0) {
                // Returning false makes Bukkit print the usage text to the console.
                return false;
            }

            if (args[0].equalsIgnoreCase("reload")) {

                RandomTP.instance.saveDefaultConfig();
                RandomTP.instance.reloadConfig();

                RandomTP.listeDesMondes.clear();

                for (String world : RandomTP.instance.getConfig().getStringList("disabledWorlds")) {
                    RandomTP.listeDesMondes.add(world);
                    RandomTP.instance.getLogger().info("The world: " + world + " is disabled for " + RandomTP.instance.getName());
                }

                // The Reload message goes to the log as written, without color translation.
                RandomTP.instance.getLogger().info(RandomTP.instance.getConfig().getString("Reload"));
                return true;

            } else if (args[0].equalsIgnoreCase("tp")) {

                try {

                    Player target = Bukkit.getPlayer(args[1]);
                    World monde = Bukkit.getWorld(args[2]);

                    if (target == null) {

                        RandomTP.instance.getLogger().info("Who is " + args[1] + " ?");
                        // Unknown players and worlds return false, which also prints Bukkit usage,
                        // while a disabled world returns true.
                        return false;

                    } else if (monde == null) {

                        RandomTP.instance.getLogger().info(args[2] + " is null !");
                        return false;

                    } else if (RandomTP.listeDesMondes.contains(args[2])) {

                        RandomTP.instance.getLogger().info(args[2] + " is disabled in config !");
                        return true;
                    }

                    // This path uses randomTeleportPlayer instead of findSafeLocation and notifies
                    // the target with TargetTeleported.
                    target.teleport(util.randomTeleportPlayer(target, monde));
                    target.sendMessage(RandomTP.prefix + util.color(RandomTP.instance.getConfig().getString("TargetTeleported")));

                    RandomTP.instance.getLogger().info(args[1] + " has been teleported!");
                    return true;

                } catch (ArrayIndexOutOfBoundsException e) {
                    e.getStackTrace();
                    sender.sendMessage(RandomTP.prefix + "Usage: /rtp tp <player> <world>");
                    return false;
                }
            }

        }
        // Reached by player subcommands that matched nothing and by console arguments other than
        // reload and tp, so Bukkit shows usage.
        return false;
    }
}
