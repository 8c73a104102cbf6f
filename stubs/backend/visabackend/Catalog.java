/* Part of the backend stand-in (see StubServer). */
package visabackend;

final class Catalog {
    private Catalog() {
    }

    static void register(StubServer s) {
    }
}
