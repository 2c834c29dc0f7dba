// Stand-in for the game's ban list.
package net.minecraft.server.players;

import com.mojang.authlib.GameProfile;

import java.util.Map;

public record UserBanList(Map<GameProfile, UserBanListEntry> entries) {
    public void m_11381_(UserBanListEntry entry) { entries.put(entry.profile(), entry); }
}
