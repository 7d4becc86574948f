/*
 * Adds the stored access token as an X-Access-Token header to each Retrofit request, reading
 * preferences every time so a new token applies at once; with no token, no header is sent.
 */
package com.lorvitor.love.rest;

import com.lorvitor.love.util.AppPreferences;

import retrofit.RequestInterceptor;

final class AccessTokenInterceptor implements RequestInterceptor {
    @Override
    public void intercept(RequestFacade request) {
        String token = AppPreferences.getAccessToken();
        if (token != null) {
            request.addHeader("X-Access-Token", token);
        }
    }
}
