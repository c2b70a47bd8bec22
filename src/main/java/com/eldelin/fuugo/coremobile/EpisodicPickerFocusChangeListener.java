/*
 * Ties the episode preview to focus: gaining focus previews the first episode, if there is one,
 * and losing focus clears the preview.
 */
package com.eldelin.fuugo.coremobile;

import android.view.View;

final class EpisodicPickerFocusChangeListener implements View.OnFocusChangeListener
{
	final EpisodicPickerActivity activity;
	EpisodicPickerFocusChangeListener(EpisodicPickerActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onFocusChange(final View view, final boolean hasFocus)
	{
		if (hasFocus)
		{
			// The count check keeps getEpisode(0) from running on an empty adapter, where there is
			// nothing to preview.
			if (activity.episodeAdapter.getCount() > 0)
				EpisodicPickerActivity.previewEpisode(activity, activity.episodeAdapter.getEpisode(0));
		}
		else
		{
			EpisodicPickerActivity.clearEpisodePreview(activity);
		}
	}
}
