package com.eldelin.fuugo.video.source;

import android.net.Uri;

/**
 * Resolves the stream address the catalogue gives for a video, asynchronously. A seek resolves the
 * address again from the new position: the stream then starts there, and that position is the seek
 * offset. A position past 0 goes in the path before the file name, which stays last.
 */
public final class UriResolver {
    /** Error code of a video that the catalogue gives no stream address for. */
    public static final int ERROR_NO_STREAM = 404;

    private UriResolverCallback seekListener;
    private volatile long seekOffset = 0;

    public long getSeekOffset() {
        return seekOffset;
    }

    public synchronized void setSeekListener(UriResolverCallback listener) {
        seekListener = listener;
    }

    public synchronized void removeCallback(UriResolverCallback callback) {
        if (seekListener == callback) {
            seekListener = null;
        }
    }

    /** Resolves the video's address from the position pos (ms) and answers the seek listener. */
    public void seek(final MediaInfo2 video, final long pos) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                UriResolverCallback callback;
                synchronized (UriResolver.this) {
                    callback = seekListener;
                }
                if (video.streamUrl == null || video.streamUrl.isEmpty()) {
                    if (callback != null && callback.isActive()) {
                        callback.onUriResolveFailed(video, ERROR_NO_STREAM, "No stream address for video " + video.getId(),
                                "Cannot play " + video.getDetails().getTitle());
                    }
                } else {
                    int name = video.streamUrl.lastIndexOf('/') + 1;
                    Uri uri = Uri.parse(pos == 0 ? video.streamUrl : video.streamUrl.substring(0, name)
                            + "start/" + pos + "/" + video.streamUrl.substring(name));
                    seekOffset = pos;
                    if (callback != null && callback.isActive()) {
                        callback.onUriResolved(video, uri, pos, ResolveFlags.SEEK);
                    }
                }
            }
        }).start();
    }
}
