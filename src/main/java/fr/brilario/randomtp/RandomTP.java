/*
 * Bukkit plugin entry point that wires up the random-teleport commands and listeners and holds the
 * state they share through static fields: the running instance, the chat prefix, the cooldown map
 * and the list of disabled world names. On enable, the update check starts first. A Vault economy
 * is then looked up, and the plugin disables itself only when none is found and the config asks
 * for one. Next it registers executors and listeners, builds the prefix and loads the disabled
 * worlds. On disable, the two static collections are cleared.
 */
package fr.brilario.randomtp;

import fr.brilario.randomtp.commands.RandomSoundCommand;
import fr.brilario.randomtp.commands.RandomTpCommand;
import fr.brilario.randomtp.commands.TabCompletion;
import fr.brilario.randomtp.events.InteractionEvent;
import fr.brilario.randomtp.events.JoinEvent;
import fr.brilario.randomtp.events.SignChangementEvent;
import fr.brilario.randomtp.utils.CheckerUpdate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class RandomTP extends JavaPlugin {

    /**
     * Assigned only after the economy check passes, so commands that read the config through it
     * depend on onEnable getting past that point.
     */
    public static RandomTP instance;
    public static String prefix;
    /**
     * Holds the UUID of each player in command cooldown; only key presence is tested, and
     * RandomTpCommand adds keys and removes them in a delayed task.
     */
    public static HashMap<UUID, Boolean> blacklistCoolDown = new HashMap<>();
    /**
     * Raw world names from the config, matched with List.contains, so a command argument must
     * equal an entry exactly, case included.
     */
    public static List<String> listeDesMondes = new ArrayList<>();
    private static Economy econ = null;

    @Override
    public void onEnable() {

        onCheckUpdate();

        // setupEconomy runs first in the condition, so econ is filled in even when the economy
        // option is off; the plugin shuts down only when Vault is unusable and "economy" is true.
        if (!setupEconomy() && getConfig().getBoolean("economy")) {

            getLogger().info("Vault is missing!");

            getServer().getPluginManager().disablePlugin(this);
            return;

        }

        instance = this;

        getLogger().info("is loaded.");

        saveDefaultConfig();

        getCommand("randomTeleport").setExecutor(new RandomTpCommand());
        getCommand("randomTeleport").setTabCompleter(new TabCompletion());
        getCommand("randomSound").setExecutor(new RandomSoundCommand());

        getServer().getPluginManager().registerEvents(new InteractionEvent(), this);
        getServer().getPluginManager().registerEvents(new SignChangementEvent(), this);
        getServer().getPluginManager().registerEvents(new JoinEvent(), this);

        // For example, a prefix of "&6[RTP]" becomes the colored text plus a trailing space, so
        // messages can be appended straight after it.
        prefix = ChatColor.translateAlternateColorCodes('&', getConfig().getString("prefix") + " ");

        // === Register disabled-worlds from config.yml ===
        for (String world : getConfig().getStringList("disabledWorlds")) {
            listeDesMondes.add(world);
            getLogger().info("The world: " + world + " is disabled!");
        }
    }

    @Override
    public void onDisable() {
        getLogger().info("is now off.");
        // onEnable appends to listeDesMondes without clearing it, so emptying both collections
        // here keeps a later enable from starting with stale entries.
        blacklistCoolDown.clear();
        listeDesMondes.clear();
    }

    /**
     * Returns true only when the Vault plugin is present, an Economy service is registered and its
     * provider is non-null; in every other case econ stays null, and getEconomy then returns null.
     */
    private boolean setupEconomy() {
        if (getServer().getPluginManager().getPlugin("Vault") == null) {
            return false;
        }
        RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
        if (rsp == null) {
            return false;
        }
        econ = rsp.getProvider();
        return econ != null;
    }

    public static Economy getEconomy() {
        return econ;
    }

    public void onCheckUpdate() {
        // The callback receives the fetched version text; equalsIgnoreCase treats "1.0" and "1.0"
        // as current, and any other string, older or newer, is logged as a new update.
        new CheckerUpdate(this, 81088).getVersion(version -> {
            if (this.getDescription().getVersion().equalsIgnoreCase(version)) {
                getLogger().info("There is not a new update available.");
            } else {
                getLogger().info("There is a new update available.");
            }

        });
    }

    /**
     * Same comparison as onCheckUpdate, but the result goes to the given player with the prefix,
     * plus a link line when the versions differ.
     */
    public void onCheckUpdateStaff(Player player) {
        new CheckerUpdate(this, 81088).getVersion(version -> {
            if (this.getDescription().getVersion().equalsIgnoreCase(version)) {
                player.sendMessage(prefix + "There is not a new update available.");
            } else {
                player.sendMessage(prefix + "There is a new update available.");
                player.sendMessage(prefix + "https://www.spigotmc.org/resources/randomteleport.81088/");
            }
        });
    }
}
