/*
 * When updateNotification is on, a joining operator or holder of rtp.update is passed to the
 * plugin's onCheckUpdateStaff.
 */
package fr.brilario.randomtp.events;

import fr.brilario.randomtp.RandomTP;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class JoinEvent implements Listener {

    @EventHandler(priority = EventPriority.LOWEST)
    public void onStaffJoin(PlayerJoinEvent e) {
        Player player = e.getPlayer();
        if (RandomTP.instance.getConfig().getBoolean("updateNotification")) {
            if (player.isOp() || player.hasPermission("rtp.update")) {
                RandomTP.instance.onCheckUpdateStaff(player);
            }
        }
    }
}
