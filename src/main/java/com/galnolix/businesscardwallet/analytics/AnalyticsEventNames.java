/*
 * Holds fixed snake_case strings as public static constants so callers share one spelling; the
 * class has no methods or state.
 */
package com.galnolix.businesscardwallet.analytics;

public class AnalyticsEventNames {
    public static final String OPEN_CATEGORIES_LIST = "open_categories_list";
    public static final String UPDATE_CARD = "update_business_card";
    public static final String DELETE_CARD = "delete_business_card";
    public static final String OPEN_BUSINESS_CARDS_LIST_FROM_CATEGORY = "open_cards_from_category";
    public static final String SETUP_NOTIFICATION = "setup_notification";
    public static final String MAKE_IMAGES_EXPORT = "make_images_export";
    public static final String UPDATE_CATEGORY = "update_category";
    public static final String DELETE_CATEGORY = "delete_category";
    public static final String OPEN_ABOUT_SECTION = "open_about_section";
    public static final String CREATE_CATEGORY = "create_category";
    public static final String CREATE_CARD = "create_business_card";
    public static final String OPEN_FAVOURITES_LIST = "open_favorites_list";
    /**
     * The value "sort_option" differs from the key "SORT_OPTION_KEY" in ApplicationPreferences,
     * and no code links the two.
     */
    public static final String SORT_OPTION = "sort_option";
    public static final String OPEN_SEARCH_SECTION = "open_search_section";

    /**
     * The value of ERROR_MESSAGE is just "message", with no error prefix, unlike its constant
     * name.
     */
    public static final String ERROR = "error";
    public static final String ERROR_MESSAGE = "message";

    /**
     * Each of MAKE_EXPORT and MAKE_IMPORT has a counterpart ending in _successfully, and the two
     * values are distinct strings.
     */
    public static final String MAKE_EXPORT = "make_export";
    public static final String MAKE_EXPORT_SUCCESSFULLY = "make_export_successfully";
    public static final String MAKE_IMPORT = "make_import";
    public static final String MAKE_IMPORT_SUCCESSFULLY = "make_import_successfully";
}
