// Stand-in for the app's backend (see StubServer): loads the seed content (seed.json next to this
// class) - what the server has before any user writes: circles, navigations, news, articles,
// dating themes, covers, the splash ad and a few users with tweets.
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

final class Seed {

    /** Where seed.json is looked for on disk when it is not on the class path. */
    static final String SEED_PROPERTY = "szr.stub.seed";

    private Seed() {
    }

    static JsonObject load() throws IOException {
        InputStream in = StubServer.class.getResourceAsStream("seed.json");
        if (in == null) {
            String path = System.getProperty(SEED_PROPERTY, "stubs/stubserver/seed.json");
            File file = new File(path);
            if (!file.isFile()) {
                throw new IOException("seed.json not on the class path and not at " + file.getAbsolutePath()
                        + " (set -D" + SEED_PROPERTY + "=<file>)");
            }
            in = new FileInputStream(file);
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new JsonParser().parse(reader).getAsJsonObject();
        }
    }
}
