// Stand-in for the app's backend: the routes and state of self-drive trips (inner/order/…).
package backend;

class SelfDrive {

    private final BackendServer server;

    SelfDrive(BackendServer server) {
        this.server = server;
    }
}
