/*
 * Base for the main content screens, which run in one of two modes taken from an intent extra:
 * home (the default) or sub-page. In home mode, setupUi builds one action-bar tab per page when
 * there is more than one page. In home mode onContentReady may also start an update check, which
 * shows progress and sets isUpdating until onUpdateFinished clears it and rebuilds the UI.
 * Sub-pages show a back-arrow title bar, hide settings and finish on back or up. Both modes can
 * warn an account holder who has no subscriptions.
 */
package com.eldelin.fuugo.coremobile;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;

import com.eldelin.fuugo.core.CoreApplication;
import com.eldelin.fuugo.core.ui.dialog.SimpleDialog;
import com.eldelin.fuugo.core.utils.DataAddress;
import com.eldelin.fuugo.core.utils.UpdateChecker;
import com.eldelin.fuugo.data.model.error.ContentException;
import com.eldelin.fuugo.data.model.page.PageEntry;
import com.eldelin.fuugo.data.model.page.PageItem;
import com.eldelin.fuugo.player.api.remote.PlaybackLocation;

import java.util.Vector;

public abstract class BaseHomeActivity extends CastPlayerActivity {
    /**
     * True from the start of an update check in onContentReady until onUpdateFinished.
     */
    boolean isUpdating = false;
    private boolean isHome = true;

    /**
     * The UI is rebuilt and readiness signalled again only when content is loaded; otherwise only
     * the flag is cleared.
     */
    void onUpdateFinished() {
        isUpdating = false;
        if (isContentLoaded()) {
            setupUi();
            onContentReady();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = this.getIntent();
        // A missing extra counts as home.
        isHome = intent.getBooleanExtra(HomeActivity.EXTRA_IS_HOME, true);
        // Inherited flag, set for every screen built on this class.
        homeActivity = true;
    }

    @Override
    protected void setupUi() {
        super.setupUi();
        if (this.isHome) {
            setupHomeActionBar();
            ActionBar actionBar = this.getSupportActionBar();
            if (actionBar != null) {
                actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
            }
            try {
                if (isContentLoaded()) {
                    ActionBar bar = this.getSupportActionBar();
                    if (bar != null) {
                        Vector<PageEntry> menu = ((MobileApplication)getApplication()).getPages();
                        // A single page gets no tabs. Tabs are removed and re-added on each call,
                        // so repeated setupUi calls do not duplicate them.
                        if (menu.size() > 1) {
                            // Requires the data-address extra; its pageId picks the selected tab.
                            DataAddress addr = this.getIntent().getExtras().getParcelable(EXTRA_DATA_ADDRESS);
                            int currentPage = addr.pageId;
                            bar.removeAllTabs();
                            for (PageEntry page :  menu) {
                                // Pages of type -2 get no tab.
                                if (page.type != -2) {
                                    ActionBar.Tab tab = bar.newTab().setText(page.title);
                                    tab.setTabListener(new PageTabListener(this, page, currentPage));
                                    // Only the tab whose id matches is added as selected. For
                                    // example, with pages 1, 2 and 3 and current page 2, only the
                                    // second tab starts selected.
                                    if (page.getId() == currentPage) {
                                        bar.addTab(tab, true);
                                    } else {
                                        bar.addTab(tab, false);
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (ContentException ex) {
                ex.printStackTrace();
                // A content failure while building the tabs is shown as an error instead of being
                // thrown out of setupUi.
                showError(new com.eldelin.fuugo.utils.Error(this.getResources().getString(R.string.failed_to_load_data), 3021));
            }
        }
        String pageTitle = getIntent().getStringExtra(HomeActivity.EXTRA_TITLE);
        if (!isHome) {
            // The title bar changes only when a non-empty title extra is present.
            if ((pageTitle != null) && (!pageTitle.isEmpty())) {
                getSupportActionBar().setDisplayShowTitleEnabled(true);
                getSupportActionBar().setTitle(pageTitle);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayUseLogoEnabled(false);
                getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
            }
        }
        if (this.getResources().getBoolean(R.bool.cfg_subscription_block_enabled)) {

            // The warning appears only when the feature flag is on, a session account exists and
            // its subscription list is empty.
            if (((CoreApplication)getApplication()).session.hasAccount()
                    && ((CoreApplication)getApplication()).session.account.getSubscriptions().isEmpty()) {
                String title = this.getResources().getString(R.string.invalid_subscription);
                String msg = this.getResources().getString(R.string.no_active_subscriptions);
                SimpleDialog dialog = new SimpleDialog();
                dialog.title = title;
                dialog.message = msg;
                dialog.create().show(getSupportFragmentManager(), "com.eldelin.fuugo.core.tag.simple.dialog");
            }
        }
    }

    @Override
    protected final void setupMenu(Menu menu) {
        super.setupMenu(menu);
        // Sub-pages hide the settings entry after the base menu is set up.
        if (!this.isHome) {
            MenuItem settingsItem = menu.findItem(R.id.action_settings);
            if (settingsItem != null) {
                settingsItem.setVisible(false);
            }
        }
    }

    @Override
    protected void onContentReady() {
        super.onContentReady();
        // Update checks run only on home screens with loaded content, and not while playback is
        // remote.
        if (this.isHome && this.isContentLoaded()) {
            if (this.playbackLocation == PlaybackLocation.LOCAL) {
                //check for updates
                UpdateChecker updateCheck = new UpdateChecker(((MobileApplication)getApplication()).contentManager);
                if (updateCheck.isCheckDue()) {
                    showProgress(R.string.updating);
                    isUpdating = true;
                    // The checker's callback receives this activity and the current page, which it
                    // uses once the check finishes.
                    PageItem list = ((MobileApplication)getApplication()).contentManager.getCurrentPage();
                    updateCheck.checkForUpdates(new UpdateCheckCallback(this, list));
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Home screens delegate back handling instead of finishing through the default path.
        if (isHome) {
            handleHomeBack();
        } else {
            super.onBackPressed();
        }
    }

    protected final void loadData() throws ContentException {
        // Reload is skipped when no pages are known; a ContentException from the lookup or the
        // reload goes to the caller.
        if (!((MobileApplication) getApplication()).getPages().isEmpty()) {
            reloadContent();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        boolean result;
        switch (itemId) {
            // The up/home button closes this screen rather than opening a parent.
            case android.R.id.home:
                this.finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }
}
