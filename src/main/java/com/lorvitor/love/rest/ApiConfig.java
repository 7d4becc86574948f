package com.lorvitor.love.rest;

public class ApiConfig {
    /**
     * The system property love.api.url points the app at another server, such as the stand-in one.
     */
    public static final String ENDPOINT_URL = System.getProperty("love.api.url", "https://api.example:8088/api/v1");
    public static final String KEY_ERROR_MESSAGE = "errmsg";
    public static final String KEY_ERROR_NUMBER = "errno";

    private ApiConfig() {
        // empty constructor
    }
}
