/*
 * Binds a catalog home activity to the data-change listener interface; a data-change notification
 * leaves the activity untouched.
 */
package com.eldelin.fuugo.coremobile;

import com.eldelin.fuugo.coremobile.ui.CatalogHomeListener;

final class CatalogHomeCallback implements CatalogHomeListener
{
	final CatalogHomeActivity activity;
	CatalogHomeCallback(final CatalogHomeActivity activity)
	{
		this.activity = activity;
	}
	
	
	@Override
	public void onDataChanged()
	{
	}
}
