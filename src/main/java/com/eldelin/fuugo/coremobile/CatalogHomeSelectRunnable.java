/*
 * Defers showing a single content item on the catalog home activity, capturing activity and item
 * at construction so the call can run later.
 */
package com.eldelin.fuugo.coremobile;

import com.eldelin.fuugo.data.model.content.ContentItem;

final class CatalogHomeSelectRunnable implements Runnable
{
	final CatalogHomeActivity activity;
	final ContentItem item;
	
	CatalogHomeSelectRunnable(final CatalogHomeActivity activity, final ContentItem item)
	{
		this.activity = activity;
		this.item = item;
	}
	
	@Override
	public final void run()
	{
		CatalogHomeActivity.showItem(activity, item);
	}
}
