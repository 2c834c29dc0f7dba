/*
 * Handles player deaths on a Forge server using the settings in RoguelikeResetConfig.
 * onPlayerDeath skips players on the exclusion list and can empty three inventory lists. It then
 * takes one of two paths. If the two server checks hold, it sends a message and schedules deletion
 * 2 s later. Otherwise it applies the optional kick and timed ban, and schedules deletion after
 * the ban length plus a buffer. Each scheduled task runs on the shared daemon TIMER and hands
 * deletePlayerFiles back to the server through server.execute. When drop prevention is on,
 * onPlayerDropItems clears the death drops of every ServerPlayer.
 */
package com.brasanex.roguelikereset;

import com.mojang.authlib.GameProfile;
import com.brasanex.roguelikereset.config.RoguelikeResetConfig;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.UserBanListEntry;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;

@Mod(RoguelikeReset.MODID)
public class RoguelikeReset {
    public static final String MODID = "roguelikereset";
    private static final Random RANDOM = new Random();
    /**
     * A single daemon timer is shared by every scheduled deletion. Its thread only waits, and each
     * task passes the file work back through server.execute.
     */
    private static final Timer TIMER = new Timer(true);
    private static final List<String> KICK_MESSAGES = List.of(
            "Oops...",
            "That was embarrassing!",
            "No one saw that. Don't do it again.",
            "Did you trip over a block?",
            "Remember: Lava is hot.",
            "If at first you don\u2019t succeed... respawn!",
            "RIP... again.",
            "Your data didn\u2019t make it. You neither.",
            "Death count +1. Keep it up!",
            "You had one job. And, well... here we are.",
            "Consider that a free trial for life. Wanna try again?",
            "Back to the drawing board... and by that, I mean reset.",
            "You like this screen don't you..",
            "...",
            "Next one is the one I see the vision",
            "Hey! Nice to see you again!",
            "Fernwick was here",
            "I hope you have death messages off.."
    );

    public RoguelikeReset() {
        // Registering the spec makes the values readable through RoguelikeResetConfig.INSTANCE.
        // Registering this instance on the event bus activates both @SubscribeEvent handlers.
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, RoguelikeResetConfig.COMMON_SPEC, "roguelikereset-common.toml");
        MinecraftForge.EVENT_BUS.register(this);
    }

    @SubscribeEvent
    public void onPlayerDeath(LivingDeathEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            MinecraftServer server = player.m_20194_();
            if (server == null) return;

            UUID playerUUID = player.m_20148_();
            String playerName = player.m_36316_().getName();

            // Exclusion List Check
            List<? extends String> exclusionList = RoguelikeResetConfig.INSTANCE.exclusionList.get();
            // The name match is exact and case-sensitive. An excluded player returns here before
            // any reset, but onPlayerDropItems still clears their drops.
            if (exclusionList.contains(playerName)) return;

            // Prevent Item Drops
            if (RoguelikeResetConfig.INSTANCE.preventItemDrops.get()) {
                player.m_150109_().f_35974_.clear();
                player.m_150109_().f_35975_.clear();
                player.m_150109_().f_35976_.clear();
            }

            // Hardcore Mode
            if (server.m_129792_() && !server.m_6992_()) {
                // This branch returns before the kick and ban settings are read, and its deletion
                // delay is fixed at 2000 ms. The three deletion flags still apply.
                server.execute(() -> {
                    player.f_8906_.m_9942_(Component.m_237113_("Well.. That Happened..."));
                    TIMER.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            server.execute(() -> {
                                try {
                                    deletePlayerFiles(server, playerUUID);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            });
                        }
                    }, 2000); // Wait 2 seconds before file deletion
                });
                return;
            }

            // Kick on Death
            if (RoguelikeResetConfig.INSTANCE.kickOnDeath.get()) {
                server.execute(() -> player.f_8906_.m_9942_(Component.m_237113_(getRandomKickMessage())));
            }

            // Ban on Death
            if (RoguelikeResetConfig.INSTANCE.banOnDeath.get()) {
                // banDuration is in seconds, so a value of 10 gives a ban entry that expires 10000
                // ms from now.
                addTemporaryBan(server, player.m_36316_(), RoguelikeResetConfig.INSTANCE.banDuration.get());
            }

            // Delayed file deletion
            int delaySeconds = Math.max(RoguelikeResetConfig.INSTANCE.banOnDeath.get()
                    ? RoguelikeResetConfig.INSTANCE.banDuration.get()
                    : 5, 5); // At least 5 seconds
            TIMER.schedule(new TimerTask() {
                @Override
                public void run() {
                    server.execute(() -> {
                        try {
                            deletePlayerFiles(server, playerUUID);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    });
                }
            }, (delaySeconds + 2) * 1000L); // Add 2 seconds for buffer
        }
    }

    @SubscribeEvent
    public void onPlayerDropItems(LivingDropsEvent event) {
        if (event.getEntity() instanceof ServerPlayer) {
            if (RoguelikeResetConfig.INSTANCE.preventItemDrops.get()) {
                event.getDrops().clear();
            }
        }
    }

    private void deletePlayerFiles(MinecraftServer server, UUID playerUUID) throws IOException {
        // Each file is named after the UUID and resolved under the folder that m_129843_ returns.
        // A missing file is a no-op for deleteIfExists. Any other IOException skips the remaining
        // deletions and goes to the scheduled task, which prints it.
        Path worldPath = server.m_129843_(LevelResource.f_78182_);

        if (RoguelikeResetConfig.INSTANCE.deletePlayerData.get()) {
            Files.deleteIfExists(worldPath.resolve("playerdata").resolve(playerUUID + ".dat"));
        }

        if (RoguelikeResetConfig.INSTANCE.deleteAdvancements.get()) {
            Files.deleteIfExists(worldPath.resolve("advancements").resolve(playerUUID + ".json"));
        }

        if (RoguelikeResetConfig.INSTANCE.deleteStats.get()) {
            Files.deleteIfExists(worldPath.resolve("stats").resolve(playerUUID + ".json"));
        }
    }

    private void addTemporaryBan(MinecraftServer server, GameProfile profile, int duration) {
        Date now = new Date();
        Date expires = new Date(now.getTime() + duration * 1000L);
        // The entry records MODID as its source and "You died." as its reason.
        server.m_6846_().m_11295_().m_11381_(new UserBanListEntry(profile, now, MODID, expires, "You died."));
    }

    private String getRandomKickMessage() {
        // nextInt(size) picks an index from 0 to size - 1, so each message is equally likely.
        return KICK_MESSAGES.get(RANDOM.nextInt(KICK_MESSAGES.size()));
    }
}
