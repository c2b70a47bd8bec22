package com.eldelin.fuugo.coremobile;

import android.net.Uri;

import com.eldelin.fuugo.video.source.MediaInfo2;
import com.eldelin.fuugo.video.source.ResolveFlags;
import com.eldelin.fuugo.video.source.UriResolver;
import com.eldelin.fuugo.video.source.UriResolverCallback;

/**
 * Resolver callback for one cast media load. It unregisters itself on the first result, whether
 * success or failure.
 */
final class UriResolveCallback implements UriResolverCallback
{
	final CastPlayerActivity activity;
	final UriResolver resolver;

	UriResolveCallback(final CastPlayerActivity activity, final UriResolver resolver)
	{
		this.activity = activity;
		this.resolver = resolver;

	}

	/**
	 * Always true; the activity's state is not consulted.
	 */
	@Override
	public final boolean isActive()
	{
		return true;
	}

	@Override
	public final void onUriResolved(final MediaInfo2 source, final Uri uri, final long duration, ResolveFlags flags)
	{
		final Runnable runnable;
		new StringBuilder().append("onUriResolved() - ").append(source);
		// Bookkeeping happens on the calling thread. Only the playback or error step is posted to
		// the UI thread.
		resolver.removeCallback(this);
		// The resolved duration is also stored as the seek offset.
		activity.seekOffset = duration;
		activity.mediaLoading = false;
		runnable = new UriResolvedRunnable(this, source, uri, duration);
		activity.runOnUiThread(runnable);

	}

	@Override
	public final void onUriResolveFailed(final MediaInfo2 source, final int errorCode, final String errorMessage, final String requestMessage)
	{
		final Runnable runnable;
		resolver.removeCallback(this);
		activity.mediaLoading = false;
		runnable = new UriErrorRunnable(this, requestMessage, source, errorCode, errorMessage);
		activity.runOnUiThread(runnable);
	}
}
