/*
 * While economy is on, a sign whose first line matches signPrefix is kept only for operators or
 * holders of rtp.admin or rtp.sign; anyone else has the change cancelled and gets the
 * NoPermissions message.
 */
package fr.brilario.randomtp.events;

import fr.brilario.randomtp.RandomTP;
import fr.brilario.randomtp.utils.Utils;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.SignChangeEvent;

public class SignChangementEvent implements Listener {

    Utils util = new Utils();

    @EventHandler(priority = EventPriority.NORMAL)
    public void onSignChange(SignChangeEvent e) {

        Player player = e.getPlayer();

        if (!(RandomTP.instance.getConfig().getBoolean("economy"))) {
            return;
        }

        if (e.getLine(0).equalsIgnoreCase(RandomTP.instance.getConfig().getString("signPrefix"))) {
            if ((player.isOp() || player.hasPermission("rtp.admin"))|| player.hasPermission("rtp.sign")) {
                // The price is appended as a double, so with price 25 the third line reads the
                // PriceSign label, a space, then 25.0.
                e.setLine(2, RandomTP.instance.getConfig().getString("PriceSign") + " " + RandomTP.instance.getConfig().getDouble("price"));
            } else {
                e.setCancelled(true);
                player.sendMessage(RandomTP.prefix + util.color(RandomTP.instance.getConfig().getString("NoPermissions")));
            }
        }
    }
}
