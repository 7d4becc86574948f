/*
 * Retrofit Apache client that swaps each response body for a decompressed stream, so gzip-encoded
 * replies reach the converter as plain bytes.
 */
package com.lorvitor.love.rest;

import android.net.http.AndroidHttpClient;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.InputStreamEntity;

import retrofit.client.ApacheClient;

class GzipApacheClient extends ApacheClient {

    public GzipApacheClient(HttpClient httpClient) {
        super(httpClient);
    }

    @Override
    protected HttpResponse execute(HttpClient client, HttpUriRequest request) throws IOException {
        HttpResponse response = super.execute(client, request);
        HttpEntity entity = response.getEntity();
        // A response with no body is returned unchanged.
        if (entity == null) {
            return response;
        }
        // getUngzippedContent decompresses only gzip-encoded bodies and returns others as they
        // are; length -1 marks the size as unknown, since it differs from the compressed header
        // value.
        InputStream gunzipContentStream = AndroidHttpClient.getUngzippedContent(entity);
        InputStreamEntity gunzipEntity = new InputStreamEntity(gunzipContentStream, -1);
        response.setEntity(gunzipEntity);

        return response;
    }

}
