package com.lorvitor.love.rest;

public class ApiConfig {
    public static final String ENDPOINT_URL = "https://api.example:8088/api/v1";
    public static final String KEY_ERROR_MESSAGE = "errmsg";
    public static final String KEY_ERROR_NUMBER = "errno";

    private ApiConfig() {
        // empty constructor
    }
}
