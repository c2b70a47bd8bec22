package com.eldelin.fuugo.coremobile.ui.curtain;

import com.eldelin.fuugo.data.model.content.ContentItem;

/**
 * Implemented by the host of a curtain view, which hears from the view what the user did in it.
 */
public interface CurtainEventListener {
    void onAuthorizationRequired();

    void onContentSelected(ContentItem content);

    void onUserInteraction();
}
