/*
 * Reads one property of a single atom for an expression and pushes it as a Double, or as
 * TRUE/FALSE for arom. The property name comes from a string argument or, failing that, from the
 * "property" setting; names match PROPS case-insensitively. The atom is either a MolAtom argument
 * or an index into a molecule, each taken from the arguments or from the "mol" and "atom"
 * callbacks.
 */
package beldetia.jep.function;

import beldetia.jep.ChemFunction;
import beldetia.nfunk.jep.ParseException;
import beldetia.struc.MolAtom;
import beldetia.struc.Molecule;

import java.util.Properties;
import java.util.Stack;

public class AtomProperties extends ChemFunction {

    public static final String CHARGE = "charge";
    public static final String HCOUNT = "hcount";
    public static final String CONNECTIONS = "connections";
    public static final String VALENCE = "valence";
    public static final String RADICAL_COUNT = "radicalcount";
    public static final String ATNO = "atno";
    public static final String MAP = "map";
    public static final String AROM = "arom";

    /**
     * checkProperty validates only against this list, while run tests each constant in its own
     * branch, so a new property needs an entry in both places.
     */
    public static final String[] PROPS = { CHARGE, HCOUNT, CONNECTIONS,
            VALENCE, RADICAL_COUNT, ATNO, MAP, AROM };

    private String property = null;

    public AtomProperties() {
        super(-1);
    }

    /**
     * Only a configured name is validated here; with no "property" setting, each call has to pass
     * the name as a string.
     */
    protected void setParameters(Properties params) throws ParseException {
        property = params.getProperty("property");
        if (property != null && !checkProperty(property)) {
            throw new ParseException("Atomic property not implemented: "
                    + property);
        }
    }

    private boolean checkProperty(String prop) {
        for (int i = 0; i < PROPS.length; ++i) {
            if (PROPS[i].equalsIgnoreCase(prop)) {
                return true;
            }
        }
        return false;
    }

    public void run(Stack s) throws ParseException {
        Molecule mol = null;
        String prop = property;
        int index = -1;
        MolAtom atom = null;
        // Any null argument makes the result NaN before any lookup or property check takes place.
        boolean valid = true;
        // Arguments are popped last first, so when a kind repeats, the earliest one in call order
        // overwrites the others and wins.
        for (int i = curNumberOfParameters - 1; i >= 0; i--) {
            Object p = s.pop();
            if (p == null) {
                valid = false;
            } else if (p instanceof String) {
                prop = (String) p;
            } else if (p instanceof Number) {
                index = getInt(p);
            } else if (p instanceof Molecule) {
                mol = (Molecule) p;
            } else if (p instanceof MolAtom) {
                atom = (MolAtom) p;
            } else {
                throw new ParseException("Illegal argument: " + p);
            }
        }
        if (!valid) {
            s.push(NAN);
            return;
        }
        // A MolAtom argument is used directly; any index or molecule argument is then ignored.
        if (atom == null) {
            if (index == -1) {
                Object p = callback("atom", null);
                if (p != null) {
                    index = getInt(p);
                }
                // With no index argument and no context atom, the first atom, index 0, is used.
                if (index == -1) {
                    index = 0;
                }
            }
            if (mol == null) {
                mol = (Molecule) callback("mol", null);
            }
            // With no molecule available the answer cannot be decided yet, so UNDECIDED is pushed
            // instead of an error.
            if (mol == null) {
                s.push(UNDECIDED);
                return;
            }
            atom = mol.getAtom(index);
        }
        if (CHARGE.equalsIgnoreCase(prop)) {
            s.push(new Double(atom.getCharge()));
        } else if (HCOUNT.equalsIgnoreCase(prop)) {
            // Hydrogen count adds explicit and implicit hydrogens, for example 1 explicit plus 2
            // implicit gives 3.0.
            s.push(new Double(atom.getExplicitHcount()
                    + atom.getImplicitHcount()));
        } else if (CONNECTIONS.equalsIgnoreCase(prop)) {
            // Connections count implicit hydrogens as bonds, so an atom with 2 bonds and 2
            // implicit hydrogens gives 4.0.
            s.push(new Double(atom.getBondCount() + atom.getImplicitHcount()));
        } else if (VALENCE.equalsIgnoreCase(prop)) {
            s.push(new Double(atom.getValence()));
        } else if (RADICAL_COUNT.equalsIgnoreCase(prop)) {
            s.push(new Double(atom.getRadicalCount()));
        } else if (ATNO.equalsIgnoreCase(prop)) {
            s.push(new Double(atom.getAtno()));
        } else if (MAP.equalsIgnoreCase(prop)) {
            s.push(new Double(atom.getAtomMap()));
        } else if (AROM.equalsIgnoreCase(prop)) {
            s.push(atom.hasAromaticBond() ? TRUE : FALSE);
        } else {
            // Reached for an unknown string argument, or when no name was given either as an
            // argument or as a setting.
            throw new ParseException("Atomic property not implemented: "
                    + prop);
        }
    }
}
