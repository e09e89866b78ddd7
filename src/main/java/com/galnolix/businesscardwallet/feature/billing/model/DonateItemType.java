/*
 * Ties each donation choice to the product id string matched against billing SKUs to place prices.
 */
package com.galnolix.businesscardwallet.feature.billing.model;

public enum DonateItemType {
    SMALL_BEER("small_beer"),
    BIG_BEER("big_beer");

    private final String id;

    DonateItemType(String id) {
        this.id = id;
    }

    public String getId() {
        return this.id;
    }
}
