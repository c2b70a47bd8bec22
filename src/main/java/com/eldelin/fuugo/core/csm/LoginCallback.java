package com.eldelin.fuugo.core.csm;

import com.eldelin.fuugo.utils.Error;

/**
 * Answer of a login token request: the token, a login the user cancelled, or an error.
 */
public interface LoginCallback {
    void onToken(String authToken);

    void onCancel();

    void onError(Error error);
}
