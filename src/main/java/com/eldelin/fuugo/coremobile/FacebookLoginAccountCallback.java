/*
 * Routes the result of creating an account back to the login activity. Success continues through
 * handleAccountCreated; failure shows an error built from the error's reason and details.
 */
package com.eldelin.fuugo.coremobile;

import com.eldelin.fuugo.core.csm.AccountCallback;
import com.eldelin.fuugo.utils.Error;

final class FacebookLoginAccountCallback implements AccountCallback
{
	final FacebookLoginActivity activity;
	
	FacebookLoginAccountCallback(final FacebookLoginActivity activity)
	{
		this.activity = activity;
	}
	
	
	@Override
	public void onComplete()
	{
		FacebookLoginActivity.handleAccountCreated(activity);
	}
	
	@Override
	public void onError(final Error error)
	{
		activity.showError("Failed to create user", error.reason, error.details);
	}
}
