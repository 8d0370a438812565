/*
 * Stand-in for the maker's search options, which MatchFunction only hands on.
 */
package beldetia.util;

public class SearchAttributes {
}
