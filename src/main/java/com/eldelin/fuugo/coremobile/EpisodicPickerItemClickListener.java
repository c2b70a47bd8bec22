/*
 * Selects the item under a tapped row in the episodic picker. The row position indexes the
 * activity's items list directly and the result goes to the static selectItem.
 */
package com.eldelin.fuugo.coremobile;

import android.view.View;
import android.widget.AdapterView;

import com.eldelin.fuugo.data.model.content.ContentItem;

final class EpisodicPickerItemClickListener implements AdapterView.OnItemClickListener
{
	final EpisodicPickerActivity activity;
	
	EpisodicPickerItemClickListener(final EpisodicPickerActivity activity)
	{
		this.activity=activity;
	}
	
	@Override
	public void onItemClick(final AdapterView<?> parentView, final View itemView, final int selectedIndex, final long itemId)
	{
		final ContentItem item;
		
		// The entry at this index must exist and be a ContentItem, or get or the cast throws.
		item = (ContentItem) activity.items.get(selectedIndex);
		EpisodicPickerActivity.selectItem(activity, item);
	}
}
