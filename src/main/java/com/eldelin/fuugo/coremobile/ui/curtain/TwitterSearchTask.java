package com.eldelin.fuugo.coremobile.ui.curtain;

import android.os.AsyncTask;
import android.view.View;

import com.eldelin.fuugo.data.model.content.ContentItem;

import java.util.Vector;

/**
 * Searches the view's keyword in the background when created, then lists the posts found; a
 * failed search lists none, so the empty view shows.
 */
final class TwitterSearchTask extends AsyncTask<Void, Void, Vector<ContentItem>> {
    final TwitterView view;
    final String keyword;

    TwitterSearchTask(TwitterView view) {
        this.view = view;
        this.keyword = view.keyword;
        execute();
    }

    @Override
    protected Vector<ContentItem> doInBackground(Void... params) {
        try {
            return view.twitterBuilder.search(keyword);
        } catch (Exception e) {
            return new Vector<ContentItem>();
        }
    }

    @Override
    protected void onPostExecute(Vector<ContentItem> items) {
        view.progressWheel.setVisibility(View.GONE);
        view.adapter.setItems(items);
        view.feedList.setEmptyView(view.emptyView);
    }
}
