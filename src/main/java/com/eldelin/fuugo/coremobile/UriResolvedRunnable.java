package com.eldelin.fuugo.coremobile;

import android.net.Uri;

import com.eldelin.fuugo.video.source.MediaInfo2;

/**
 * Posted to the UI thread; starts the resolved URI at position 0 with the resolved seek offset.
 */
final class UriResolvedRunnable implements Runnable
{
	final UriResolveCallback parent;
	final MediaInfo2 source;
	final Uri uri;
	final long seekOffset;

	UriResolvedRunnable(final UriResolveCallback parent, final MediaInfo2 source, final Uri uri, final long seekOffset)
	{
		this.parent = parent;
		this.source = source;
		this.uri = uri;
		this.seekOffset = seekOffset;
	}

	@Override
	public final void run()
	{
		parent.activity.playMedia(source, uri, 0, seekOffset);
	}
}
