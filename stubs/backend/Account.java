// Stand-in for the app's backend: the routes and state of messages, invites, feedback, profile and authentication, help and the web pages.
package backend;

class Account {

    private final BackendServer server;

    Account(BackendServer server) {
        this.server = server;
    }
}
