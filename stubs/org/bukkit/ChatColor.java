// Bukkit API stand-in.
package org.bukkit;

public enum ChatColor {
    ;

    /**
     * Leaves the code letter's case; Bukkit lowercases it.
     */
    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
        return textToTranslate.replaceAll("(?i)\\Q" + altColorChar + "\\E(?=[0-9a-fk-orx])", "\u00A7");
    }
}
