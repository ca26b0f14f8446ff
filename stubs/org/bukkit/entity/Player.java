// Bukkit API stand-in.
package org.bukkit.entity;

import org.bukkit.*;
import org.bukkit.command.CommandSender;

public interface Player extends CommandSender, OfflinePlayer {

    String getName();

    boolean isOp();

    boolean hasPermission(String name);

    Location getLocation();

    World getWorld();

    boolean teleport(Location location);

    void playSound(Location location, Sound sound, float volume, float pitch);

    boolean getAllowFlight();

    void setAllowFlight(boolean value);

    void setFlying(boolean value);

    void setFlySpeed(float value);
}
