// Stand-in for Bukkit's API.
package org.bukkit.block;

public interface Sign extends BlockState {

    String getLine(int index);
}
