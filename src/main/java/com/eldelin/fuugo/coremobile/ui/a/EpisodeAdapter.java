package com.eldelin.fuugo.coremobile.ui.a;

import com.eldelin.fuugo.data.model.content.ContentItem;

import java.util.List;

/**
 * Lists the episodes of the item picked on the episodic picker.
 */
public final class EpisodeAdapter extends ContentAdapter
{
	public EpisodeAdapter(final List<? extends ContentItem> episodes)
	{
		super(episodes);
	}

	public ContentItem getEpisode(final int position)
	{
		return (ContentItem) getItem(position);
	}
}
