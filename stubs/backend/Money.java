// Stand-in for the app's backend: the routes and state of money (recharge, cards, balances, invoices, withdrawal, credit, bills, car finance).
package backend;

class Money {

    private final BackendServer server;

    Money(BackendServer server) {
        this.server = server;
    }
}
