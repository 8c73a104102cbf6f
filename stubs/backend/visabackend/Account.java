/* Part of the backend stand-in (see StubServer). */
package visabackend;

final class Account {
    private Account() {
    }

    static void register(StubServer s) {
    }
}
