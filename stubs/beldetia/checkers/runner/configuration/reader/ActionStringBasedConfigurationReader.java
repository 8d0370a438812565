/*
 * Replacement for the maker's checker configuration reader, with an action string of its own:
 * checker names separated by commas, each optionally followed by ":fix" (FIX mode, else ASK) and
 * "=custom name", e.g. "valence,radical:fix=No radicals". Null means every checker
 * (valence, radical, isotope); an unknown name is an IllegalArgumentException.
 */
package beldetia.checkers.runner.configuration.reader;

import beldetia.checkers.FixMode;
import beldetia.checkers.StructureChecker;

import java.util.ArrayList;
import java.util.List;

public class ActionStringBasedConfigurationReader {
    private final List<StructureChecker> checkers = new ArrayList<StructureChecker>();

    public ActionStringBasedConfigurationReader(String actionString) {
        if (actionString == null) {
            actionString = String.join(",", StructureChecker.NAMES);
        }
        for (String action : actionString.split(",")) {
            String[] named = action.split("=", 2);
            String[] checker = named[0].trim().split(":");
            FixMode mode = checker.length > 1 && checker[1].equals("fix") ? FixMode.FIX : FixMode.ASK;
            checkers.add(new StructureChecker(checker[0], mode, named.length > 1 ? named[1].trim() : null));
        }
    }

    public List<StructureChecker> getConfiguration() {
        return checkers;
    }
}
