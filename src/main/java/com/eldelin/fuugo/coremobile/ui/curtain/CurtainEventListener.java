package com.eldelin.fuugo.coremobile.ui.curtain;

import com.eldelin.fuugo.data.model.content.ContentItem;

/**
 * Implemented by the host of a curtain view, which hears from the view what the user did in it.
 */
public interface CurtainEventListener {
    /**
     * The view needs a signed-in account before it can show anything.
     */
    void onAuthorizationRequired();

    /**
     * The user picked an item of the view's list.
     */
    void onContentSelected(ContentItem content);

    /**
     * The user touched the view, so the host keeps the curtain open.
     */
    void onUserInteraction();
}
