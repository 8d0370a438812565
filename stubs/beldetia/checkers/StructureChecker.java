/*
 * Replacement for the maker's structure checkers, done on the Molecule: "valence" (atoms over
 * their usual valence; no fix), "radical" (fix: the radical electrons become hydrogens) and
 * "isotope" (fix: natural mass numbers).
 */
package beldetia.checkers;

import beldetia.struc.MolAtom;
import beldetia.struc.Molecule;
import org.openscience.cdk.interfaces.IAtom;
import org.openscience.cdk.interfaces.IAtomContainer;
import org.openscience.cdk.interfaces.ISingleElectron;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StructureChecker {

    public static final List<String> NAMES = Arrays.asList("valence", "radical", "isotope");

    /** The settings of one checker. */
    public static class Descriptor {
        private FixMode fixMode;
        private final String customName;

        Descriptor(FixMode fixMode, String customName) {
            this.fixMode = fixMode;
            this.customName = customName;
        }

        public FixMode getFixMode() {
            return fixMode;
        }

        public void setFixMode(FixMode fixMode) {
            this.fixMode = fixMode;
        }

        /** The name given in the configuration, or null. */
        public String getCustomName() {
            return customName;
        }
    }

    private final String name;
    private final Descriptor descriptor;

    public StructureChecker(String name, FixMode fixMode, String customName) {
        if (!NAMES.contains(name)) {
            throw new IllegalArgumentException("Unknown checker: " + name);
        }
        this.name = name;
        descriptor = new Descriptor(fixMode, customName);
    }

    public String getName() {
        return name;
    }

    public Descriptor getDescriptor() {
        return descriptor;
    }

    /** The indexes of the atoms that have the problem this checker looks for. */
    public List<Integer> check(Molecule mol) {
        List<Integer> found = new ArrayList<Integer>();
        for (int i = 0; i < mol.getAtomCount(); i++) {
            MolAtom atom = mol.getAtom(i);
            if (name.equals("valence")) {
                atom.valenceCheck();
            }
            if (name.equals("valence") ? atom.hasValenceError()
                    : name.equals("radical") ? atom.getRadicalCount() > 0 : atom.getMassno() != 0) {
                found.add(i);
            }
        }
        return found;
    }

    /** Mends the problem on the given atoms. */
    public void fix(Molecule mol, List<Integer> atoms) {
        IAtomContainer container = mol.getContainer();
        for (int i : atoms) {
            IAtom atom = container.getAtom(i);
            if (name.equals("radical")) {
                List<ISingleElectron> electrons = container.getConnectedSingleElectronsList(atom);
                for (ISingleElectron electron : electrons) {
                    container.removeSingleElectron(electron);
                }
                atom.setImplicitHydrogenCount(mol.getAtom(i).getImplicitHcount() + electrons.size());
            } else if (name.equals("isotope")) {
                atom.setMassNumber(null);
            }
        }
    }
}
