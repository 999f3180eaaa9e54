// Stand-in for the app's backend: the routes and state of ride hailing and trips (orders, estimates, drivers, the user's cars).
package backend;

class Rides {

    private final BackendServer server;

    Rides(BackendServer server) {
        this.server = server;
    }
}
