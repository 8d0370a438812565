/*
 * Replacement for the maker's molecule class: a small working molecule over a CDK
 * IAtomContainer. Each atom is represented by one MolAtom object for as long as it lives.
 */
package beldetia.struc;

import org.openscience.cdk.aromaticity.Kekulization;
import org.openscience.cdk.exception.CDKException;
import org.openscience.cdk.graph.ConnectivityChecker;
import org.openscience.cdk.interfaces.IAtom;
import org.openscience.cdk.interfaces.IAtomContainer;
import org.openscience.cdk.interfaces.IAtomContainerSet;
import org.openscience.cdk.interfaces.IBond;
import org.openscience.cdk.io.MDLV2000Writer;
import org.openscience.cdk.io.SDFWriter;
import org.openscience.cdk.isomorphism.matchers.IQueryAtomContainer;
import org.openscience.cdk.layout.StructureDiagramGenerator;
import org.openscience.cdk.silent.SilentChemObjectBuilder;
import org.openscience.cdk.smarts.Smarts;
import org.openscience.cdk.smiles.SmiFlavor;
import org.openscience.cdk.smiles.SmilesGenerator;

import java.io.IOException;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Objects;

public class Molecule implements Cloneable {

    private IAtomContainer container;
    private MolAtom[] atoms = new MolAtom[0];

    public Molecule() {
        this(SilentChemObjectBuilder.getInstance().newAtomContainer());
    }

    public Molecule(IAtomContainer container) {
        this.container = container;
    }

    /** The CDK structure behind this molecule. */
    public IAtomContainer getContainer() {
        return container;
    }

    @Override
    public Object clone() {
        return cloneMolecule();
    }

