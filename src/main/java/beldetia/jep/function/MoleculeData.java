package beldetia.jep.function;

/** 
 * Base class for data related to a molecule.
 */
public abstract class MoleculeData {

    /**
     * -1 is only an initial value; the constructor always overwrites it.
     */
    private long grinvCC = -1;

    protected MoleculeData(long grinvCC) {
        this.grinvCC = grinvCC;
    }

    /**
     * Returns the graph invariant code of the molecule.
     * @return The invariant
     */
    public final long getGrinvCC() {
        return grinvCC;
    }
}
