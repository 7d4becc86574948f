// Stand-in for the backend's endpoints of the find tab: tasks, sign-in, game cards and rankings.
package standin;

final class FindRoutes {

    private FindRoutes() {
    }

    static void register(StandInServer s) {
    }
}
