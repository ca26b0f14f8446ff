// Stand-in for Bukkit's API.
package org.bukkit;

import java.util.regex.Pattern;

public enum ChatColor {
    ;

    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
        return textToTranslate.replaceAll("(?i)" + Pattern.quote("" + altColorChar) + "(?=[0-9a-fk-orx])", "\u00A7");
    }
}
