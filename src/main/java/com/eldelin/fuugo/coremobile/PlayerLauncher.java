/*
 * Chooses the activity and player configuration used to open a page or a content item. Six
 * prebuilt configs cover three player back ends, each in a live and a VOD form. selectPlayerConfig
 * maps a content item to one of them. createPageIntent maps a page's numeric type, its first
 * item's player type and whether the device is a television to an intent. The open and launch
 * helpers start the intents and finish the calling activity; openPageAndTrack also sends an
 * analytics event when tracking is on.
 */
package com.eldelin.fuugo.coremobile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.eldelin.fuugo.core.utils.DataAddress;
import com.eldelin.fuugo.core.utils.PlayerConfig;
import com.eldelin.fuugo.core.utils.PlayerConfigBuilder;
import com.eldelin.fuugo.data.model.content.ContentItem;
import com.eldelin.fuugo.data.model.content.ContentType;
import com.eldelin.fuugo.data.model.page.PageEntry;
import com.eldelin.fuugo.data.model.page.PageItem;
import com.eldelin.fuugo.data.model.player.PlayerType;
import com.google.android.gms.analytics.HitBuilders;

final public class PlayerLauncher
{
	/**
	 * Each shared config is built from a context id alone, and that id is the only part
	 * createLaunchConfig carries over.
	 */
	private static PlayerConfig octoHlsVodConfig = new PlayerConfigBuilder("com.eldelin.fuugo.core.player.context.octo.hls.vod").build();
	private static PlayerConfig octoHlsLiveConfig = new PlayerConfigBuilder("com.eldelin.fuugo.core.player.context.octo.hls.live").build();
	private static PlayerConfig mediaPlayerVodConfig = new PlayerConfigBuilder("com.eldelin.fuugo.core.player.context.media.player.vod").build();
	private static PlayerConfig mediaPlayerLiveConfig = new PlayerConfigBuilder("com.eldelin.fuugo.core.player.context.media.player.live").build();
	private static PlayerConfig youtubeVodConfig = new PlayerConfigBuilder("com.eldelin.fuugo.core.player.context.youtube.vod").build();
	private static PlayerConfig youtubeLiveConfig = new PlayerConfigBuilder("com.eldelin.fuugo.core.player.context.youtube.live").build();
	private static boolean liveHomeDisabled = false;

	private static Class defaultActivityClass = SettingsActivity.class;

	public static Class getDefaultActivityClass()
	{
		return defaultActivityClass;
	}

	public static PlayerConfig selectPlayerConfig(final ContentItem contentItem)
	{
		final PlayerType playerType = contentItem.getPlayerType();
		// Live-stream items pick from the live configs and all others from the VOD configs. Within
		// each pair, OCTOSHAPE_MEDIA_PLAYER and MEDIA_PLAYER get their own config and any other
		// player type gets the third; for example, a LIVESTREAM item with MEDIA_PLAYER gets
		// mediaPlayerLiveConfig.
		if (contentItem.getContentType() == ContentType.LIVESTREAM)
			return playerType == PlayerType.OCTOSHAPE_MEDIA_PLAYER ? octoHlsLiveConfig : playerType == PlayerType.MEDIA_PLAYER ? mediaPlayerLiveConfig
					: youtubeLiveConfig;

		else
			return playerType == PlayerType.OCTOSHAPE_MEDIA_PLAYER ? octoHlsVodConfig : playerType == PlayerType.MEDIA_PLAYER ? mediaPlayerVodConfig
					: youtubeVodConfig;
	}

	public static PlayerConfig createLaunchConfig(final ContentItem item)
	{
		final PlayerConfigBuilder builder;
		final PlayerConfig config;
		config = selectPlayerConfig(item);
		// A new builder is used so only the context id comes from the shared config. Every other
		// setting starts from the builder's defaults, and the flags below apply to this launch
		// alone.
		builder = new PlayerConfigBuilder(config.contextId);

		builder.guideAvailable = false;
		builder.pipAvailable = false;
		builder.ratingsAvailable = false;
		builder.shareAvailable = false;
		builder.deepLinkMode = true;

		return builder.build();
	}

	public static final void openPageAndTrack(final Activity fromActivity, final PageEntry selectedPage)
	{
		final MobileApplication application;
		Intent intent;

		intent = createPageIntent(fromActivity, selectedPage);
		fromActivity.startActivity(intent);
		// Finishing right after starting replaces the caller, so Back does not return to it.
		fromActivity.finish();
		application = (MobileApplication) fromActivity.getApplication();
		// The event is labelled with the page name under the pages category and select action, and
		// is sent only when tracking is enabled.
		if (application.trackingEnabled)
		{
			application.getTracker().send(new HitBuilders.EventBuilder()
					.setCategory(application.getString(R.string.app_tracker_category_pages))
					.setAction(application.getString(R.string.app_tracker_action_select)).setLabel(selectedPage.name).build());
		}
	}

