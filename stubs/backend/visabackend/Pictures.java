/* Part of the backend stand-in (see StubServer): mgr/upload keeps the bytes; kaptcha/img gives them back. */
package visabackend;

import java.util.ArrayList;
import java.util.List;

final class Pictures {
    private Pictures() {
    }

    static void register(StubServer s) {
        // The app reads the bare body as the picture id; several files come back comma-joined.
        s.route("mgr/upload", req -> {
            List<String> ids = new ArrayList<>();
            for (byte[] file : req.files) {
                String id = String.valueOf(s.db.nextId("pictures", "id"));
                s.db.pictures.put(id, file);
                ids.add(id);
            }
            return String.join(",", ids);
        });
        s.route("kaptcha/img", req -> {
            byte[] bytes = s.db.pictures.get(req.param("pictureId"));
            return bytes != null ? bytes : new byte[0];
        });
    }
}
