package com.eldelin.fuugo.core.csm;

import com.eldelin.fuugo.utils.Error;

/**
 * Answer of an account call.
 */
public interface AccountCallback {
    void onComplete();

    void onError(Error error);
}
