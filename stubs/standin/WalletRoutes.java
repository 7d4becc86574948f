// Stand-in for the backend's endpoints of the wallet: gold packages, orders, score, prizes and withdrawals.
package standin;

final class WalletRoutes {

    private WalletRoutes() {
    }

    static void register(StandInServer s) {
    }
}
