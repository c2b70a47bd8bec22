/*
 * Copies a catalogue item into a video description, taking the id, title, images and live flag
 * from the item's fields. "stream_info" becomes the stream info inside PlaybackOptions, and
 * "stream" becomes the address that UriResolver.seek rewrites for a start position.
 */
package com.eldelin.fuugo.video.source;

import com.eldelin.fuugo.data.model.content.ContentField;
import com.eldelin.fuugo.data.model.content.ContentItem;
import com.eldelin.fuugo.data.model.content.ContentType;
import com.eldelin.fuugo.data.model.content.ImageType;

import org.json.JSONObject;

/**
 * A video of the catalogue: its id, details, stream address ("stream") and playback options
 * ("stream_info"), read from the catalogue's item.
 */
public final class MediaInfo2 {
    private final int id;
    private final Details details;
    private final PlaybackOptions playbackOptions;
    /**
     * Package-private so UriResolver can read it. It is null when the item has no "stream", which
     * seek reports as ERROR_NO_STREAM.
     */
    final String streamUrl;

    public MediaInfo2(ContentItem item) {
        id = item.getId();
        details = new Details(item);
        Object stream = item.getField(ContentField.STREAM_INFO);
        // Only a JSON object counts: a missing or non-object "stream_info" gives options whose
        // hasStreamInfo is false.
        playbackOptions = new PlaybackOptions(stream instanceof JSONObject ? new StreamInfo((JSONObject) stream) : null);
        streamUrl = item.getString(ContentField.STREAM);
    }

    public int getId() {
        return id;
    }

    public Details getDetails() {
        return details;
    }

    public PlaybackOptions getPlaybackOptions() {
        return playbackOptions;
    }

    /**
     * Title, images and whether the video is live.
     */
    public static final class Details {
        private final String title;
        private final String imageUrl;
        private final String thumbnailUrl;
        private final boolean live;

        Details(ContentItem item) {
            // Null when the item has no "title" key.
            title = item.getString(ContentField.TITLE);
            // A missing or empty image becomes "", so callers never get null here.
            imageUrl = orEmpty(item.getImageUrl(ImageType.IMAGE));
            thumbnailUrl = orEmpty(item.getImageUrl(ImageType.THUMBNAIL));
            // An item without "type" reads as CLIP and so is not live.
            live = item.getContentType() == ContentType.LIVESTREAM;
        }

        private static String orEmpty(String url) {
            return url == null ? "" : url;
        }

        public String getTitle() {
            return title;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getThumbnailUrl() {
            return thumbnailUrl;
        }

        public boolean isLive() {
            return live;
        }
    }
}
