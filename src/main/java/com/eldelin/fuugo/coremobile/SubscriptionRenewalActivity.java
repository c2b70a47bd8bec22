package com.eldelin.fuugo.coremobile;

/**
 * Subscription renewal screen, opened by class with the account's login key.
 */
public class SubscriptionRenewalActivity extends BaseActivity {
}
