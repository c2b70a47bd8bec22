/*
 * Shows one catalogue level as two linked lists. setupUi fills the section list from loadContent;
 * picking a section clears the item list and posts a runnable that loads its items; showItems then
 * posts one that previews the first item, and a click on an item hands it to open. The static
 * open, play and loadContent are shared with the picker, episodic and home screens. open routes an
 * item by content type to a child screen or to the player, always carrying the current page id
 * with the item's id. While the screen exists, the application's update broadcast is forwarded to
 * the catalog listener.
 */
package com.eldelin.fuugo.coremobile;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.eldelin.fuugo.core.utils.DataAddress;
import com.eldelin.fuugo.coremobile.ui.CatalogHomeListener;
import com.eldelin.fuugo.coremobile.ui.a.ContentAdapter;
import com.eldelin.fuugo.coremobile.ui.a.SectionAdapter;
import com.eldelin.fuugo.data.model.content.ContentField;
import com.eldelin.fuugo.data.model.content.ContentItem;
import com.eldelin.fuugo.data.model.content.ContentSection;
import com.eldelin.fuugo.data.model.page.PageEntry;

import java.util.Vector;

/**
 * Catalog screen of a page of type 3 or of a catalog item: the sections in one list, the items of
 * the selected section in another, and the selected item's title and description below them.
 */
