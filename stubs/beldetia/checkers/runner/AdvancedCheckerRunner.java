/*
 * Replacement for the maker's advanced checker runner; here it runs the checkers as the basic one.
 */
package beldetia.checkers.runner;

import beldetia.checkers.runner.configuration.reader.ActionStringBasedConfigurationReader;

public class AdvancedCheckerRunner extends BasicCheckerRunner {

    public AdvancedCheckerRunner(ActionStringBasedConfigurationReader reader) {
        super(reader);
    }
}
