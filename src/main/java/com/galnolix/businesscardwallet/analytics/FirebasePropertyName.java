/*
 * Declares no fields, constants or methods; the class body is empty.
 */
package com.galnolix.businesscardwallet.analytics;

public class FirebasePropertyName {
}
