package com.eldelin.fuugo.coremobile.ui.curtain;

import android.view.View;

/**
 * Searches the typed keyword, which program changes then keep until resetState.
 */
final class TwitterSearchClickListener implements View.OnClickListener {
    final TwitterView view;

    TwitterSearchClickListener(TwitterView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.keywordSet = true;
        view.startSearch(view.keywordInput.getText().toString());
    }
}
