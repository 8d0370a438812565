/*
 * Runs a compiled per-atom expression over the atoms of a molecule and pushes the result array.
 * run pops the call's arguments and sorts them into a target molecule, optional atom indices, a
 * condition string and at most one extra value. It then compiles the condition once against
 * AtomContext and hands the atoms to evaluate, which subclasses such as Filter override.
 * getFunction gives each caller a fresh instance that shares the JEP and evaluator, so every
 * instance keeps its own compiled condition and per-call fields.
 */
package beldetia.jep.function;

import beldetia.jep.ChemJEP;
import beldetia.jep.EvaluatorFunction;
import beldetia.jep.context.AtomContext;
import beldetia.nfunk.jep.ParseException;
import beldetia.nfunk.jep.function.PostfixMathCommandI;
import beldetia.struc.MolAtom;
import beldetia.struc.Molecule;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Evaluates the compiled condition once per atom of a target molecule and pushes one double per
 * visited atom, in visiting order. Instances keep per-call state in fields, and run resets that
 * state when it starts and once it has a result.
 */
public class AtomEvaluatorFunction extends EvaluatorFunction {

    /**
     * Compiled on the first run that gets past the molecule and condition checks and reused
     * afterwards, so later calls on the same instance keep the first condition string.
     */
    protected ChemJEP innerJEP = null;
    protected AtomContext innerContext = new AtomContext();
    protected Molecule target = null;
    /**
     * Null means every atom of target is visited, from 0 to getAtomCount() - 1.
     */
    protected int[] atoms = null;
    /**
     * Holds one argument that is not a molecule, atom index, MolAtom, int array or string; a
     * second such argument raises ParseException.
     */
    protected Object arg = null;

    public AtomEvaluatorFunction() {
        super(-1);
    }

    protected AtomEvaluatorFunction newInstance() {
        return new AtomEvaluatorFunction();
    }

    protected Object evaluate() throws ParseException {
        // With atoms {4, 9} size is 2 and only atoms 4 and 9 are visited; with atoms null and a
        // 6-atom target, atoms 0 to 5 are visited.
        int size = atoms != null ? atoms.length : target.getAtomCount();
        double[] result = new double[size];
        for (int i = 0; i < size; ++i) {
            int atom = atoms != null ? atoms[i] : i;
            innerContext.setAtom(atom);
            result[i] = innerJEP.evaluate_double(innerContext);
        }
        return result;
    }

    public void run(Stack s) throws ParseException {
        target = null;
        atoms = null;
        arg = null;
        int atomCount = 0;
        int last = curNumberOfParameters - 1;
        ArrayList list = new ArrayList(curNumberOfParameters);
        // Parameters are popped last first; molecules go straight to target and everything else
        // goes to list, in reverse call order.
        for (int i = last; i >= 0; i--) {
            Object p = s.pop();
            if (p instanceof Molecule) {
                target = (Molecule) p;
            } else {
                list.add(p);
                // This count only sizes atoms before the second pass fills it; a number popped
                // first, from the last parameter slot, is not counted as an index.
                if ((i < last && p instanceof Number) || p instanceof MolAtom) {
                    ++atomCount;
                }
            }
        }
        if (target == null) {
            // Without a molecule argument, the molecule comes from the evaluation context.
            target = (Molecule) callback("mol", null);
        }
        if (atomCount > 0) {
            atoms = new int[atomCount];
        }
        int atomSlot = 0;
        String condition = null;
        // Walking list from its end restores call order; list index 0 holds the last non-molecule
        // argument, so a number there is not an index and falls through to arg.
        for (int i = list.size() - 1; i >= 0; i--) {
            Object p = list.get(i);
            if (i > 0 && p instanceof Number) {
                atoms[atomSlot++] = getInt(p);
            } else if (p instanceof MolAtom) {
                MolAtom atom = (MolAtom) p;
                // Without any molecule, the parent of the first MolAtom in call order becomes the
                // target, and later atoms must belong to it.
                if (target == null) {
                    target = (Molecule) atom.getParent();
                }
                int index = target.indexOf(atom);
                if (index == -1) {
                    throw new ParseException(
                            "atom parameter does not belong to the target molecule");
                }
                atoms[atomSlot++] = index;
            } else if (p instanceof int[]) {
                // An int array replaces atoms outright, dropping any indices collected before it
                // in call order.
                atoms = (int[]) p;
            } else if (p instanceof String) {
                condition = (String) p;
            } else if (arg != null) {
                throw new ParseException("Illegal argument: " + p);
            } else {
                arg = p;
            }
        }
        // Checked before the condition, so a call with no molecule yields UNDECIDED even when the
        // condition string is missing.
        if (target == null) {
            s.push(UNDECIDED);
            return;
        }
        if (condition == null) {
            throw new ParseException("No filtering condition specified.");
        }
        if (innerJEP == null) {
            innerJEP = compile(condition, AtomContext.class);
        }
        // The molecule is set only for the duration of evaluate and cleared afterwards, along with
        // the per-call fields, so the instance does not keep the molecule between calls.
        innerContext.setMolecule(target);
        Object result = evaluate();
        innerContext.setMolecule(null);
        target = null;
        atoms = null;
        arg = null;
        s.push(result);
    }

    /**
     * Each call site gets its own instance of the same subclass, via newInstance, so compiled
     * conditions and per-call fields are never shared.
     */
    public PostfixMathCommandI getFunction() {
        AtomEvaluatorFunction f = newInstance();
        f.setJEP(getJEP());
        f.setEvaluator(getEvaluator());
        return f;
    }
}
