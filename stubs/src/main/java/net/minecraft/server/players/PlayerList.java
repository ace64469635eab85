// Stand-in for Minecraft's PlayerList: the players on the server.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();

    /** A player joins: listed, and added to the level it stands in. */
    public void m_11261_(ServerPlayer player) {
        players.add(player);
        player.m_284548_().m_7967_(player);
    }

    public ServerPlayer m_11259_(UUID id) {
        return players.stream().filter(p -> p.m_20148_().equals(id)).findFirst().orElse(null);
    }

    public List<ServerPlayer> m_11314_() {
        return players;
    }
}
