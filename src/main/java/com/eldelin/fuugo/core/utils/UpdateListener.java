package com.eldelin.fuugo.core.utils;

import com.eldelin.fuugo.data.model.page.PageUpdate;
import com.eldelin.fuugo.utils.Error;

public interface UpdateListener {
    /**
     * Called after every finished check; the update's item is null when nothing changed.
     */
    void onUpdateAvailable(PageUpdate update);

    void onError(Error error);
}
