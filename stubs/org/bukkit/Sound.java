// Stand-in for Bukkit's API.
package org.bukkit;

public enum Sound {
    ENTITY_PLAYER_LEVELUP
}
