/*
 * Selects an item from the activity's items list whenever the highlight moves onto its row, the
 * same path a tap takes. When nothing is selected it clears the episode preview rather than the
 * item selection.
 */
package com.eldelin.fuugo.coremobile;

import android.view.View;
import android.widget.AdapterView;

import com.eldelin.fuugo.data.model.content.ContentItem;

final class EpisodicPickerItemSelectedListener implements AdapterView.OnItemSelectedListener
{
	final EpisodicPickerActivity activity;
	
	EpisodicPickerItemSelectedListener(final EpisodicPickerActivity activity)
	{
		this.activity=activity;
	}
	
	@Override
	public void onItemSelected(final AdapterView<?> parentView, final View itemView, final int selectedIndex, final long itemId)
	{
		final ContentItem item;
		// Position indexes items directly, so the list order must match the rows shown.
		item = (ContentItem) activity.items.get(selectedIndex);
		EpisodicPickerActivity.selectItem(activity, item);
	}

	@Override
	public void onNothingSelected(final AdapterView<?> parentView)
	{
		EpisodicPickerActivity.clearEpisodePreview(activity);
	}
}
