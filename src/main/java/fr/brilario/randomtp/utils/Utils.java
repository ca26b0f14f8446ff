/*
 * Translates colour codes, draws random surface locations within the configured range, redraws
 * them to avoid liquid and lists world names.
 */
package fr.brilario.randomtp.utils;

import fr.brilario.randomtp.RandomTP;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;

public class Utils {

    private final Random random = new Random();

    public String color(String message) {
        return ChatColor.translateAlternateColorCodes('&', message);
    }

    public Location randomTeleportPlayer(Player player, World world) {
        int range = RandomTP.instance.getConfig().getInt("range");
        // nextInt(2 * range) yields 0 to 2*range-1, so the offset spans -range to range-1: range 1
        // gives -1 or 0, and range 0 makes nextInt throw.
        int x = random.nextInt(2 * range) - range;
        int z = random.nextInt(2 * range) - range;
        return new Location(world, x + 0.5, world.getHighestBlockYAt(x, z) + 1, z + 0.5);
    }

    public Location findSafeLocation(Player player, World world) {
        Location location = randomTeleportPlayer(player, world);
        // Redraws while the block under the feet is liquid, making at most 50 draws, and returns
        // the last draw even if it is still over liquid.
        for (int tries = 1; tries < 50 && world.getBlockAt(location.getBlockX(), location.getBlockY() - 1, location.getBlockZ()).isLiquid(); tries++) {
            location = randomTeleportPlayer(player, world);
        }
        return location;
    }

    public Location findSafeLocation(Player player) {
        return findSafeLocation(player, player.getWorld());
    }

    public static List<String> getWorlds() {
        List<String> worlds = new ArrayList<>();
        for (World world : Bukkit.getServer().getWorlds()) {
            worlds.add(world.getName());
        }
        return worlds;
    }
}
