/*
 * Turns a tap on a catalog section row into selecting that section. The section adapter resolves
 * the position, and the result goes to the activity's static selectSection.
 */
package com.eldelin.fuugo.coremobile;

import android.view.View;
import android.widget.AdapterView;

import com.eldelin.fuugo.data.model.content.ContentSection;

final class CatalogHomeItemClickListener implements AdapterView.OnItemClickListener
{
	final CatalogHomeActivity activity;
	CatalogHomeItemClickListener(final CatalogHomeActivity activity)
	{
		this.activity=activity;
	}
	
	@Override
	public void onItemClick(final AdapterView<?> parentView, final View itemView, final int selectedIndex, final long itemId)
	{
		final ContentSection section;
		
		// The adapter, not a raw list, maps position to section, so the lookup follows whatever
		// order the adapter displays.
		section = activity.sectionAdapter.getSection(selectedIndex);
		CatalogHomeActivity.selectSection(activity, section);
	}
}
