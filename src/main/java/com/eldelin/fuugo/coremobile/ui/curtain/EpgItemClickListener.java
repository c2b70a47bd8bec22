package com.eldelin.fuugo.coremobile.ui.curtain;

import android.view.View;
import android.widget.AdapterView;

import com.eldelin.fuugo.data.model.content.ContentItem;

import java.util.Vector;

/**
 * Hands a clicked program to the curtain's host. Date headers and programs that can't be played
 * are not enabled in the adapter, so they go nowhere.
 */
final class EpgItemClickListener implements AdapterView.OnItemClickListener {
    final MiniEpgView owner;
    final Vector<ContentItem> list;

    EpgItemClickListener(MiniEpgView owner, Vector<ContentItem> list) {
        this.owner = owner;
        this.list = list;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (owner.curtainListener != null && owner.adapter.isEnabled(position)) {
            owner.curtainListener.onContentSelected(list.get(position));
        }
    }
}
