// Stand-in for the game's player list.
package net.minecraft.server.players;

public record PlayerList(UserBanList m_11295_) {
}
