/*
 * Runs the plugin end to end on a StandinServer: each test writes config.yml into a temporary
 * plugins folder, starts the server, feeds it console lines and searches the captured standard
 * output for expected text. start and run share one capture buffer, and stop, also called after
 * each test, sends stop to the last server and restores System.out.
 */
package fr.brilario.randomtp;

import static org.junit.jupiter.api.Assertions.*;

import java.io.*;
import java.net.ServerSocket;
import java.nio.file.Files;

import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

import standin.StandinServer;
import standin.UpdateApi;

public class RandomTPTest {

    @TempDir
    File plugins;
    private final PrintStream console = System.out;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private StandinServer server;

    /**
     * The left operand of the concatenation is read before run resets the buffer, so the result
     * holds the startup text and then the lines' output.
     */
    private String start(String config, boolean vault, String... lines) throws Exception {
        stop();
        writeConfig(config);
        out.reset();
        System.setOut(new PrintStream(out, true));
        server = new StandinServer(plugins, vault);
        return out + run(lines);
    }

    private String run(String... lines) {
        out.reset();
        for (String line : lines) {
            server.console(line);
        }
        return out.toString();
    }

    private void writeConfig(String config) throws Exception {
        // The stub loads the packaged defaults first and this file second, so only the keys
        // written here change.
        new File(plugins, "RandomTP").mkdirs();
        Files.write(new File(plugins, "RandomTP/config.yml").toPath(), config.getBytes());
    }

    @AfterEach
    void stop() {
        if (server != null) {
            server.console("stop");
        }
        System.setOut(console);
    }

    private static void assertHas(String out, String... parts) {
        for (String part : parts) {
            assertTrue(out.contains(part), part + " not in:\n" + out);
        }
    }

