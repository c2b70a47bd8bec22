/*
 * Previews the highlighted episode as the selection moves through the episode list, and clears the
 * preview when the list reports no selection.
 */
package com.eldelin.fuugo.coremobile;

import android.view.View;
import android.widget.AdapterView;

import com.eldelin.fuugo.data.model.content.ContentItem;

final class EpisodicPickerEpisodeSelectedListener implements AdapterView.OnItemSelectedListener
{
	final EpisodicPickerActivity activity;
	EpisodicPickerEpisodeSelectedListener(EpisodicPickerActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onItemSelected(final AdapterView<?> parentView, final View itemView, final int selectedIndex, final long itemId)
	{
		// Selection events that arrive while the episode list lacks focus are ignored, so only
		// navigation inside the focused list starts a preview.
		if (activity.episodeList.hasFocus())
		{
			final ContentItem episode;
			episode = activity.episodeAdapter.getEpisode(selectedIndex);
			EpisodicPickerActivity.previewEpisode(activity, episode);
		}
	}

	@Override
	public void onNothingSelected(final AdapterView<?> parentView)
	{
		EpisodicPickerActivity.clearEpisodePreview(activity);
	}
}
