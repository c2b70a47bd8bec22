/*
 * Serves as both the launcher and the sub-page screen. onCreate ensures the intent carries a data
 * address, defaulting to the first catalogue page; setupUi hands the pager a HomeNavigator
 * together with the page id to show; getPages supplies the pages. Navigation calls from the
 * navigator land in the open and play methods. These start the catalog, episodic, picker, section
 * or player screen with the address, a not-home flag and an optional title.
 */
package com.eldelin.fuugo.coremobile;

import android.content.Intent;
import android.os.Bundle;

import com.eldelin.fuugo.core.ui.dialog.SimpleDialog;
import com.eldelin.fuugo.core.utils.DataAddress;
import com.eldelin.fuugo.core.utils.PlayerConfig;
import com.eldelin.fuugo.coremobile.ui.sections.HomePager;
import com.eldelin.fuugo.data.model.content.ContentField;
import com.eldelin.fuugo.data.model.content.ContentItem;
import com.eldelin.fuugo.data.model.content.ContentType;
import com.eldelin.fuugo.data.model.error.DataException;
import com.eldelin.fuugo.data.model.page.PageEntry;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Vector;

/**
 * The launcher screen: the catalogue's pages in a pager, with the page of the intent's data
 * address (the first page when started without one) in front; a sub-page addressed to a section
 * shows the section's items as its only page.
 */
public class HomeActivity extends BaseHomeActivity {
    /**
     * Intent extra keys shared with the catalog screens and the player; their values are used only
     * as keys.
     */
    static final String EXTRA_PLAYER_CONFIG = "com.eldelin.fuugo.core.extras.id.player.config";
    static final String EXTRA_IS_HOME = "com.eldelin.fuugo.coremobile.is.home";
    static final String EXTRA_TITLE = "com.eldelin.fuugo.coremobile.title";

    private HomeNavigator navigator;
    private HomePager pager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A launch without an address gets one for the first page; if the catalogue cannot be read
        // or has no pages, the trace is printed and the screen starts without an address.
        if (!getIntent().hasExtra(EXTRA_DATA_ADDRESS)) {
            try {
                getIntent().putExtra(EXTRA_DATA_ADDRESS, DataAddress.create(((MobileApplication) getApplication()).getPages().firstElement().getId()));
            } catch (DataException | java.util.NoSuchElementException e) {
                e.printStackTrace();
            }
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        initMiniController();
        pager = (HomePager) findViewById(R.id.home_pager);
        navigator = new HomeNavigator(this);
    }

    @Override
    protected void setupUi() {
        super.setupUi();
        DataAddress address = getIntent().getParcelableExtra(EXTRA_DATA_ADDRESS);
        // Without an address, the pager is given DataAddress.NONE as the page to show.
        pager.setNavigationListener(navigator, address == null ? DataAddress.NONE : address.pageId);
    }

    Vector<PageEntry> getPages() throws DataException {
        MobileApplication application = (MobileApplication) getApplication();
        DataAddress address = getIntent().getParcelableExtra(EXTRA_DATA_ADDRESS);
        // A missing not-home flag counts as home, so only screens started with the flag set to
        // false look up the addressed item.
        ContentItem section = getIntent().getBooleanExtra(EXTRA_IS_HOME, true) ? null : application.getContentItem(address.itemId);
        // An unknown item, or one that is not a section, falls back to the full page list.
        if (section == null || section.getContentType() != ContentType.SECTION) {
            return application.getPages();
        }
        try {
            // Example: opened for page 4, item 17, where item 17 is a section, this yields one
            // page with id 4 whose items are item 17's ITEMS field.
            return new Vector<PageEntry>(List.of(new PageEntry(new JSONObject().put("id", address.pageId).put("items", section.getField(ContentField.ITEMS)))));
        } catch (JSONException e) {
            // A JSON failure is rethrown as a DataException naming the address.
            throw new DataException("Bad section " + address, e);
        }
    }

    void play(PlayerConfig config, DataAddress dataAddress) {
        Intent intent = new Intent(this, PlayerActivity2.class);
        intent.putExtra(EXTRA_PLAYER_CONFIG, config);
        intent.putExtra(EXTRA_DATA_ADDRESS, dataAddress);
        startActivity(intent);
    }

    void openCatalog(DataAddress dataAddress, String title) {
        open(CatalogHomeActivity.class, dataAddress, title);
    }

    void openEpisodic(DataAddress dataAddress, String title) {
        open(EpisodicPickerActivity.class, dataAddress, title);
    }

    void openPicker(DataAddress dataAddress) {
        open(ContentPickerActivity.class, dataAddress, null);
    }

    void openSection(DataAddress dataAddress) {
        ContentItem section = ((MobileApplication) getApplication()).getContentItem(dataAddress.itemId);
        // The sub-page is titled with the section's title, or untitled when the id is unknown.
        open(HomeActivity.class, dataAddress, section == null ? null : section.getString(ContentField.TITLE));
    }

    void openContent(ContentItem contentItem) {
        // Content picked on a home page goes straight to the player, using the current page id
        // with the item's id.
        CatalogHomeActivity.play(this, contentItem);
    }

    void showContentInfo(ContentItem contentItem) {
        SimpleDialog dialog = new SimpleDialog();
        dialog.title = contentItem.getString(ContentField.TITLE);
        dialog.message = contentItem.getString(ContentField.DESCRIPTION);
        dialog.create().show(getSupportFragmentManager(), TAG_DIALOG);
    }

    private void open(Class<?> activityClass, DataAddress dataAddress, String title) {
        Intent intent = new Intent(this, activityClass);
        intent.putExtra(EXTRA_DATA_ADDRESS, dataAddress);
        // Every child opened here is marked not home, and a null title is passed through as it is.
        intent.putExtra(EXTRA_IS_HOME, false);
        intent.putExtra(EXTRA_TITLE, title);
        startActivity(intent);
    }
}
