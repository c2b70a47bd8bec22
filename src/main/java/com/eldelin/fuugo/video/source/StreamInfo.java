package com.eldelin.fuugo.video.source;

import org.json.JSONObject;

/**
 * What the catalogue tells about a video's stream: its seek mode, whether it is a hybrid VOD stream
 * (sent as live) and the fixed position it reports, if any.
 */
public final class StreamInfo {
    public final SeekMode seekMode;
    public final boolean hybridVod;
    public final boolean usesFixedPosition;
    public final long fixedPosition;

    StreamInfo(JSONObject json) {
        seekMode = SeekMode.valueOf(json.optString("seek_mode", SeekMode.NATIVE.name()));
        hybridVod = json.optBoolean("hybrid_vod", false);
        usesFixedPosition = json.has("fixed_position");
        fixedPosition = json.optLong("fixed_position", 0);
    }
}
