/*
 * Base list adapter that shows each element of a list as one simple_list_item_1 row holding its
 * title; the episode and section adapters pass their lists to it and add typed getters.
 */
package com.eldelin.fuugo.coremobile.ui.a;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldelin.fuugo.data.model.content.ContentField;
import com.eldelin.fuugo.data.model.content.ContentItem;

import java.util.List;

/**
 * Shows the content items of a list by title, one row each, in list order.
 */
public class ContentAdapter extends BaseAdapter
{
	/**
	 * Typed loosely, but getView casts each element to ContentItem.
	 */
	final List<?> list;

	public ContentAdapter(final List<?> list)
	{
		this.list = list;
	}

	@Override
	public int getCount()
	{
		return list.size();
	}

	@Override
	public Object getItem(final int position)
	{
		return list.get(position);
	}

	@Override
	public long getItemId(final int position)
	{
		// Ids are positions, so they change when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent)
	{
		// A recycled view can be cast to TextView because the root of simple_list_item_1 is one.
		TextView view = (TextView) convertView;
		if (view == null)
			view = (TextView) LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
		view.setText(((ContentItem) list.get(position)).getString(ContentField.TITLE));
		return view;
	}
}
