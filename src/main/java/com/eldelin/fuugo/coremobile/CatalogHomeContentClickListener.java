/*
 * Turns a tap on a catalog home content row into opening that item, using the row position as an
 * index into the activity's items list.
 */
package com.eldelin.fuugo.coremobile;

import android.view.View;
import android.widget.AdapterView;

import com.eldelin.fuugo.data.model.content.ContentItem;

final class CatalogHomeContentClickListener implements AdapterView.OnItemClickListener
{
	final CatalogHomeActivity activity;
	CatalogHomeContentClickListener(final CatalogHomeActivity activity)
	{
		this.activity=activity;
	}
	
	@Override
	public void onItemClick(final AdapterView<?> parentView, final View itemView, final int selectedIndex, final long itemId)
	{
		final ContentItem item;
		// The index must line up with the activity's items list, and the entry there must be a
		// ContentItem or the cast throws.
		item = (ContentItem) activity.items.get(selectedIndex);
		CatalogHomeActivity.openItem(activity, item);
	}
}
