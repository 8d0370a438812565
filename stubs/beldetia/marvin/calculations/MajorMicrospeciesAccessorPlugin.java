/*
 * Stand-in for the maker's major microspecies accessor: the charge of each atom in the major
 * microspecies, which is the structure as given (see MajorMicrospeciesPlugin). One result per
 * atom; molecules of several fragments are handed in one fragment at a time.
 */
package beldetia.marvin.calculations;

public class MajorMicrospeciesAccessorPlugin extends MajorMicrospeciesPlugin {

    public int getResultDomain(String type) {
        return 1;
    }

    public boolean handlesMultiFragmentMolecules() {
        return false;
    }

    public Object[] getResultTypes() {
        return new Object[] { "charge" };
    }

    public Object getResult(String type, int atom) {
        return new Double(microspecies.getAtom(atom).getCharge());
    }
}
