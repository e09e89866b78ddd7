/*
 * Declares an empty interface with no methods or constants.
 */
package com.galnolix.businesscardwallet.ui;

public interface UI {
}
