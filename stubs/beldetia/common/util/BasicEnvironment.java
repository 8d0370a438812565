/*
 * Replacement for the maker's environment helper: resources through the class loader.
 */
package beldetia.common.util;

import java.io.InputStream;

public class BasicEnvironment {

    public static InputStream getResourceAsStream(Class<?> cl, String path) {
        return cl.getResourceAsStream(path);
    }
}
