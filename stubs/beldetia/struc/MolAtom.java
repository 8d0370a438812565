/*
 * Replacement for the maker's atom class: one atom of a Molecule, over a CDK IAtom.
 */
package beldetia.struc;

import org.openscience.cdk.CDKConstants;
import org.openscience.cdk.interfaces.IAtom;
import org.openscience.cdk.interfaces.IAtomContainer;
import org.openscience.cdk.interfaces.IBond;
import org.openscience.cdk.silent.Atom;

public class MolAtom {

    private IAtom atom;
    private Molecule parent;
    private boolean valenceError = false;

    /** A lone atom of the element, in a molecule of its own. */
    public MolAtom(int atno) {
        parent = new Molecule();
        parent.getContainer().addAtom(new Atom(atno));
        atom = parent.getContainer().getAtom(0);
        parent.setAtom(0, this);
    }

    MolAtom(IAtom atom, Molecule parent) {
        this.atom = atom;
        this.parent = parent;
    }

    void move(IAtom atom, Molecule parent) {
        this.atom = atom;
        this.parent = parent;
    }

    public Molecule getParent() {
        return parent;
    }

    private IAtomContainer container() {
        return parent.getContainer();
    }

    private static int value(Integer i) {
        return i == null ? 0 : i.intValue();
    }

    public int getAtno() {
        return value(atom.getAtomicNumber());
    }

    public int getCharge() {
        return value(atom.getFormalCharge());
    }

    /** The mass number, 0 for the natural mixture. */
    public int getMassno() {
        return value(atom.getMassNumber());
    }

    public int getRadicalCount() {
        return container().getConnectedSingleElectronsCount(atom);
    }

    /** The atom map number, 0 for none. */
    public int getAtomMap() {
        return value(atom.getProperty(CDKConstants.ATOM_ATOM_MAPPING));
    }

    public int getImplicitHcount() {
        return value(atom.getImplicitHydrogenCount());
    }

    /** The number of bonded hydrogen atoms. */
    public int getExplicitHcount() {
        int count = 0;
        for (IAtom neighbour : container().getConnectedAtomsList(atom)) {
            if (value(neighbour.getAtomicNumber()) == 1) {
                count++;
            }
        }
        return count;
    }

    public int getBondCount() {
        return container().getConnectedBondsCount(atom);
    }

    /** The sum of the bond orders, an aromatic bond without order counting 1, and the implicit H. */
    public int getValence() {
        int valence = getImplicitHcount();
        for (IBond bond : container().getConnectedBondsList(atom)) {
            valence += bond.getOrder() == null ? 1 : Math.max(1, bond.getOrder().numeric());
        }
        return valence;
    }

    public boolean hasAromaticBond() {
        for (IBond bond : container().getConnectedBondsList(atom)) {
            if (bond.isAromatic()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks the valence against the element's highest usual valence, taking the charge into
     * account as an isoelectronic element (one of a noble gas takes no bond); elements outside
     * the main groups are not checked.
     */
    public void valenceCheck() {
        int atno = getAtno();
        int group = atno >= 5 && atno <= 9 ? atno - 2 : atno >= 13 && atno <= 17 ? atno - 10
                : atno >= 31 && atno <= 35 ? atno - 28 : atno >= 49 && atno <= 53 ? atno - 46 : -1;
        int max = atno == 1 ? (getCharge() == 0 ? 1 : 0) : group - getCharge();
        if (atno <= 9 && max > 4 || max >= 8) {
            max = 8 - max;
        }
        valenceError = (atno == 1 || group != -1) && getValence() + getRadicalCount() > max;
    }

    public boolean hasValenceError() {
        return valenceError;
    }
}
