package org.brarimex.madhuban.oss;

class ApiConfig {
    private static String apiKey =  "";
    private static  boolean loaded = false;
    public static String[] titleFilters;

    public static String getApiKey() {
        return apiKey;
    }

    public static void setApiKey(String key) {
        apiKey = key;
    }

    public static void setTitleFilters(String[] tf) {
        // Stores a copy, so later changes to the caller's array do not affect filtering.
        titleFilters = tf.clone();
    }
}
