/*
 * Runnable that sets the icon of the loader's controller to the bitmap the loader holds.
 */
package com.eldelin.fuugo.coremobile.ui.cast;

final class IconApplier implements Runnable {
    final IconLoader loader;

    IconApplier(final IconLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void run() {
        loader.controller.setIcon(loader.bitmap);
    }
}