    /**
     * The socket only finds a free port and is closed before UpdateApi.main gets that port and
     * '81088=' plus the version; the URL property points the plugin's check there.
     */
    private String updateApi(String version) throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty("randomtp.updateUrl", "http://127.0.0.1:" + socket.getLocalPort() + "/?resource=");
            version = socket.getLocalPort() + " 81088=" + version;
        }
        UpdateApi.main(version.split(" "));
        return start("", true, "join Alex op", "stop");
    }

    @Test
    void enablesAndDisables() throws Exception {
        // Nothing is expected to answer on loopback port 1, so the startup check logs 'Cannot look
        // for updates'.
        System.setProperty("randomtp.updateUrl", "http://127.0.0.1:1/?resource=");
        server = new StandinServer(plugins, true);
        assertTrue(new File(plugins, "RandomTP/config.yml").exists());
        assertHas(start("", true, "stop"), "is loaded.", "world_the_end is disabled!", "Cannot look for updates", "is now off.");
        assertHas(start("economy: true", false, "join Steve", "as Steve rtp"), "Vault is missing!", "[Steve] Unknown command.");
    }

    @Test
    void tellsOfUpdates() throws Exception {
        assertHas(updateApi("9.9"), "[RandomTP] There is a new", "https://");
        assertHas(updateApi("1.0"), "[RandomTP] There is not", "§6[RandomTP] There is not");
    }

    @Test
    void teleportsWithCooldowns() throws Exception {
        assertFalse(start("", true, "join Steve op", "as Steve rtp", "as Steve rtp").matches("(?s).*(fly|Wait).*"));
        assertHas(run("join Alex", "as Alex rtp", "as Alex rtp"), "flying on", "Wait before");
        assertHas(run("wait 60"), "flying off", "allow flight false");
        assertHas(run("wait 540", "as Alex rtp"), "sound ENTITY_PLAYER_LEVELUP", "You can use", "teleported");
    }

    @Test
    void landsInRangeWhereNoLiquidIs() throws Exception {
        // With range 1, x and z are each -1 or 0 and every landing y is 64; liquid under three of
        // the four columns leaves only 0.5 64.0 0.5 dry.
        start("range: 1", true, "join Steve op", "block world -1 63 -1 WATER", "block world 0 63 -1 LAVA", "block world -1 63 0 WATER");
        // Four matches split the output into five pieces, so all four teleports must land on the
        // one dry column.
        assertTrue(run("as Steve rtp", "as Steve rtp", "as Steve rtp", "as Steve rtp").split("] teleported to world 0.5 64.0 0.5").length == 5);
        // With all four columns liquid, the retry limit must still end in a teleport within nine
        // seconds.
        assertHas(assertTimeoutPreemptively(java.time.Duration.ofSeconds(9), () -> run("block world 0 63 0 WATER", "as Steve rtp")), "teleported");
    }

    @Test
    void chargesTheTeleport() throws Exception {
        assertFalse(start("economy: true", true, "join Steve op", "money Steve 50", "as Steve rtp").contains("teleported"));
        assertHas(run("money Steve 150", "as Steve rtp", "money Steve"), "You paid 100.0", "Steve has 50.0");
    }

    @Test
    void teleportsOthersForAllowedPlayersAndTheConsole() throws Exception {
        assertHas(start("", true, "join Steve op", "join Alex", "as Steve rtp tp Alex world_nether", "as Steve rtp tp Bob world", "as Steve rtp tp Alex x",
                "as Steve rtp tp Alex world_the_end", "as Steve rtp tp Alex", "as Alex rtp tp Steve world"), "[Alex] teleported to world_nether",
                "Bob is not online", "x does not exist", "world_the_end is disabled", "Usage: /rtp tp", "the permission");
        assertHas(run("rtp tp Alex world_nether", "rtp tp Bob world", "rtp tp Alex x", "rtp tp Alex world_the_end"), "[Alex] teleported to world_nether",
                "You were sent", "Alex has been teleported!", "Who is Bob ?", "x is null !", "world_the_end is disabled in config");
    }

    @Test
    void showsTheHelpAndReloadsTheConfig() throws Exception {
        assertHas(start("", true, "join Steve op", "join Alex", "as Steve rtp help", "as Alex rtp help"), "[Steve] /rtp tp", "the permission");
        writeConfig("prefix: '[New]'\ndisabledWorlds: [world]\nReload: Done");
        assertHas(run("as Alex rtp reload", "rtp reload", "as Steve rtp reload", "as Steve rtp tp Alex world"), "the permission",
                "[RandomTP] Done", "[Steve] [New] Done", "[New] §cThe world world is");
    }

    @Test
    void playsSoundsForOps() throws Exception {
        String out = start("", true, "join Steve op", "join Alex", "perm Alex rtp.sound", "as Alex rs ENTITY_PLAYER_LEVELUP 1 1",
                "as Steve rs ENTITY_PLAYER_LEVELUP 1 0.5", "as Steve rs", "as Steve rs NO_SUCH_SOUND 1 1", "rs");
        assertHas(out, "volume 1.0 pitch 0.5", "Playing ENTITY", "Usage: /rs", "An error has occured", "[CONSOLE] You are not");
        assertFalse(out.contains("[Alex]"));
    }

    @Test
    void completesRtp() throws Exception {
        // The trailing space leaves an empty last argument, so all three subcommands are offered.
        assertHas(start("", true, "join Steve op", "join Alex", "tab Steve rtp ", "tab Steve rtp tp A", "tab Steve rtp tp Alex w"),
                "tab: [tp, help, reload]", "tab: [Alex]", "tab: [world, world_nether, world_the_end]");
    }

    @Test
    void sellsTeleportsOnSigns() throws Exception {
        // Sign lines are split on |. With 200, Steve's clicks must pay twice and then be refused;
        // Alex may not make the sign.
        assertHas(start("economy: true", true, "join Steve op", "join Alex", "money Steve 200", "sign Alex world 0 64 0 [RandomTP]",
                "sign Steve world 0 64 1 [RandomTP]|||world_nether", "click Steve world 0 64 1", "money Steve", "click Steve world 0 64 1", "click Steve world 0 64 1"),
                "the permission", "||Price: 100.0|", "teleported to world_nether",
                "You paid 100.0", "Steve has 100.0", "not have enough");
    }
}
