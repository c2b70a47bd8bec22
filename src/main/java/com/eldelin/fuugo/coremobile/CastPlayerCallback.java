/*
 * Answers each player-callback query for a cast session by calling into the owning activity.
 * Position, play state, duration and current media come from the activity's own getters and
 * fields.
 */
package com.eldelin.fuugo.coremobile;

import com.eldelin.fuugo.coremobile.ui.player2.PlayerCallback;
import com.eldelin.fuugo.video.source.MediaInfo2;
import com.eldelin.fuugo.player.api.remote.PlaybackState;

/**
 * Adapts CastPlayerActivity to the player callback by reading its state through the activity's
 * members.
 */
final class CastPlayerCallback implements PlayerCallback
{
	final CastPlayerActivity activity;
	
	CastPlayerCallback(final CastPlayerActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void updatePosition ()
	{
		// Reads the activity's adjusted position and hands it straight to the activity's own
		// change handler, so one poll both reads and reports.
		activity.onPositionChanged(activity.getAdjustedPosition());
	}
	
	@Override
	public final boolean isPlaying ()
	{
		// Only PLAYING counts as playing; every other PlaybackState value returns false.
		return activity.getPlaybackState() == PlaybackState.PLAYING;
	}
	
	@Override
	public final int getDuration ()
	{
		return activity.getRemoteDuration();
	}
	
	@Override
	public final MediaInfo2 getCurrentMedia ()
	{
		return activity.currentVideo;
	}
	
	/**
	 * Left empty: this adapter holds nothing of its own to free beyond the activity reference.
	 */
	@Override
	public final void release ()
	{
	}
	
	@Override
	public final void setActive (boolean active)
	{
	}
}
