/*
 * Reports a failed URI resolution on the cast player activity. It first shows the description as a
 * message, then passes the source, code and reason to the activity's media error handler.
 */
package com.eldelin.fuugo.coremobile;

import com.eldelin.fuugo.video.source.MediaInfo2;

final class UriErrorRunnable implements Runnable
{
	final UriResolveCallback parent;
	final String description;
	final MediaInfo2 source;
	final int code;
	final String reason;

	UriErrorRunnable(final UriResolveCallback parent, final String description, final MediaInfo2 source, final int code, final String reason)
	{
		this.parent = parent;
		this.description = description;
		this.source = source;
		this.code = code;
		this.reason = reason;
	}

	@Override
	public final void run()
	{
		// The message is shown before the error handler runs, so the user sees the description
		// first.
		parent.activity.showMessage(description);
		parent.activity.onMediaError(source, code, reason);
	}
}
