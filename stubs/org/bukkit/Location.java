// Bukkit API stand-in.
package org.bukkit;

public class Location {

    private World world;
    private double x;
    private double y;
    private double z;

    public Location(World world, double x, double y, double z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() {
        return world;
    }

    public int getBlockX() {
        return (int) Math.floor(x);
    }

    public int getBlockY() {
        return (int) Math.floor(y);
    }

    public int getBlockZ() {
        return (int) Math.floor(z);
    }

    /**
     * Gives 'world x y z'; Bukkit prints Location{world=...,x=...,...}.
     */
    public String toString() {
        return world.getName() + " " + x + " " + y + " " + z;
    }
}
