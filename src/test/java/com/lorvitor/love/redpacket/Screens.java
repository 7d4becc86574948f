package com.lorvitor.love.redpacket;

import android.app.Dialog;

import com.lorvitor.love.AppTestSupport;

import org.robolectric.shadows.ShadowDialog;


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
        AppTestSupport.call(userId, "PUT", "/user/receiveRedEnvelope?id=" + packetId, null);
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
