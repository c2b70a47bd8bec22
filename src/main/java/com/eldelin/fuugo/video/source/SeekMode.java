package com.eldelin.fuugo.video.source;

/**
 * How a stream seeks: on the player itself, by asking the backend for a new stream, or not at all.
 */
public enum SeekMode {
    NATIVE,
    BACKEND,
    NOT_SEEKABLE
}
