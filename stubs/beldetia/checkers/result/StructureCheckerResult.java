/*
 * Replacement for the maker's checker result: one checker's finding on a molecule.
 */
package beldetia.checkers.result;

import beldetia.checkers.StructureChecker;

import java.util.List;

public class StructureCheckerResult {
    private final StructureChecker source;
    private final List<Integer> atoms;

    public StructureCheckerResult(StructureChecker source, List<Integer> atoms) {
        this.source = source;
        this.atoms = atoms;
    }

    public StructureChecker getSource() {
        return source;
    }

    public String getName() {
        return source.getName();
    }

    public List<Integer> getAtoms() {
        return atoms;
    }

    /** For example "radical on atom(s) 1", atoms counted from 1. */
    public String getDescription() {
        StringBuilder text = new StringBuilder(source.getName() + " on atom(s) ");
        for (int i = 0; i < atoms.size(); i++) {
            text.append(i > 0 ? "," : "").append(atoms.get(i) + 1);
        }
        return text.toString();
    }
}
