// Stand-in for the backend's endpoints of the red packets, the jackpot and gifts.
package standin;

final class RedPacketRoutes {

    private RedPacketRoutes() {
    }

    static void register(StandInServer s) {
    }
}
