/*
 * Receives the result of resolving a media URI for the cast player activity. Each outcome
 * unregisters this callback from the resolver, clears the activity's loading flag and posts the
 * follow-up work to the UI thread. On success it also stores the seek offset on the activity
 * before posting.
 */
package com.eldelin.fuugo.coremobile;

import android.net.Uri;

import com.eldelin.fuugo.video.source.MediaInfo2;
import com.eldelin.fuugo.video.source.ResolveFlags;
import com.eldelin.fuugo.video.source.UriResolver;
import com.eldelin.fuugo.video.source.UriResolverCallback;

final class UriResolveCallback implements UriResolverCallback
{
	final CastPlayerActivity activity;
	final UriResolver resolver;

	UriResolveCallback(final CastPlayerActivity activity, final UriResolver resolver)
	{
		this.activity = activity;
		this.resolver = resolver;

	}

	@Override
	public final boolean isActive()
	{
		return true;
	}

	@Override
	public final void onUriResolved(final MediaInfo2 source, final Uri uri, final long seekOffset, ResolveFlags flags)
	{
		// Unregistering first means the resolver drops its reference to this instance before any
		// activity state changes.
		resolver.removeCallback(this);
		activity.seekOffset = seekOffset;
		activity.mediaLoading = false;
		// The activity's seek offset and loading flag change on the resolver's calling thread;
		// only playback itself is moved to the UI thread.
		activity.runOnUiThread(new UriResolvedRunnable(this, source, uri, seekOffset));

	}

	@Override
	public final void onUriResolveFailed(final MediaInfo2 source, final int errorCode, final String errorMessage, final String requestMessage)
	{
		resolver.removeCallback(this);
		activity.mediaLoading = false;
		// requestMessage becomes the text shown to the user, while errorMessage travels on as the
		// reason given to the error handler.
		activity.runOnUiThread(new UriErrorRunnable(this, requestMessage, source, errorCode, errorMessage));
	}
}
