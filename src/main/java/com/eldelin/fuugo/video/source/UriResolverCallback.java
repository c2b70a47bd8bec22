package com.eldelin.fuugo.video.source;

import android.net.Uri;

/**
 * Receives the answer of a UriResolver, on the resolver's own thread.
 */
public interface UriResolverCallback {
    boolean isActive();

    void onUriResolved(MediaInfo2 source, Uri uri, long seekOffset, ResolveFlags flags);

    void onUriResolveFailed(MediaInfo2 source, int errorCode, String errorMessage, String requestMessage);
}
