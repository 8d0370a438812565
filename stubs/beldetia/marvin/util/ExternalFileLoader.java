/*
 * Replacement for the maker's external file loader: opens a file by its path.
 */
package beldetia.marvin.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class ExternalFileLoader {
    private final String path;

    public ExternalFileLoader(String path) {
        this.path = path;
    }

    /** Returns the file at the path, or null when there is none. */
    public InputStream openFileOutJar() {
        try {
            return new File(path).isFile() ? new FileInputStream(path) : null;
        } catch (FileNotFoundException e) {
            return null;
        }
    }
}
