/*
 * Opens the content item under a tapped picker row, using the row position as an index into the
 * activity's items list.
 */
package com.eldelin.fuugo.coremobile;

import android.view.View;
import android.widget.AdapterView;

import com.eldelin.fuugo.data.model.content.ContentItem;

final class ContentPickerContentClickListener implements AdapterView.OnItemClickListener
{
	final ContentPickerActivity activity;
	ContentPickerContentClickListener(final ContentPickerActivity activity)
	{
		this.activity=activity;
	}
	
	@Override
	public void onItemClick(final AdapterView<?> parentView, final View itemView, final int selectedIndex, final long itemId)
	{
		final ContentItem item;
		// The position must be a valid index into items, and the entry there must be a ContentItem
		// or the cast throws.
		item = (ContentItem) activity.items.get(selectedIndex);
		ContentPickerActivity.openItem(activity, item);
	}
}
