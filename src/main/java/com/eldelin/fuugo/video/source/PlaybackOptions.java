package com.eldelin.fuugo.video.source;

/**
 * The playback options of a video; the stream info is null when the catalogue gives none.
 */
public final class PlaybackOptions {
    public final StreamInfo streamInfo;

    PlaybackOptions(StreamInfo streamInfo) {
        this.streamInfo = streamInfo;
    }

    public boolean hasStreamInfo() {
        return streamInfo != null;
    }
}
