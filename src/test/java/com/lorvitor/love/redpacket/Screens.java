package com.lorvitor.love.redpacket;

import android.app.Dialog;

import com.lorvitor.love.AppTestSupport;

import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import standin.StandInServer;
import standin.WalletRoutes;

/** What the red-packet and gift tests share: accounts with gold, the screens the app opens. */
final class Screens {
    private static int accounts;

    private Screens() {
    }

    /** Makes an account with this much gold; returns its id. */
    static long account(String nickname, int gold) throws Exception {
        StandInServer server = AppTestSupport.server();
        long id = server.addUser(String.format("1399%07d", ++accounts), "secret1", nickname, "M");
        WalletRoutes.give(server, id, "gold", gold);
        return id;
    }

    /** The account opens the packet from another device, through the server's own API. */
    static void receiveElsewhere(long userId, long packetId) throws Exception {
        StandInServer server = AppTestSupport.server();
        String login = "{\"mobile\":\"" + server.user(userId).get("mobile") + "\",\"password\":\"secret1\"}";
        String token = call("POST", "/auth/token", null, login).replaceAll(".*\"accessToken\":\"(\\w+)\".*", "$1");
        call("PUT", "/user/receiveRedEnvelope?id=" + packetId, token, null);
    }

    private static String call(String method, String path, String token, String body) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(AppTestSupport.server().baseUrl() + path).openConnection();
        http.setRequestMethod(method);
        if (token != null) {
            http.setRequestProperty("X-Access-Token", token);
        }
        if (body != null) {
            http.setDoOutput(true);
            http.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        }
        if (http.getResponseCode() != 200) {
            throw new AssertionError(method + " " + path + ": " + http.getResponseCode());
        }
        try (InputStream in = http.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    static long gold(long userId) {
        try {
            return ((Number) AppTestSupport.server().user(userId).get("gold")).longValue();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }
}
