/*
 * Wraps a MolCondition as an expression function that takes at most one Molecule argument,
 * defaulting to the "mol" callback. It pushes TRUE or FALSE from condition.check. The id appears
 * only in error messages.
 */
package beldetia.jep.function;

import beldetia.jep.ChemFunction;
import beldetia.jep.ConditionException;
import beldetia.jep.MolCondition;
import beldetia.nfunk.jep.ParseException;
import beldetia.struc.Molecule;

import java.util.Stack;

public class MolConditionFunction extends ChemFunction {
        
    private String id = null;
    private MolCondition condition = null;
    
    public MolConditionFunction(String id, MolCondition cond) throws ParseException {
        super(-1);
        this.id = id;
        condition = cond;
    }

    public void run(Stack stack) throws ParseException {

        Molecule mol = null;

        if (curNumberOfParameters > 1) {
            throw new ParseException(
                    "More than 1 parameters in " + id + ": " + curNumberOfParameters
            );
        
        } else if (curNumberOfParameters == 1) {
       
            // molecule was given as a parameter
            Object o = stack.pop();
            if (o instanceof Molecule) {
                mol = (Molecule)o;
            } else {
                throw new ParseException("Parameter is not a molecule object in " + id + ": " + o);
            }
        } else
            // get molecule from input
            mol = (Molecule)callback("mol", null);    
  
        // A null molecule can only come from the callback path, and it yields UNDECIDED instead of
        // an error.
        if (mol == null) {
            stack.push(UNDECIDED);
            return;
        }
       
        try {
            boolean b = condition.check(mol);
            stack.push(b ? TRUE : FALSE);
        } catch (ConditionException e) {
            // A ConditionException from the check is wrapped, so callers only see a
            // ParseException.
            throw new ParseException(e);
        }
    }
}