	public static final void launchDeepLinkPlayer(Activity fromActivity, ContentItem contentItem, DataAddress dataAddress, final PageEntry parentPage)
	{
		final PlayerConfig config;
		Intent playerIntent;

		// The parent page is started before the player, so the player opens on top of that page.
		// Back from the player then leads to the page, not to the finished caller.
		fromActivity.startActivity(createPageIntent(fromActivity, parentPage));
		
		config = createLaunchConfig(contentItem);

		playerIntent = new Intent(fromActivity, PlayerActivity2.class);
		playerIntent.putExtra(HomeActivity.EXTRA_PLAYER_CONFIG, config);
		playerIntent.putExtra(BaseActivity.EXTRA_DATA_ADDRESS, dataAddress);
		// A boolean extra under a literal key tells the player this launch is a deep link.
		playerIntent.putExtra("com.eldelin.fuugo.core.extras.id.is.deeplink", true);
		fromActivity.startActivity(playerIntent);
		fromActivity.finish();
	}

	public static Intent createPageIntent(final Context context, final PageEntry selectedPage)
	{
		final Intent intent;
		int pageType = selectedPage.type;
		// Routing by page type: 0 opens the TV launcher on a television and home elsewhere; 1 and
		// 2 open a player for the first item; 3 opens a catalog screen; any other value opens home
		// with no data address.
		if ((pageType == 0))
		{
			if (MobileApplication.isTelevision(context))
			{
				intent = new Intent(context, TvLauncherActivity.class);
			}
			else
			{
				intent = new Intent(context, HomeActivity.class);
				intent.putExtra(BaseActivity.EXTRA_DATA_ADDRESS, DataAddress.create(selectedPage.getId()));
			}
		}
		else if (pageType == 1 || pageType == 2)
		{
			// A player page with no items has nothing to pick a player from, so it opens home
			// addressed to the page.
			if (selectedPage.items.size() > 0)
			{
				final PlayerConfig playerConfig;
				final PageItem pageItem = selectedPage.items.firstElement();
				// Only the first item's player type decides here. For example, MEDIA_PLAYER on a
				// type 2 page gets the activity chosen by createPlayerIntent with
				// mediaPlayerLiveConfig, while a type other than the two named ones goes to
				// HomeActivity.
				if (pageItem.getPlayerType() == PlayerType.OCTOSHAPE_MEDIA_PLAYER)
				{
					intent = createPlayerIntent(context, pageType);
					playerConfig = octoHlsLiveConfig;
					intent.putExtra(BaseActivity.EXTRA_DATA_ADDRESS, DataAddress.create(selectedPage.getId()));
				}
				else if (pageItem.getPlayerType() == PlayerType.MEDIA_PLAYER)
				{
					intent = createPlayerIntent(context, pageType);
					playerConfig = mediaPlayerLiveConfig;
					intent.putExtra(BaseActivity.EXTRA_DATA_ADDRESS, DataAddress.create(selectedPage.getId()));
				}
				else
				{
					intent = new Intent(context, HomeActivity.class);
					intent.putExtra(BaseActivity.EXTRA_DATA_ADDRESS, DataAddress.create(selectedPage.getId()));
					playerConfig = youtubeLiveConfig;
				}
				// The live configs are used here whatever the page type, so a type 2 page also
				// receives a live config.
				intent.putExtra(HomeActivity.EXTRA_PLAYER_CONFIG, playerConfig);
				// This replaces the page-only address set in each branch above with one that also
				// names the first item, so the item-level address is the one delivered.
				intent.putExtra(BaseActivity.EXTRA_DATA_ADDRESS, DataAddress.create(selectedPage.getId(), pageItem.getId()));
			}
			else
			{
				intent = new Intent(context, HomeActivity.class);
				intent.putExtra(BaseActivity.EXTRA_DATA_ADDRESS, DataAddress.create(selectedPage.getId()));
			}
		}
		else if ((pageType == 3))
		{
			if (MobileApplication.isTelevision(context))
			{
				intent = new Intent(context, TvCatalogPageActivity.class);
				intent.putExtra(BaseActivity.EXTRA_DATA_ADDRESS, DataAddress.create(selectedPage.getId()));
			}
			else
			{
				intent = new Intent(context, CatalogHomeActivity.class);
				intent.putExtra(BaseActivity.EXTRA_DATA_ADDRESS, DataAddress.create(selectedPage.getId()));
			}
		}
		else
		{
			intent = new Intent(context, HomeActivity.class);
		}
		return intent;
	}

	private static Intent createPlayerIntent(final Context context, int pageType)
	{
		final Intent intent;
		final int activityVersion;
		// Reads a stored preference that defaults to 2 when unset; only the value 3 changes the
		// outcome.
		activityVersion = context.getSharedPreferences("app", Context.MODE_PRIVATE).getInt("player-activity-version", 2);

		// Version 3 takes precedence over the television and page-type checks, and it marks the
		// intent as home.
		if (activityVersion == 3)
		{
			intent = new Intent(context, PlayerActivity3.class);
			intent.putExtra(HomeActivity.EXTRA_IS_HOME, true);
		}
		else if (MobileApplication.isTelevision(context))
		{
			intent = new Intent(context, PlayerActivity2.class);
		}
		else if (pageType == 1 && !liveHomeDisabled)
		{
			intent = new Intent(context, LiveHomeActivity.class);
		}
		else
		{
			intent = new Intent(context, LiveHomeActivity2.class);
		}
		return intent;
	}

	public static void openTvLauncher(Activity fromActivity)
	{
		final Intent intent = new Intent(fromActivity, TvLauncherActivity.class);
		fromActivity.startActivity(intent);
		fromActivity.finish();
	}
}
