/*
 * Stand-in for the maker's tautomer plugin: no served package ranks tautomers, so the dominant
 * tautomer is the structure as given, with the pH it was asked for in its property "pH".
 */
package beldetia.marvin.calculations;

public class TautomerizationPlugin extends MajorMicrospeciesPlugin {

    public Object[] getResultTypes() {
        return new Object[] { "dominanttautomer" };
    }
}
