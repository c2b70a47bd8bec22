/*
 * View pager of the home screen whose pages come from the navigation listener's getPages; each
 * page is built as a ListView of its items' titles when the pager asks for it.
 * setNavigationListener sets both the adapter and the listener that open and the item listeners
 * call, so no page shows before it runs. The adapter reads the pages field on each call, so it
 * always works on the vector last taken from the listener.
 */
package com.eldelin.fuugo.coremobile.ui.sections;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.eldelin.fuugo.core.utils.DataAddress;
import com.eldelin.fuugo.coremobile.PlayerLauncher;
import com.eldelin.fuugo.coremobile.transform.ScalePageTransformer;
import com.eldelin.fuugo.data.model.content.ContentField;
import com.eldelin.fuugo.data.model.page.PageEntry;
import com.eldelin.fuugo.data.model.page.PageItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * The pages of the home screen side by side, each a list of its items. Swiping to a page and
 * clicking an item go to the navigation listener; an item's content type decides the call.
 */
public class HomePager extends ViewPager {
    private HomeNavigationListener listener;
    private Vector<PageEntry> pages = new Vector<PageEntry>();

    public HomePager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing false keeps the normal drawing order of pages for the transformer.
        setPageTransformer(false, new ScalePageTransformer());
    }

    /**
     * Shows the listener's pages with the page of the given id in front.
     */
    public void setNavigationListener(HomeNavigationListener navigationListener, int currentPageId) {
        listener = navigationListener;
        pages = listener.getPages();
        // Clearing first keeps repeated calls from stacking page-change listeners.
        clearOnPageChangeListeners();
        setAdapter(new PagesAdapter());
        // If several pages carry the id, the last one wins; if none does, setCurrentItem isn't
        // called.
        for (int i = 0; i < pages.size(); i++) {
            if (pages.get(i).getId() == currentPageId) {
                setCurrentItem(i, false);
            }
        }
        // Added after the jump above, so the initial page isn't reported as a selection.
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                listener.onPageSelected(position);
            }
        });
    }

    /**
     * Builds the address from the page id and item id and routes by content type; any type not
     * listed here goes to onContentClicked with the item.
     */
    void open(PageEntry page, PageItem item) {
        DataAddress address = DataAddress.create(page.getId(), item.getId());
        switch (item.getContentType()) {
            case CATALOG:
                listener.onOpenCatalog(address);
                break;
            case EPISODIC:
                listener.onOpenEpisodic(address);
                break;
            case PICKER:
                listener.onOpenPicker(address);
                break;
            case SECTION:
                listener.onOpenSection(address);
                break;
            case LIVESTREAM:
                // Live streams play at once with the player config PlayerLauncher picks for the
                // item.
                listener.onPlay(PlayerLauncher.selectPlayerConfig(item), address);
                break;
            default:
                listener.onContentClicked(item);
        }
    }

    final class PagesAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final PageEntry page = pages.get(position);
            // Titles are built in page.items order, so a row index maps straight back to its item
            // in the click listeners.
            List<String> titles = new ArrayList<String>();
            for (PageItem item : page.items) {
                titles.add(item.getString(ContentField.TITLE));
            }
            ListView list = new ListView(getContext());
            list.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, titles));
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                    open(page, page.items.get(index));
                }
            });
            list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int index, long id) {
                    listener.onContentLongClicked(page.items.get(index));
                    // Consumes the long press so no click follows it.
                    return true;
                }
            });
            container.addView(list);
            // The ListView itself is the page key, which isViewFromObject matches by identity and
            // destroyItem removes.
            return list;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
