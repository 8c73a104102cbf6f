/* Part of the backend stand-in (see StubServer). */
package visabackend;

final class Questions {
    private Questions() {
    }

    static void register(StubServer s) {
    }
}
