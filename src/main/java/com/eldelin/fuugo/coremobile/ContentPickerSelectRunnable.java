/*
 * Defers showing one content item on the content picker activity, keeping activity and item from
 * construction until run is called.
 */
package com.eldelin.fuugo.coremobile;

import com.eldelin.fuugo.data.model.content.ContentItem;

final class ContentPickerSelectRunnable implements Runnable
{
	final ContentPickerActivity activity;
	final ContentItem item;
	
	ContentPickerSelectRunnable(final ContentPickerActivity activity, final ContentItem item)
	{
		this.activity = activity;
		this.item = item;
	}
	
	@Override
	public final void run()
	{
		ContentPickerActivity.showItem(activity, item);
	}
}
