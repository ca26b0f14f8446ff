/*
 * Turns right-clicks on configured signs into paid random teleports. A sign qualifies when its
 * first line matches the signPrefix setting and its fourth line names a world returned by
 * Utils.getWorlds(). When economy is on, a player who can afford the price gets the rtp tp command
 * run from the console, then is charged and sent the TeleportPayed message. Settings are re-read
 * from the plugin config on each click.
 */
package fr.brilario.randomtp.events;

import fr.brilario.randomtp.RandomTP;
import fr.brilario.randomtp.utils.Utils;

import org.bukkit.Bukkit;
import org.bukkit.block.Sign;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;

public class InteractionEvent implements Listener {

    Utils util = new Utils();

    @EventHandler(priority = EventPriority.NORMAL)
    public void onPlayerInteract(PlayerInteractEvent e) {

        Player player = e.getPlayer();


        try {

            // Only right-clicks on a block with the main hand pass, because the event can fire
            // once for each hand.
            if (!(e.getAction() == Action.RIGHT_CLICK_BLOCK) || e.getHand() != EquipmentSlot.HAND) {
                return;
            }

            // A clicked block whose state is not a Sign throws ClassCastException here; it is
            // caught below, so the click is ignored.
            Sign sign = (Sign) e.getClickedBlock().getState();

            String word = RandomTP.instance.getConfig().getString("TeleportPayed");
            String replace = word.replaceAll("%1%", String.valueOf(RandomTP.instance.getConfig().getDouble("price")));

            ConsoleCommandSender console = Bukkit.getServer().getConsoleSender();

            if (sign.getLine(0).equalsIgnoreCase(RandomTP.instance.getConfig().getString("signPrefix")) && Utils.getWorlds().contains(sign.getLine(3))) {
                if (RandomTP.instance.getConfig().getBoolean("economy")) {
                    // Passes when balance is at least the price; balance 50.0 with price 50.0 goes
                    // through.
                    if (!(RandomTP.getEconomy().getBalance(player) < RandomTP.instance.getConfig().getDouble("price"))) {
                        Bukkit.dispatchCommand(console, "rtp tp " + player.getName() + " " + sign.getLine(3));
                        RandomTP.getEconomy().withdrawPlayer(player, RandomTP.instance.getConfig().getDouble("price"));
                        player.sendMessage(RandomTP.prefix + util.color(replace));
                    } else {
                        player.sendMessage(RandomTP.prefix + util.color(RandomTP.instance.getConfig().getString("EnoughMoney")));
                    }
                }
            }
        } catch (ClassCastException classCastException) {
            classCastException.getStackTrace();
        }
    }
}
