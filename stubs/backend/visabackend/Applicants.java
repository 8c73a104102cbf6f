/* Part of the backend stand-in (see StubServer). */
package visabackend;

final class Applicants {
    private Applicants() {
    }

    static void register(StubServer s) {
    }

    /** isFull as app/isTrueOrderApplicant answers it: 1 when the applicant's materials are complete, else 2. */
    static int isFull(Db db, int aId, int goodsId) {
        return 2;
    }
}
