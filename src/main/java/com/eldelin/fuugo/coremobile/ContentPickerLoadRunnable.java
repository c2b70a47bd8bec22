/*
 * Shows the items of one picker section on the activity, or, when the section has no items, a
 * localized no-content message naming it. It holds activity and section so the work can be queued
 * and run later.
 */
package com.eldelin.fuugo.coremobile;

import com.eldelin.fuugo.data.model.content.ContentField;
import com.eldelin.fuugo.data.model.content.ContentItem;
import com.eldelin.fuugo.data.model.content.ContentSection;

import java.util.Vector;

final class ContentPickerLoadRunnable implements Runnable
{
	final ContentPickerActivity activity;
	final ContentSection section;
	
	ContentPickerLoadRunnable(final ContentPickerActivity activity, final ContentSection section)
	{
		this.activity = activity;
		this.section = section;
	}
	
	@Override
	public final void run()
	{
		final Vector<ContentItem> items;
		items = section.getItems();
		// An empty vector goes to the message branch; getItems must not return null, or size
		// throws.
		if (items.size() > 0)
		{
			ContentPickerActivity.showItems(activity, items);
		}
		else
		{
			final String message;
			// The resource string is a format pattern filled with the section's TITLE field, so a
			// section titled Sports yields the no-content text with Sports inserted.
			message = String.format(activity.getResources().getString(R.string.no_content_available_for), section.getField(ContentField.TITLE));
			activity.showMessage(message);
		}
	}
}
