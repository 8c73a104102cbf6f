/* Part of the backend stand-in (see StubServer). */
package visabackend;

final class Orders {
    private Orders() {
    }

    static void register(StubServer s) {
    }
}
