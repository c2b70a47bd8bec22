package com.eldelin.fuugo.social.auth.twitter;

import com.eldelin.fuugo.data.model.content.ContentField;
import com.eldelin.fuugo.data.model.content.ContentItem;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Vector;

/**
 * Twitter authenticator: signs the user in with a PIN (OAuth out-of-band) and, once it holds an
 * access token, searches posts.
 */
public class TwitterBuilder {

    /**
     * The id the application knows this authenticator by.
     */
    public static final String ID = "twitter";

    /**
     * Hears how a step of the authorisation ended.
     */
    public interface Listener {
        void onSuccess(String result);

        void onError(String message);
    }

    private String requestToken;
    private String accessToken;

    /**
     * 1: the PIN flow, the only one this authenticator has.
     */
    public int getType() {
        return 1;
    }

    public boolean isAuthenticated() {
        return accessToken != null;
    }

    /**
     * Gets a request token; the listener receives the address of the page that shows the PIN.
     */
    public void authorize(Listener listener) {
        requestToken = TwitterService.requestToken();
        listener.onSuccess(TwitterService.authorizeUrl(requestToken));
    }

    /**
     * Trades the PIN for an access token; the listener receives the token.
     */
    public void submitPin(String pin, Listener listener) {
        try {
            accessToken = TwitterService.accessToken(requestToken, pin);
            listener.onSuccess(accessToken);
        } catch (IOException e) {
            listener.onError(e.getMessage());
        }
    }

    /**
     * The posts matching the keyword, newest first: the author as title, the text as description.
     */
    public Vector<ContentItem> search(String keyword) throws IOException, JSONException {
        Vector<ContentItem> items = new Vector<ContentItem>();
        for (String[] post : TwitterService.search(accessToken, keyword)) {
            items.add(new ContentItem(new JSONObject()
                    .put(ContentField.TITLE.key(), "@" + post[0])
                    .put(ContentField.DESCRIPTION.key(), post[1])));
        }
        return items;
    }
}
