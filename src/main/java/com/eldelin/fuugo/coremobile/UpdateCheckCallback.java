/*
 * Handles the outcome of a page update check for a home activity. On success it notifies the
 * application, merges the optional page item into the update, stores the update in the application
 * and then calls onUpdateFinished.
 */
package com.eldelin.fuugo.coremobile;

import com.eldelin.fuugo.core.utils.ErrorFormatter;
import com.eldelin.fuugo.core.utils.UpdateListener;
import com.eldelin.fuugo.data.model.page.PageItem;
import com.eldelin.fuugo.data.model.page.PageUpdate;

final class UpdateCheckCallback implements UpdateListener {

    final BaseHomeActivity activity;
    final PageItem pageItem;

    UpdateCheckCallback(BaseHomeActivity activity, PageItem pageItem) {
        super();
        this.activity = activity;
        this.pageItem = pageItem;
    }

    @Override
    public void onUpdateAvailable(PageUpdate update) {
        ((MobileApplication) activity.getApplication()).notifyUpdateAvailable();
        PageItem newItem = update.getItem();
        // The merge runs only when both the construction-time item and the update's item are
        // non-null. Otherwise the update is stored unchanged.
        if (pageItem != null) {
            if (newItem != null) {
                update.updateItem(newItem,  pageItem);
            }
        }
        ((MobileApplication) activity.getApplication()).setPageUpdate(update);

        activity.onUpdateFinished();
    }

    @Override
    public void onError(com.eldelin.fuugo.utils.Error error) {
        // onUpdateFinished runs on both paths; on error it comes before the formatted error
        // is shown.
        activity.onUpdateFinished();
        activity.showError(ErrorFormatter.format(activity, error));
    }

}
