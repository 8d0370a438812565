/*
 * Replacement for the maker's option string parser: key:value pairs separated by commas.
 */
package beldetia.util;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class CxOptions {
    private final Map<String, String> options = new LinkedHashMap<String, String>();

    public CxOptions(String text) {
        for (String option : text.split(",")) {
            int colon = option.indexOf(':');
            String name = (colon == -1 ? option : option.substring(0, colon)).trim();
            if (name.length() > 0) {
                options.put(name, colon == -1 ? "" : option.substring(colon + 1).trim());
            }
        }
    }

    /** The option names in the order they were given. */
    public Iterator optionNames() {
        return options.keySet().iterator();
    }

    public String getStringValue(String name) {
        return options.get(name);
    }
}