public class CatalogHomeActivity extends BaseHomeActivity
{
	/**
	 * Backing list of the item adapter; it is cleared and refilled in place, so the adapter keeps
	 * the same reference.
	 */
	final Vector<Object> items = new Vector<Object>();
	SectionAdapter sectionAdapter;
	/**
	 * The section whose items are loading or shown; it is set before the load is posted.
	 */
	ContentSection selectedSection;
	ListView sectionList;
	ListView itemList;
	ContentAdapter itemAdapter;
	TextView titleView;
	TextView descriptionView;
	final CatalogHomeListener catalogListener = new CatalogHomeCallback(this);
	/**
	 * Registered in onCreate and unregistered in onDestroy, so it reacts only while the screen
	 * exists; each update broadcast becomes one data-changed call on catalogListener.
	 */
	private final BroadcastReceiver updateReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(final Context context, final Intent intent)
		{
			catalogListener.onDataChanged();
		}
	};

	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_catalog_home);
		initMiniController();
		sectionList = (ListView) findViewById(R.id.section_list);
		sectionList.setOnItemClickListener(new CatalogHomeItemClickListener(this));
		sectionList.setOnItemSelectedListener(new CatalogHomeItemSelectedListener(this));
		itemAdapter = new ContentAdapter(items);
		itemList = (ListView) findViewById(R.id.item_list);
		itemList.setAdapter(itemAdapter);
		itemList.setOnItemClickListener(new CatalogHomeContentClickListener(this));
		titleView = (TextView) findViewById(R.id.content_title);
		descriptionView = (TextView) findViewById(R.id.content_description);
		final IntentFilter filter = new IntentFilter(MobileApplication.ACTION_UPDATE_AVAILABLE);
		// From API 26 the receiver is registered with the not-exported flag; the application sends
		// its update broadcast restricted to its own package.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
			registerReceiver(updateReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		else
			registerReceiver(updateReceiver, filter);
	}

	@Override
	public void onDestroy()
	{
		unregisterReceiver(updateReceiver);
		super.onDestroy();
	}

	@Override
	protected void setupUi()
	{
		super.setupUi();
		sectionAdapter = new SectionAdapter(loadContent(this));
		sectionList.setAdapter(sectionAdapter);
	}

	static void selectSection(final CatalogHomeActivity activity, final ContentSection section)
	{
		activity.selectedSection = section;
		// The old items are cleared and shown empty at once; the load is posted to the item list,
		// so it runs later on the UI thread rather than inside the selection callback.
		activity.items.clear();
		activity.itemAdapter.notifyDataSetChanged();
		activity.itemList.post(new CatalogHomeLoadRunnable(activity, section));
	}

	static void showItems(final CatalogHomeActivity activity, final Vector<ContentItem> list)
	{
		activity.items.clear();
		activity.items.addAll(list);
		activity.itemAdapter.notifyDataSetChanged();
		// The list must hold at least one item, since firstElement throws on an empty Vector; the
		// preview of the first item is posted so it runs after the adapter change.
		activity.itemList.post(new CatalogHomeSelectRunnable(activity, list.firstElement()));
	}

	static void showItem(final CatalogHomeActivity activity, final ContentItem item)
	{
		activity.itemList.setSelection(activity.items.indexOf(item));
		activity.titleView.setText(item.getString(ContentField.TITLE));
		activity.descriptionView.setText(item.getString(ContentField.DESCRIPTION));
	}

	static void openItem(final CatalogHomeActivity activity, final ContentItem item)
	{
		open(activity, item);
	}

	/**
	 * The items of the item that the screen's data address names, or of its page when it names
	 * none; empty when the catalogue has neither.
	 */
	static Vector<ContentItem> loadContent(final Activity activity)
	{
		final MobileApplication application = (MobileApplication) activity.getApplication();
		final DataAddress address = activity.getIntent().getParcelableExtra(EXTRA_DATA_ADDRESS);
		final Vector<ContentItem> content = new Vector<ContentItem>();
		// An item id yields that item's children only if the item is a section, and otherwise
		// nothing; without an item id the page's items are used, and an unknown page gives an
		// empty result.
		if (address.itemId != DataAddress.NONE)
		{
			final ContentItem item = application.getContentItem(address.itemId);
			if (item instanceof ContentSection)
				content.addAll(((ContentSection) item).getItems());
		}
		else
		{
			final PageEntry page = application.contentManager.findPage(address.pageId);
			if (page != null)
				content.addAll(page.items);
		}
		return content;
	}

	static void open(final Activity activity, final ContentItem item)
	{
		final Class<?> screen;
		// Example: a CATALOG item opens another CatalogHomeActivity, a SECTION item opens
		// HomeActivity titled with the item's title, and a plain video falls to default and goes
		// straight to the player.
		switch (item.getContentType())
		{
			case CATALOG:
				screen = CatalogHomeActivity.class;
				break;
			case EPISODIC:
				screen = EpisodicPickerActivity.class;
				break;
			case PICKER:
				screen = ContentPickerActivity.class;
				break;
			case SECTION:
				screen = HomeActivity.class;
				break;
			default:
				play(activity, item);
				return;
		}
		// The child is marked as not home, so HomeActivity builds its single page from the
		// addressed section; only a HomeActivity child gets a title, and the others receive null.
		activity.startActivity(new Intent(activity, screen).putExtra(EXTRA_DATA_ADDRESS, addressOf(activity, item)).putExtra(HomeActivity.EXTRA_IS_HOME, false)
				.putExtra(HomeActivity.EXTRA_TITLE, screen == HomeActivity.class ? item.getString(ContentField.TITLE) : null));
	}

	static void play(final Activity activity, final ContentItem item)
	{
		final Intent intent = new Intent(activity, PlayerActivity2.class);
		// The player config is chosen from the item itself, and the address tells the player which
		// item to resolve.
		intent.putExtra(HomeActivity.EXTRA_PLAYER_CONFIG, PlayerLauncher.selectPlayerConfig(item));
		intent.putExtra(EXTRA_DATA_ADDRESS, addressOf(activity, item));
		activity.startActivity(intent);
	}

	private static DataAddress addressOf(final Activity activity, final ContentItem item)
	{
		final DataAddress address = activity.getIntent().getParcelableExtra(EXTRA_DATA_ADDRESS);
		// Keeps the page of the current screen and swaps in the item, so a screen on page 5
		// opening item 42 passes an address of page 5, item 42.
		return DataAddress.create(address.pageId, item.getId());
	}
}
