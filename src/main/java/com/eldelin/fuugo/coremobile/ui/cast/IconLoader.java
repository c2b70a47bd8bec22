package com.eldelin.fuugo.coremobile.ui.cast;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Loads the controller's icon off the UI thread, then hands it to IconApplier on the UI thread; an
 * empty address is no icon.
 */
final class IconLoader implements Runnable {
    final PersistentController controller;
    Bitmap bitmap;

    IconLoader(final PersistentController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        final Uri uri = controller.iconUri;
        if (!uri.toString().isEmpty()) {
            try (InputStream in = new URL(uri.toString()).openStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
        }
        // A newer icon request has replaced this one.
        if (uri.equals(controller.iconUri)) {
            controller.post(new IconApplier(this));
        }
    }
}
