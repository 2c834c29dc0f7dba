// Stand-in for a player's connection.
package net.minecraft.server.network;

import net.minecraft.network.chat.Component;

public class ServerGamePacketListenerImpl {
    public volatile Component disconnectReason;

    /**
     * Only stores and prints the reason; the game also sends it to the client and closes the
     * connection.
     */
    public void m_9942_(Component reason) {
        disconnectReason = reason;
        System.out.println("Disconnected: " + reason.text());
    }
}
