// Stand-in for the game's ban list entry.
package net.minecraft.server.players;

import com.mojang.authlib.GameProfile;

import java.util.Date;

public record UserBanListEntry(GameProfile profile, Date created, String source, Date expires, String reason) {
}
