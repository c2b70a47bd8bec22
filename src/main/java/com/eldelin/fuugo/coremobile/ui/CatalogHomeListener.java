package com.eldelin.fuugo.coremobile.ui;

/**
 * Hears when the catalogue data behind a catalog screen changes.
 */
public interface CatalogHomeListener
{
	void onDataChanged();
}
