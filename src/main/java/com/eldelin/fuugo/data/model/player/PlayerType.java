package com.eldelin.fuugo.data.model.player;

/**
 * The player a content item plays with, the "player" of its JSON object.
 */
public enum PlayerType {
    MEDIA_PLAYER, OCTOSHAPE_MEDIA_PLAYER, YOUTUBE
}
