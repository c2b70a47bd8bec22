/*
 * Selects a catalog section as soon as the highlight moves onto its row, not only on a tap. It
 * uses the same adapter lookup and selectSection call as the click listener.
 */
package com.eldelin.fuugo.coremobile;

import android.view.View;
import android.widget.AdapterView;

import com.eldelin.fuugo.data.model.content.ContentSection;

final class CatalogHomeItemSelectedListener implements AdapterView.OnItemSelectedListener
{
	final CatalogHomeActivity activity;
	CatalogHomeItemSelectedListener(final CatalogHomeActivity activity)
	{
		this.activity=activity;
	}
	
	@Override
	public void onItemSelected(final AdapterView<?> parentView, final View itemView, final int selectedIndex, final long itemId)
	{
		final ContentSection section;
		section = activity.sectionAdapter.getSection(selectedIndex);
		CatalogHomeActivity.selectSection(activity, section);
	}

	/**
	 * Losing the selection keeps the last chosen section in place; nothing is cleared.
	 */
	@Override
	public void onNothingSelected(final AdapterView<?> parentView)
	{
	}
}
