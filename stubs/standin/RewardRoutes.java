// Stand-in for the backend's endpoints of the rewards: themes, posting, replies, agreeing and paying.
package standin;

final class RewardRoutes {

    private RewardRoutes() {
    }

    static void register(StandInServer s) {
    }
}