    /** A deep copy. */
    public Molecule cloneMolecule() {
        try {
            return new Molecule(container.clone());
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Copies the given atoms, and the bonds among them, into dest; a bond to an atom left out
     * becomes hydrogens on the atom copied.
     */
    public void clonecopy(int[] indexes, Molecule dest) {
        IAtomContainer copy = cloneMolecule().container;
        boolean[] kept = new boolean[copy.getAtomCount()];
        for (int i : indexes) {
            kept[i] = true;
            dest.container.addAtom(copy.getAtom(i));
        }
        for (IBond bond : copy.bonds()) {
            boolean begin = kept[copy.indexOf(bond.getBegin())];
            boolean end = kept[copy.indexOf(bond.getEnd())];
            IAtom cut = begin ? bond.getBegin() : bond.getEnd();
            if (begin && end) {
                dest.container.addBond(bond);
            } else if ((begin || end) && cut.getImplicitHydrogenCount() != null) {
                int order = bond.getOrder() == null ? 1 : Math.max(1, bond.getOrder().numeric());
                cut.setImplicitHydrogenCount(cut.getImplicitHydrogenCount() + order);
            }
        }
    }

    public int getAtomCount() {
        return container.getAtomCount();
    }

    /** The atom objects, one slot per atom of the structure. */
    private MolAtom[] atoms() {
        if (atoms.length != getAtomCount()) {
            atoms = Arrays.copyOf(atoms, getAtomCount());
        }
        return atoms;
    }

    public MolAtom getAtom(int i) {
        if (atoms()[i] == null) {
            atoms[i] = new MolAtom(container.getAtom(i), this);
        }
        return atoms[i];
    }

    void setAtom(int i, MolAtom atom) {
        atoms()[i] = atom;
    }

    public MolAtom[] getAtomArray() {
        MolAtom[] array = new MolAtom[getAtomCount()];
        for (int i = 0; i < array.length; i++) {
            array[i] = getAtom(i);
        }
        return array;
    }

    /** The index of the atom in this molecule, or -1. */
    public int indexOf(MolAtom atom) {
        for (int i = 0; i < getAtomCount(); i++) {
            if (getAtom(i) == atom) {
                return i;
            }
        }
        return -1;
    }

    public int getBondCount() {
        return container.getBondCount();
    }

    public int getImplicitHcount() {
        int count = 0;
        for (MolAtom atom : getAtomArray()) {
            count += atom.getImplicitHcount();
        }
        return count;
    }

    public int getFormalCharge() {
        int charge = 0;
        for (MolAtom atom : getAtomArray()) {
            charge += atom.getCharge();
        }
        return charge;
    }

    public int getFragCount() {
        return ConnectivityChecker.partitionIntoMolecules(container).getAtomContainerCount();
    }

    /**
     * Moves the atoms, the same MolAtom objects, into one new molecule per connected fragment;
     * this molecule is left empty.
     */
    public Molecule[] convertToFrags() {
        IAtomContainerSet parts = ConnectivityChecker.partitionIntoMolecules(container);
        Molecule[] frags = new Molecule[parts.getAtomContainerCount()];
        for (int f = 0; f < frags.length; f++) {
            frags[f] = new Molecule(parts.getAtomContainer(f));
            for (int j = 0; j < frags[f].getAtomCount(); j++) {
                IAtom part = frags[f].container.getAtom(j);
                MolAtom atom = getAtom(container.indexOf(part));
                atom.move(part, frags[f]);
                frags[f].setAtom(j, atom);
            }
        }
        container = container.getBuilder().newAtomContainer();
        atoms = new MolAtom[0];
        return frags;
    }

    public boolean isEmpty() {
        return getAtomCount() == 0;
    }

    /** True for a molecule read as SMARTS. */
    public boolean isQuery() {
        return container instanceof IQueryAtomContainer;
    }

    /** A code that changes whenever the structure changes. */
    public long getGrinvCC() {
        long code = getAtomCount();
        for (IAtom a : container.atoms()) {
            code = 31 * code + Objects.hash(a.getAtomicNumber(), a.getFormalCharge(), a.getMassNumber(),
                    a.getImplicitHydrogenCount(), container.getConnectedSingleElectronsCount(a));
        }
        for (IBond b : container.bonds()) {
            code = 31 * code + Objects.hash(container.indexOf(b.getBegin()), container.indexOf(b.getEnd()),
                    b.getOrder(), b.isAromatic());
        }
        return code;
    }

    /** The property as text, or null. */
    public String getProperty(String key) {
        Object value = getPropertyObject(key);
        return value == null ? null : value.toString();
    }

    public Object getPropertyObject(String key) {
        return container.getProperty(key);
    }

    public void setPropertyObject(String key, Object value) {
        container.setProperty(key, value);
    }

    public void valenceCheck() {
        for (MolAtom atom : getAtomArray()) {
            atom.valenceCheck();
        }
    }

    public boolean hasValenceError() {
        for (MolAtom atom : getAtomArray()) {
            if (atom.hasValenceError()) {
                return true;
            }
        }
        return false;
    }

    /** Changes aromatic bonds to a Kekulé form; false when there is none. */
    public boolean dearomatize(int method) {
        try {
            Kekulization.kekulize(container);
        } catch (CDKException e) {
            return false;
        }
        for (IAtom atom : container.atoms()) {
            atom.setIsAromatic(false);
        }
        for (IBond bond : container.bonds()) {
            bond.setIsAromatic(false);
        }
        return true;
    }

    /** Dimension 2 computes 2D coordinates; 0 leaves the molecule as it is. */
    public void clean(int dim, String options) {
        if (dim == 2) {
            try {
                new StructureDiagramGenerator().generateCoordinates(container);
            } catch (CDKException e) {
                throw new IllegalArgumentException("Cannot clean: " + e.getMessage(), e);
            }
        }
    }

    /** Writes the molecule as smiles, cxsmiles, smarts, mol or sdf. */
    public String toFormat(String format) {
        try {
            if (format.equals("smiles")) {
                return smiles(SmiFlavor.Isomeric | SmiFlavor.AtomAtomMap);
            } else if (format.equals("cxsmiles")) {
                return smiles(SmiFlavor.Isomeric | SmiFlavor.AtomAtomMap | SmiFlavor.CxSmiles);
            } else if (format.equals("smarts")) {
                return isQuery() ? Smarts.generate(container) : toFormat("smiles");
            } else if (format.equals("mol") || format.equals("sdf")) {
                StringWriter text = new StringWriter();
                try (org.openscience.cdk.io.IChemObjectWriter writer = format.equals("mol")
                        ? new MDLV2000Writer(text) : new SDFWriter(text)) {
                    writer.write(container);
                }
                return text.toString();
            }
        } catch (CDKException | IOException e) {
            throw new IllegalArgumentException("Cannot write " + format + ": " + e.getMessage(), e);
        }
        throw new IllegalArgumentException("Unknown format: " + format);
    }

    private String smiles(int flavor) throws CDKException {
        try {
            return new SmilesGenerator(flavor).create(container);
        } catch (CDKException e) {
            return new SmilesGenerator(flavor | SmiFlavor.UseAromaticSymbols).create(container);
        }
    }

    /** The bytes of the molecule in the format. */
    public byte[] toBinFormat(String format) {
        return toFormat(format).getBytes(StandardCharsets.UTF_8);
    }
}
