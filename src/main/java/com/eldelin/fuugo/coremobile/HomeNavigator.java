/*
 * Forwards home-screen navigation events to the home activity, mostly one call each; the catalog
 * and episodic calls pass null as their second argument. Selecting a page by position looks it up
 * in the application's page list and builds its intent through PlayerLauncher. It marks the new
 * screen as not home, titles it after the page, and starts it. A DataException from a page lookup
 * is printed; getPages then returns an empty vector.
 */
package com.eldelin.fuugo.coremobile;

import android.content.Intent;

import com.eldelin.fuugo.core.utils.DataAddress;
import com.eldelin.fuugo.core.utils.PlayerConfig;
import com.eldelin.fuugo.coremobile.ui.sections.HomeNavigationListener;
import com.eldelin.fuugo.data.model.content.ContentItem;
import com.eldelin.fuugo.data.model.error.DataException;
import com.eldelin.fuugo.data.model.page.PageEntry;

import java.util.Vector;

final class HomeNavigator implements HomeNavigationListener
{
	final HomeActivity homeActivity;

	HomeNavigator(final HomeActivity homeActivity)
	{
		this.homeActivity = homeActivity;
	}

	@Override
	public void onPlay(final PlayerConfig config, final DataAddress dataAddress)
	{
		homeActivity.play(config, dataAddress);
	}

	@Override
	public void onOpenCatalog(final DataAddress pageId)
	{
		homeActivity.openCatalog(pageId, null);
	}

	@Override
	public void onContentClicked(final ContentItem contentItem)
	{
		homeActivity.openContent(contentItem);
	}

	@Override
	public void onOpenEpisodic(final DataAddress pageId)
	{
		homeActivity.openEpisodic(pageId, null);

	}

	@Override
	public void onContentLongClicked(final ContentItem contentItem)
	{
		homeActivity.showContentInfo(contentItem);

	}

	@Override
	public void onOpenSection(final DataAddress pageId)
	{
		homeActivity.openSection(pageId);
	}

	@Override
	public void onOpenPicker(final DataAddress pageId)
	{
		homeActivity.openPicker(pageId);
	}

	
	@Override
	public void onPageSelected(final int position)
	{
		try
		{
			// position indexes the application's page list directly; only DataException is caught,
			// so an out-of-range position still throws.
			final PageEntry page = ((MobileApplication) homeActivity.getApplication()).getPages().get(position);
			final Intent intent = PlayerLauncher.createPageIntent(homeActivity, page);
			// These extras override whatever createPageIntent set: the new screen is never the
			// home root and shows the page title.
			intent.putExtra(HomeActivity.EXTRA_IS_HOME, false);
			intent.putExtra(HomeActivity.EXTRA_TITLE, page.title);
			homeActivity.startActivity(intent);
		}
		catch (final DataException e)
		{
			e.printStackTrace();
		}
	}
	
	@Override
	public Vector<PageEntry> getPages ()
	{
		Vector<PageEntry> pages;
		try
		{
			pages = homeActivity.getPages();
		}
		catch (final DataException e)
		{
			e.printStackTrace();
			// An empty vector rather than null, so callers can iterate without a check.
			pages = new Vector<>();
		}
		return pages;
	}
}
