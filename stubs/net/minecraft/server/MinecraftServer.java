// Stand-in for the game's server: a dedicated one or a singleplayer world not open to LAN.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.concurrent.*;

import net.minecraft.server.players.PlayerList;
import net.minecraft.server.players.UserBanList;
import net.minecraft.world.level.storage.LevelResource;

public record MinecraftServer(Path worldFolder, boolean m_129792_, PlayerList m_6846_, Executor serverThread)
        implements Executor {
    public MinecraftServer(Path worldFolder, boolean singleplayer) {
        // Bans start empty and stay in memory here; the game keeps them in banned-players.json.
        this(worldFolder, singleplayer, new PlayerList(new UserBanList(new HashMap<>())), Executors.newSingleThreadExecutor());
    }

    public boolean m_6992_() { return !m_129792_; }

    public void execute(Runnable task) { serverThread.execute(task); }

    public Path m_129843_(LevelResource resource) { return worldFolder.resolve(resource.path()); }
}
