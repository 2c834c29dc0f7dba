/*
 * Drives the RoguelikeReset mod against stub game classes and checks what follows a player's
 * death. Each player gets six inventory items and three per-UUID world files. die posts a death
 * event and then a drops event on the server's own thread. report then sums up the connection,
 * ban, inventory, leftover drops and surviving files in one line. The tests build a dedicated and
 * a singleplayer server, kill Alex, Steve, Sam and a plain entity, and poll reports against timed
 * expectations, while Bob dies only in the last test, after a config file is written.
 */
package com.brasanex.roguelikereset;

import static org.junit.Assert.*;

import com.mojang.authlib.GameProfile;
import com.brasanex.roguelikereset.config.RoguelikeResetConfig;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.concurrent.CompletableFuture;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import org.junit.*;
import org.junit.runners.MethodSorters;

/**
 * The host's part. main is the example; arguments: a world folder, --singleplayer for one not open to LAN, names.
 * The tests run in the order of their delays.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RoguelikeResetTest {
    /**
     * Drops left after each entity's death events, keyed by entity; report and test d read its
     * size, so an entity must have gone through die before it is reported.
     */
    static final Map<LivingEntity, List<String>> DROPS = new HashMap<>();
    /**
     * Relative to the working directory; dieOnce deletes this file and test e writes it.
     */
    static final Path CONFIG = Path.of("config/roguelikereset-common.toml");
    static ServerPlayer alex, bob, steve, sam;
    static LivingEntity mob = new LivingEntity();
    /**
     * Wall-clock time of the latest deaths, the zero point for await's deadline and result.
     */
    static long diedAt;

    public static void main(String[] args) throws InterruptedException {
        new RoguelikeReset();
        // The world folder must be args[0] and the flag, if given, args[1]; names start after it,
        // so at least two arguments are needed.
        boolean singleplayer = args[1].equals("--singleplayer");
        MinecraftServer server = new MinecraftServer(Path.of(args[0]), singleplayer);
        List<ServerPlayer> players = Arrays.stream(args, singleplayer ? 2 : 1, args.length).map(name -> player(server, name)).toList();
        players.forEach(player -> die(player, server));
        RoguelikeResetConfig config = RoguelikeResetConfig.INSTANCE;
        // Wait in seconds: none for singleplayer, otherwise the ban duration when bans are on, but
        // never under 5; e.g. banOnDeath with banDuration 10 gives 10, plus 3, so 13 s of sleep.
        int delay = singleplayer ? 0 : Math.max(config.banOnDeath.get() ? config.banDuration.get() : 5, 5);
        Thread.sleep((delay + 3) * 1000L);
        players.forEach(player -> System.out.println(report(player)));
        // Exits explicitly because each server's single-thread executor keeps a non-daemon thread
        // alive.
        System.exit(0);
    }

    static ServerPlayer player(MinecraftServer server, String name) {
        // The name-based UUID the game uses for offline-mode players, so one name always maps to
        // one UUID and one set of files.
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        ServerPlayer player = new ServerPlayer(server, new GameProfile(id, name));
        var inventory = player.m_150109_();
        // Two items in each of the three inventory lists, six in all, the count reports expect
        // when nothing is cleared.
        for (List<String> items : List.of(inventory.f_35974_, inventory.f_35975_, inventory.f_35976_)) {
            items.addAll(List.of("stone", "torch"));
        }
        return player;
    }

    /** Posts the death, then the drops, on the server thread. */
    static void die(LivingEntity entity, MinecraftServer server) {
        // Mutable, so handlers can clear it; whatever is left after both events is what DROPS
        // keeps.
        List<String> drops = new ArrayList<>(List.of("bread", "arrow"));
        // Runs on the server's executor, and join blocks until both posts finish, so DROPS is
        // filled only after handlers saw the death and then the drops.
        CompletableFuture.runAsync(() -> {
            MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(entity));
            MinecraftForge.EVENT_BUS.post(new LivingDropsEvent(entity, drops));
        }, server).join();
        DROPS.put(entity, drops);
    }

    static List<Path> files(ServerPlayer player) {
        // World root; the three files below let a player's data be checked for removal by folder
        // name.
        Path world = player.m_20194_().m_129843_(LevelResource.f_78182_);
        return List.of(world.resolve("playerdata/" + player.m_20148_() + ".dat"),
                world.resolve("advancements/" + player.m_20148_() + ".json"), world.resolve("stats/" + player.m_20148_() + ".json"));
    }

    static String report(ServerPlayer player) {
        var reason = player.f_8906_.disconnectReason;
        // Ban entry keyed by the player's profile, or null when not banned.
        var ban = player.m_20194_().m_6846_().m_11295_().entries().get(player.m_36316_());
        var inventory = player.m_150109_();
        // Ban length is expires minus created in milliseconds over 1000, e.g. 10000 ms gives 10 s;
        // files lists the parent folder of each file still present, such as [playerdata,
        // advancements, stats].
        return player.m_36316_().getName() + ": " + (reason == null ? "connected" : "kicked: " + reason.text())
                + "; " + (ban == null ? "no ban" : "banned for "
                        + (ban.expires().getTime() - ban.created().getTime()) / 1000 + " s until " + ban.expires())
                + "; items: " + (inventory.f_35974_.size() + inventory.f_35975_.size() + inventory.f_35976_.size())
                + "; drops: " + DROPS.get(player).size() + "; files: "
                + files(player).stream().filter(Files::exists).map(file -> file.getParent().getFileName()).toList();
    }

    @BeforeClass
    public static void dieOnce() throws IOException {
        // Removes a config left by test e in an earlier run.
        Files.deleteIfExists(CONFIG);
        new RoguelikeReset();
        // A fresh temp folder, so withFiles can create every file without meeting an old one.
        Path worlds = Files.createTempDirectory("worlds");
        MinecraftServer dedicated = new MinecraftServer(worlds.resolve("dedicated"), false);
        alex = withFiles(player(dedicated, "Alex"));
        // Bob gets files but does not die here; test b expects them to survive and test e kills
        // him later.
        bob = withFiles(player(dedicated, "Bob"));
        steve = withFiles(player(dedicated, "Steve"));
        sam = withFiles(player(new MinecraftServer(worlds.resolve("singleplayer"), true), "Sam"));
        // Set before the deaths so await measures elapsed time from them.
        diedAt = System.currentTimeMillis();
        die(alex, dedicated);
        die(steve, dedicated);
        die(sam, sam.m_20194_());
        die(mob, dedicated);
    }

    static ServerPlayer withFiles(ServerPlayer player) throws IOException {
        for (Path file : files(player)) {
            Files.createDirectories(file.getParent());
            // createFile throws if the file already exists.
            Files.createFile(file);
        }
        return player;
    }

    /** Waits for the report to match, failing past the deadline; gives the time since diedAt. */
    static long await(ServerPlayer player, String report, long deadline) throws InterruptedException {
        // The report argument is a regex, hence the escaped brackets in the tests; polls every 50
        // ms, and the assertion shows the last report once the deadline has passed.
        while (!report(player).matches(report)) {
            assertTrue(report(player), System.currentTimeMillis() - diedAt < deadline);
            Thread.sleep(50);
        }
        return System.currentTimeMillis() - diedAt;
    }

    @Test
    public void a_singleplayerWorldDisconnectsAndDeletesAfterTwoSeconds() throws InterruptedException {
        // Sam's world is singleplayer: expected kicked, unbanned, with nothing left, between 2 and
        // 6 s after the death.
        String report = "Sam: kicked: Well.. That Happened...; no ban; items: 0; drops: 0; files: \\[]";
        assertTrue(await(sam, report, 6000) >= 2000);
    }

    @Test
    public void b_deathKicksBansEmptiesAndDeletesAfterTheBan() throws InterruptedException {
        String report = "Alex: kicked: .+; banned for 10 s until .+; items: 0; drops: 0; files: \\[]";
        // No earlier than 12 s and within 17 s of the deaths in dieOnce.
        assertTrue(await(alex, report, 17000) >= 12000);
        // Bob has not died yet, so all three of his files must remain.
        assertTrue(files(bob).stream().allMatch(Files::exists));
    }

    @Test
    public void c_excludedPlayerKeepsAllButHisDrops() {
        // Steve is expected to keep all six items and three files, losing only his drops.
        assertEquals("Steve: connected; no ban; items: 6; drops: 0; files: "
                + "[playerdata, advancements, stats]", report(steve));
    }

    @Test
    public void d_deathOfAnotherEntityChangesNothing() {
        // Both starting drops of the plain entity are expected to remain.
        assertEquals(2, DROPS.get(mob).size());
    }

    @Test
    public void e_settingsComeFromTheConfigFile() throws Exception {
        // A list holding a number falls back to its default, which doesn't spare Bob.
        Files.writeString(CONFIG, """
                ["Roguelike Reset Settings"]
                kickOnDeath = false
                banOnDeath = false
                deleteStats = false
                preventItemDrops = false
                exclusionList = ["Bob", 1]
                """);
        // Loads the file just written into the spec, so Bob's death below runs under these
        // settings.
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, RoguelikeResetConfig.COMMON_SPEC, "roguelikereset-common.toml");
        // Restarts the clock for Bob's death alone.
        diedAt = System.currentTimeMillis();
        die(bob, bob.m_20194_());
        // With deleteStats off, only the stats file should survive, with items and both drops
        // kept, between 7 and 11 s.
        assertTrue(await(bob, "Bob: connected; no ban; items: 6; drops: 2; files: \\[stats]", 11000) >= 7000);
    }
}
