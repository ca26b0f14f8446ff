/*
 * Fetches one line from an update endpoint for the resource id on an async task and hands it to
 * the consumer on that thread; on an IOException it only logs.
 */
package fr.brilario.randomtp.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.function.Consumer;

import org.bukkit.plugin.java.JavaPlugin;

public class CheckerUpdate {

    private final JavaPlugin plugin;
    private final int resourceId;

    public CheckerUpdate(JavaPlugin plugin, int resourceId) {
        this.plugin = plugin;
        this.resourceId = resourceId;
    }

    public void getVersion(Consumer<String> consumer) {
        // The randomtp.updateUrl system property replaces the base, which must end ready for the
        // id to be appended.
        String address = System.getProperty("randomtp.updateUrl", "https://api.spigotmc.org/legacy/update.php?resource=") + resourceId;
        plugin.getServer().getScheduler().runTaskAsynchronously(plugin, () -> {
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(new URL(address).openStream()))) {
                consumer.accept(reader.readLine());
            } catch (IOException e) {
                plugin.getLogger().info("Cannot look for updates: " + e);
            }
        });
    }
}
