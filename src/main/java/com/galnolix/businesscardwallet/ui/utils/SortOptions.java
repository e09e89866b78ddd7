/*
 * Lists four sort orders, each with a numeric code from 1 to 4 that differs from its ordinal from
 * 0 to 3. getValue turns a stored code back into a constant, and getName gives a short text label
 * for each one.
 */
package com.galnolix.businesscardwallet.ui.utils;

public enum SortOptions
{
    ALPHABETICALLY_A_Z(1),      //0
    ALPHABETICALLY_Z_A(2),      //1
    CREATION_DATE_LATEST(3),    //2
    CREATION_DATE_OLDEST(4);    //3

    private int option;

    SortOptions(int option)
    {
        this.option = option;
    }

    public int getOption()
    {
        return option;
    }

    /**
     * Scans all constants for a matching code; a code with no match, such as 0 or 5, falls back to
     * ALPHABETICALLY_A_Z.
     */
    public static SortOptions getValue(int value)
    {
        for (SortOptions o : SortOptions.values())
        {
            if (o.getOption() == value)
            {
                return o;
            }
        }
        return SortOptions.ALPHABETICALLY_A_Z;
    }

    public static String getName(SortOptions value)
    {
        if (value.equals(SortOptions.ALPHABETICALLY_A_Z))
        {
            return "alphabetically_a_z";
        }
        else if (value.equals(SortOptions.ALPHABETICALLY_Z_A))
        {
            return "alphabetically_z_a";
        }
        else if (value.equals(SortOptions.CREATION_DATE_LATEST))
        {
            return "latest";
        }
        else if (value.equals(SortOptions.CREATION_DATE_OLDEST))
        {
            return "oldest";
        }

        return "";
    }

}
