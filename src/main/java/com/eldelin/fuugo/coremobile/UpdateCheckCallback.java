package com.eldelin.fuugo.coremobile;

import com.eldelin.fuugo.core.utils.ErrorFormatter;
import com.eldelin.fuugo.core.utils.UpdateListener;
import com.eldelin.fuugo.data.model.page.PageItem;
import com.eldelin.fuugo.data.model.page.PageUpdate;

final class UpdateCheckCallback implements UpdateListener {

    final BaseHomeActivity activity;
    final PageItem pageUpdate;

    UpdateCheckCallback(BaseHomeActivity activity, PageItem pageItem) {
        super();
        this.activity = activity;
        this.pageUpdate = pageItem;
    }

    @Override
    public void onUpdateAvailable(PageUpdate update) {
        new StringBuilder("onUpdateAvailable() - ").append(update);
        ((MobileApplication) activity.getApplication()).notifyUpdateAvailable();
        activity.getApplication();
        PageItem newItem = update.getItem();
        // updateItem runs only when both the item given at construction and the update's own item
        // are non-null.
        if (pageUpdate != null) {
            if (newItem != null) {
                update.updateItem(newItem,  pageUpdate);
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
