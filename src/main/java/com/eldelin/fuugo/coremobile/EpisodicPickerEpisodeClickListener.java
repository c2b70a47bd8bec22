/*
 * Plays the episode under a tapped row right away. It looks the episode up through the activity's
 * episode adapter by position and passes it to the activity's static playEpisode.
 */
package com.eldelin.fuugo.coremobile;

import android.view.View;
import android.widget.AdapterView;

import com.eldelin.fuugo.data.model.content.ContentItem;

final class EpisodicPickerEpisodeClickListener implements AdapterView.OnItemClickListener
{
	final EpisodicPickerActivity activity;
	EpisodicPickerEpisodeClickListener(EpisodicPickerActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onItemClick(final AdapterView<?> parentView, final View itemView, final int selectedIndex, final long itemId)
	{
		final ContentItem episode;
		// The adapter maps the row position to its episode, so the played episode matches the
		// displayed row.
		episode = activity.episodeAdapter.getEpisode(selectedIndex);
		EpisodicPickerActivity.playEpisode(activity, episode);
	}
}
