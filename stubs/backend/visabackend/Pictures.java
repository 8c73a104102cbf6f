/* Part of the backend stand-in (see StubServer): mgr/upload keeps the bytes; kaptcha/img gives them back. */
package visabackend;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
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
            String id = req.param("pictureId");
            byte[] bytes = s.db.pictures.get(id);
            // Seeded picture ids start with "img-": each is a plain picture of its own colour.
            return bytes != null ? bytes : id.startsWith("img-") ? png(id.hashCode()) : new byte[0];
        });
    }

    private static byte[] png(int rgb) throws IOException {
        BufferedImage img = new BufferedImage(160, 100, BufferedImage.TYPE_INT_RGB);
        Arrays.fill(((DataBufferInt) img.getRaster().getDataBuffer()).getData(), rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
