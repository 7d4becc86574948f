// Stand-in for the backend's endpoints of the main screen and chat: relations and chat settings between users.
package standin;

final class ChatRoutes {

    private ChatRoutes() {
    }

    static void register(StandInServer s) {
    }
}
