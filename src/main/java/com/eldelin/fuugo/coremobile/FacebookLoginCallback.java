/*
 * Delivers login outcomes to the activity only while it reports itself active. A token, cancel or
 * error that arrives after that is dropped without any effect.
 */
package com.eldelin.fuugo.coremobile;

import com.eldelin.fuugo.core.csm.LoginCallback;
import com.eldelin.fuugo.utils.Error;

final class FacebookLoginCallback implements LoginCallback
{
	final FacebookLoginActivity activity;
	
	FacebookLoginCallback(final FacebookLoginActivity activity)
	{
		this.activity = activity;
	}
	
	
	@Override
	public void onToken(final String authToken)
	{
		if (activity.isActive())
		{
			// The token is passed through unchanged to the activity's static handler.
			FacebookLoginActivity.handleAuthToken(activity, authToken);
		}
	}
	
	
	@Override
	public void onCancel()
	{
		if (activity.isActive())
		{
			FacebookLoginActivity.handleCancel(activity);
		}
	}
	
	
	@Override
	public void onError(final Error error)
	{
		if (activity.isActive())
		{
			activity.showError("ERROR", "ERROR", "");
		}
	}
}
