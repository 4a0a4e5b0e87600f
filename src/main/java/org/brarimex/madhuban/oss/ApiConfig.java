/*
 * Static settings shared by the screens: the API key and base URL used to build request URLs, and
 * the title filter patterns.
 */
package org.brarimex.madhuban.oss;

class ApiConfig {
    private static String apiKey =  "";
    private static String apiBaseUrl = "https://www.googleapis.com/youtube/v3/";
    private static  boolean loaded = false;
    public static String[] titleFilters;

    public static String getApiKey() {
        return apiKey;
    }

    public static void setApiKey(String key) {
        apiKey = key;
    }

    public static String getApiBaseUrl() {
        return apiBaseUrl;
    }

    public static void setApiBaseUrl(String url) {
        apiBaseUrl = url;
    }

    public static void setTitleFilters(String[] filters) {
        // Keeps a copy, so later edits to the caller's array leave the filters unchanged.
        titleFilters = filters.clone();
    }
}
