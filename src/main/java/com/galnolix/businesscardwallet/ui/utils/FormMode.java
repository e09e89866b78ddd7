/*
 * Three form states, in ordinal order CREATE, EDIT, READONLY.
 */
package com.galnolix.businesscardwallet.ui.utils;

public enum FormMode
{
    CREATE,         //0
    EDIT,           //1
    READONLY        //2
}
