package com.eldelin.fuugo.coremobile;

/**
 * TV screen of a catalog page, opened by class.
 */
public class TvCatalogPageActivity extends BaseActivity {
}
