// Stand-in for the backend's endpoints of the encounter cards, question answers, societies and the dandelion.
package standin;

final class EncounterRoutes {

    private EncounterRoutes() {
    }

    static void register(StandInServer s) {
    }
}
