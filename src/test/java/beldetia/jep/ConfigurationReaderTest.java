/*
 * Checks the three lookups of ConfigurationReader: a resource next to a class, a file at a given
 * path, and a file in the .beldetia folder under user.home. Each lookup returns an open stream
 * that the caller must close, or null when there is nothing to read.
 */
package beldetia.jep;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.*;

class ConfigurationReaderTest {

    private static String read(InputStream in) throws Exception {
        // The try-with-resources block closes each stream the reader returns, because the caller
        // owns it.
        try (InputStream stream = in) {
            return new String(stream.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    void resourcesAndFiles(@TempDir Path dir) throws Exception {
        assertTrue(read(ConfigurationReader.getResourceAsStream(Evaluator.class, "functions.txt"))
                .contains("bondCount\tbeldetia.jep.function.BondCount"));
        assertNull(ConfigurationReader.getResourceAsStream(Evaluator.class, "missing.txt"));
        // A null class or a null name gives null, not an exception, just as a missing file does.
        assertNull(ConfigurationReader.getResourceAsStream(null, "functions.txt"));

        Path file = Files.writeString(dir.resolve("settings.txt"), "a file");
        assertEquals("a file", read(ConfigurationReader.getConfigAsStream(file.toString())));
        assertNull(ConfigurationReader.getConfigAsStream(dir.resolve("missing.txt").toString()));
        assertNull(ConfigurationReader.getConfigAsStream(null));
    }

    @Test
    void filesInTheUsersFolder(@TempDir Path home) throws Exception {
        String userHome = System.getProperty("user.home");
        // The user folder is found through the user.home property at call time. The test points it
        // at a temporary directory and restores it in finally so that later tests see the real
        // home.
        System.setProperty("user.home", home.toString());
        try {
            Files.createDirectories(home.resolve(".beldetia"));
            Files.writeString(home.resolve(".beldetia").resolve("mine.txt"), "the user's");
            assertEquals("the user's", read(ConfigurationReader.getUserConfigAsStream("mine.txt")));
            assertNull(ConfigurationReader.getUserConfigAsStream("missing.txt"));
            assertNull(ConfigurationReader.getUserConfigAsStream(null));
        } finally {
            System.setProperty("user.home", userHome);
        }
    }
}
