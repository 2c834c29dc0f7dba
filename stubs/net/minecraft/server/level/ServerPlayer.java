// Stand-in for the game's ServerPlayer.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;

public class ServerPlayer extends LivingEntity {
    /**
     * Built with the player here; in the game the connection is assigned at login.
     */
    public final ServerGamePacketListenerImpl f_8906_ = new ServerGamePacketListenerImpl();
    private final Inventory inventory = new Inventory();
    private final MinecraftServer server;
    private final GameProfile profile;

    public ServerPlayer(MinecraftServer server, GameProfile profile) {
        this.server = server;
        this.profile = profile;
    }

    public MinecraftServer m_20194_() { return server; }

    public UUID m_20148_() { return profile.id(); }

    public GameProfile m_36316_() { return profile; }

    public Inventory m_150109_() { return inventory; }
}
