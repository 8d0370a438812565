/*
 * Replacement for the maker's checker fix modes: ASK reports a problem only, FIX also mends it.
 */
package beldetia.checkers;

public enum FixMode {
    ASK, FIX
}
