/*
 * Orders business cards in place by name or creation date according to a SortOptions value, and
 * orders categories by their position. sortList picks one of four comparators and hands it to
 * Collections.sort, which is stable, so cards that compare equal keep their existing relative
 * order. The date comparators parse each card's stored createDate through DateTimeUtils on every
 * comparison rather than caching it.
 */
package com.galnolix.businesscardwallet.ui.utils;

import com.galnolix.businesscardwallet.data.model.BusinessCard;
import com.galnolix.businesscardwallet.data.model.Category;
import com.galnolix.businesscardwallet.utils.DateTimeUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class SortUtils
{
    /**
     * Sorts the given list itself and returns that same list; a null option leaves it untouched.
     * The list must be modifiable for Collections.sort to succeed.
     */
    public static List<BusinessCard> sortList(List<BusinessCard> list, SortOptions option)
    {
        if (null != option)
        {
            Comparator comparator;
            if (option.equals(SortOptions.ALPHABETICALLY_A_Z))
            {
                comparator = new AlphabeticalAZComparator();
            }
            else if (option.equals(SortOptions.ALPHABETICALLY_Z_A))
            {
                comparator = new AlphabeticalZAComparator();
            }
            else if (option.equals(SortOptions.CREATION_DATE_LATEST))
            {
                comparator = new LatestDateComparator();
            }
            else if (option.equals(SortOptions.CREATION_DATE_OLDEST))
            {
                comparator = new OldestDateComparator();
            }
            else
            {
                // Reached only for a SortOptions constant not matched above; the list comes back
                // in its current order.
                return list;
            }
            Collections.sort(list, comparator);
        }
        return list;
    }

    /**
     * Uses String.compareTo, which compares UTF-16 code units, so ordering is case-sensitive:
     * "Zoe" sorts before "adam" because 'Z' is 90 and 'a' is 97.
     */
    public static class AlphabeticalAZComparator implements Comparator<BusinessCard>
    {
        @Override
        public int compare(BusinessCard card, BusinessCard anotherCard)
        {
            String leftName = card.getName();
            String rightName = anotherCard.getName();
            if (leftName.compareTo(rightName) < 0)
            {
                return -1;
            }
            else if (leftName.compareTo(rightName) > 0)
            {
                return 1;
            }
            else
            {
                return 0;
            }
        }
    }

    /**
     * Mirrors AlphabeticalAZComparator with the signs swapped, so "b" precedes "a"; equal names
     * still return 0.
     */
    public static class AlphabeticalZAComparator implements Comparator<BusinessCard>
    {
        @Override
        public int compare(BusinessCard card, BusinessCard anotherCard)
        {
            String leftName = card.getName();
            String rightName = anotherCard.getName();
            if (leftName.compareTo(rightName) < 0)
            {
                return 1;
            }
            else if (leftName.compareTo(rightName) > 0)
            {
                return -1;
            }
            else
            {
                return 0;
            }
        }
    }

    /**
     * Puts newer cards first: if the left card's date is before the right card's, it returns 1,
     * which moves the older card later.
     */
    public static class LatestDateComparator implements Comparator<BusinessCard>
    {
        @Override
        public int compare(BusinessCard card, BusinessCard anotherCard)
        {
            Date leftDate = DateTimeUtils.convertSortDateFromString(card.getCreateDate());
            Date rightDate = DateTimeUtils.convertSortDateFromString(anotherCard.getCreateDate());

            if (leftDate.before(rightDate))
            {
                return 1;
            }
            else if (leftDate.after(rightDate))
            {
                return -1;
            }
            else
            {
                return 0;
            }
        }
    }

    /**
     * Puts the oldest cards first, using the reverse of LatestDateComparator's signs.
     */
    public static class OldestDateComparator implements Comparator<BusinessCard>
    {
        @Override
        public int compare(BusinessCard card, BusinessCard anotherCard)
        {
            Date leftDate = DateTimeUtils.convertSortDateFromString(card.getCreateDate());
            Date rightDate = DateTimeUtils.convertSortDateFromString(anotherCard.getCreateDate());

            if (leftDate.before(rightDate))
            {
                return -1;
            }
            else if (leftDate.after(rightDate))
            {
                return 1;
            }
            else
            {
                return 0;
            }
        }
    }

    /**
     * Orders by ascending position and places null positions ahead of every numbered one;
     * positions 2, null, 1 sort to null, 1, 2.
     */
    public static class CategoriesComparator implements Comparator<Category>
    {
        @Override
        public int compare(Category category, Category anotherCategory)
        {
            Integer leftPosition = category.getPosition();
            Integer rightPosition = anotherCategory.getPosition();
            // Two null positions compare equal, so those categories keep their loaded order.
            if (null == leftPosition)
            {
                return null == rightPosition ? 0 : -1;
            }
            else if (null == rightPosition)
            {
                return 1;
            }
            else if (leftPosition > rightPosition)
            {
                return 1;
            }
            else if (leftPosition < rightPosition)
            {
                return -1;
            }
            else
            {
                return 0;
            }
        }
    }
}
