/*
 * Replacement for the maker's Markush helper: a molecule is a Markush structure when an atom
 * stands for a group (R atoms, "*").
 */
package beldetia.enumeration;

import beldetia.struc.Molecule;
import org.openscience.cdk.interfaces.IAtom;
import org.openscience.cdk.interfaces.IPseudoAtom;

public class ExpansionUtil {

    public static boolean isMarkushMolecule(Molecule mol) {
        for (IAtom atom : mol.getContainer().atoms()) {
            if (atom instanceof IPseudoAtom) {
                return true;
            }
        }
        return false;
    }
}
