package com.eldelin.fuugo.coremobile;

/**
 * TV screen of a catalog page, opened by class: the catalog screen.
 */
public class TvCatalogPageActivity extends CatalogHomeActivity {
}
