/*
 * Lists the addressed series' items, and for the item chosen in that list, its episodes, which
 * only a section has. Focus and selection on the episode list drive the title and description
 * preview, which clearEpisodePreview empties. Clicking an episode plays it directly through the
 * catalog screen's play, without routing by content type. Unlike the other pickers, the first list
 * is filled straight from loadContent, with no posted load.
 */
package com.eldelin.fuugo.coremobile;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.eldelin.fuugo.coremobile.ui.a.ContentAdapter;
import com.eldelin.fuugo.coremobile.ui.a.EpisodeAdapter;
import com.eldelin.fuugo.data.model.content.ContentField;
import com.eldelin.fuugo.data.model.content.ContentItem;
import com.eldelin.fuugo.data.model.content.ContentSection;

import java.util.Vector;

/**
 * Episodic picker screen of a series: the series' items in one list, the episodes of the selected
 * item in another, and the previewed episode's title and description below them.
 */
public class EpisodicPickerActivity extends BaseActivity
{
	/**
	 * Items of the addressed item or page, refilled on each setupUi.
	 */
	final Vector<Object> items = new Vector<Object>();
	/**
	 * Children of the currently selected item; empty when that item is not a section.
	 */
	final Vector<ContentItem> episodes = new Vector<ContentItem>();
	ContentAdapter itemAdapter;
	EpisodeAdapter episodeAdapter;
	ListView itemList;
	ListView episodeList;
	TextView titleView;
	TextView descriptionView;

	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_episodic_picker);
		itemAdapter = new ContentAdapter(items);
		itemList = (ListView) findViewById(R.id.item_list);
		itemList.setAdapter(itemAdapter);
		itemList.setOnItemClickListener(new EpisodicPickerItemClickListener(this));
		itemList.setOnItemSelectedListener(new EpisodicPickerItemSelectedListener(this));
		episodeAdapter = new EpisodeAdapter(episodes);
		episodeList = (ListView) findViewById(R.id.episode_list);
		episodeList.setAdapter(episodeAdapter);
		episodeList.setOnItemClickListener(new EpisodicPickerEpisodeClickListener(this));
		episodeList.setOnItemSelectedListener(new EpisodicPickerEpisodeSelectedListener(this));
		episodeList.setOnFocusChangeListener(new EpisodicPickerFocusChangeListener(this));
		titleView = (TextView) findViewById(R.id.content_title);
		descriptionView = (TextView) findViewById(R.id.content_description);
	}

	@Override
	protected void setupUi()
	{
		super.setupUi();
		// Cleared before refilling, so a repeated setupUi does not append a second copy of the
		// content.
		items.clear();
		items.addAll(CatalogHomeActivity.loadContent(this));
		itemAdapter.notifyDataSetChanged();
	}

	/**
	 * Lists the episodes of the item, the items of a section; any other item has none.
	 */
	static void selectItem(final EpisodicPickerActivity activity, final ContentItem item)
	{
		activity.episodes.clear();
		if (item instanceof ContentSection)
			activity.episodes.addAll(((ContentSection) item).getItems());
		// Notified even when the list stays empty, so a previous item's episodes disappear.
		activity.episodeAdapter.notifyDataSetChanged();
	}

	static void previewEpisode(final EpisodicPickerActivity activity, final ContentItem episode)
	{
		activity.titleView.setText(episode.getString(ContentField.TITLE));
		activity.descriptionView.setText(episode.getString(ContentField.DESCRIPTION));
	}

	static void clearEpisodePreview(final EpisodicPickerActivity activity)
	{
		// Null text empties both views.
		activity.titleView.setText(null);
		activity.descriptionView.setText(null);
	}

	static void playEpisode(final EpisodicPickerActivity activity, final ContentItem episode)
	{
		// Episodes skip the content-type routing of open and always go to the player, carrying the
		// current page id.
		CatalogHomeActivity.play(activity, episode);
	}
}
