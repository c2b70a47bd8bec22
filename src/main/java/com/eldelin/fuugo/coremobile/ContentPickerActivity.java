/*
 * Runs the same section-then-items flow as the catalog screen, for a picker item. Sections come
 * from the shared loadContent; choosing one clears the item list and posts a load, and the loaded
 * list previews its first item. A click routes the item through the catalog screen's open. Unlike
 * the catalog screen, it registers no update receiver and sets up no mini controller.
 */
package com.eldelin.fuugo.coremobile;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.eldelin.fuugo.coremobile.ui.a.ContentAdapter;
import com.eldelin.fuugo.coremobile.ui.a.SectionAdapter;
import com.eldelin.fuugo.data.model.content.ContentField;
import com.eldelin.fuugo.data.model.content.ContentItem;
import com.eldelin.fuugo.data.model.content.ContentSection;

import java.util.Vector;

/**
 * Picker screen of a picker item: its sections in one list, the items of the selected section in
 * another, and the selected item's title and description below them.
 */
public class ContentPickerActivity extends BaseActivity
{
	/**
	 * Backing list of the item adapter, cleared and refilled in place so the adapter keeps the
	 * same reference.
	 */
	final Vector<Object> items = new Vector<Object>();
	SectionAdapter sectionAdapter;
	/**
	 * The section whose items are loading or shown, set before its load is posted.
	 */
	ContentSection selectedSection;
	ListView sectionList;
	ListView itemList;
	ContentAdapter itemAdapter;
	TextView titleView;
	TextView descriptionView;

	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_content_picker);
		sectionList = (ListView) findViewById(R.id.section_list);
		sectionList.setOnItemClickListener(new ContentPickerItemClickListener(this));
		sectionList.setOnItemSelectedListener(new ContentPickerItemSelectedListener(this));
		itemAdapter = new ContentAdapter(items);
		itemList = (ListView) findViewById(R.id.item_list);
		itemList.setAdapter(itemAdapter);
		itemList.setOnItemClickListener(new ContentPickerContentClickListener(this));
		titleView = (TextView) findViewById(R.id.content_title);
		descriptionView = (TextView) findViewById(R.id.content_description);
	}

	@Override
	protected void setupUi()
	{
		super.setupUi();
		// The content of the item this picker was opened for, or of its page when the address
		// names no item.
		sectionAdapter = new SectionAdapter(CatalogHomeActivity.loadContent(this));
		sectionList.setAdapter(sectionAdapter);
	}

	static void selectSection(final ContentPickerActivity activity, final ContentSection section)
	{
		activity.selectedSection = section;
		// The list is emptied at once; the load runs later, posted to the item list's queue on the
		// UI thread.
		activity.items.clear();
		activity.itemAdapter.notifyDataSetChanged();
		activity.itemList.post(new ContentPickerLoadRunnable(activity, section));
	}

	static void showItems(final ContentPickerActivity activity, final Vector<ContentItem> list)
	{
		activity.items.clear();
		activity.items.addAll(list);
		activity.itemAdapter.notifyDataSetChanged();
		// Requires a non-empty list, as firstElement throws on an empty Vector; the preview runs
		// after the adapter has been told of the change.
		activity.itemList.post(new ContentPickerSelectRunnable(activity, list.firstElement()));
	}

	static void showItem(final ContentPickerActivity activity, final ContentItem item)
	{
		activity.itemList.setSelection(activity.items.indexOf(item));
		activity.titleView.setText(item.getString(ContentField.TITLE));
		activity.descriptionView.setText(item.getString(ContentField.DESCRIPTION));
	}

	static void openItem(final ContentPickerActivity activity, final ContentItem item)
	{
		// Picked items follow the same routing by content type as the catalog screen, so a nested
		// picker or section opens a new screen and anything else plays.
		CatalogHomeActivity.open(activity, item);
	}
}
