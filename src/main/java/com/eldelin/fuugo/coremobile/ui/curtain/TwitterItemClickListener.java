/*
 * Click listener for the post list that passes the adapter's item at the clicked position to the
 * view's curtain listener, doing nothing while no listener is set.
 */
package com.eldelin.fuugo.coremobile.ui.curtain;

import android.view.View;
import android.widget.AdapterView;

import com.eldelin.fuugo.data.model.content.ContentItem;

/**
 * Hands the picked post to the curtain listener.
 */
final class TwitterItemClickListener implements AdapterView.OnItemClickListener {
    final TwitterView view;

    TwitterItemClickListener(TwitterView view) {
        this.view = view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        if (view.curtainListener != null) {
            view.curtainListener.onContentSelected((ContentItem) view.adapter.getItem(position));
        }
    }
}
