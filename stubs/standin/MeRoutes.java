// Stand-in for the backend's endpoints of the profile pages, relations, protectors, albums and settings.
package standin;

final class MeRoutes {

    private MeRoutes() {
    }

    static void register(StandInServer s) {
    }
}
