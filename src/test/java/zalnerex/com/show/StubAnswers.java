package zalnerex.com.show;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

/**
 * Lets a test give the stand-in back end another answer for one path: the data folder is copied
 * to target/ with that one file replaced, and the stand-in reads from the copy until reset().
 */
public final class StubAnswers {

    private static final File DATA = new File("stubs/server/data");

    public static void answer(String file, String json) throws IOException {
        // A new folder under target/ on each call; earlier copies are left as they are.
        Path copy = Files.createTempDirectory(new File("target").toPath(), "stub-data");
        try (Stream<Path> all = Files.walk(DATA.toPath())) {
            for (Path p : (Iterable<Path>) all::iterator) {
                // Converted through a String so the relative path resolves against the copy.
                Path to = copy.resolve(DATA.toPath().relativize(p).toString());
                // Files.walk lists a folder before its contents, so folders exist before their
                // files are copied.
                if (Files.isDirectory(p)) {
                    Files.createDirectories(to);
                } else {
                    Files.copy(p, to, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        Path target = copy.resolve(file);
        // Created in case the answered file sits in a folder the data does not have.
        Files.createDirectories(target.getParent());
        Files.write(target, json.getBytes(StandardCharsets.UTF_8));
        // Each call copies from the data folder, not from an earlier copy, so a second answer()
        // drops the first.
        System.setProperty("stub.data", copy.toString());
    }

    public static void reset() {
        // The server reads the original folder again; the copies stay in target/.
        System.clearProperty("stub.data");
    }

    private StubAnswers() {
    }
}
