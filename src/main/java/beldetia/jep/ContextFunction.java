package beldetia.jep;

import beldetia.nfunk.jep.ParseException;
import beldetia.nfunk.jep.function.PostfixMathCommand;

import java.util.Stack;

/**
 * Default ChemJEP function which calls a context method and returns the result.
 * 
 */
public class ContextFunction extends PostfixMathCommand {

    private String name = null;
    private ChemJEP jep = null;

    public ContextFunction(String name, ChemJEP jep) {
        // Minus one marks a variable number of arguments, so run must read the actual count from
        // curNumberOfParameters.
        numberOfParameters = -1;
        curNumberOfParameters = -1;
        this.name = name;
        this.jep = jep;
    }

    /**
     * The run method takes the parameters from the stack and pushes the
     * callback call's result on the stack
     * @exception ParseException The exception thrown if the ParserVisitors
     *                           throws an exception
     */
    public void run(Stack s) throws ParseException {
        Object arg = null;
        switch (curNumberOfParameters) {
            case 0:
                break;
            case 1:
                // A single argument is passed unwrapped; zero arguments pass null and two or more
                // pass an array.
                arg = s.pop();
                break;
            default:
                Object[] args = new Object[curNumberOfParameters];
                // The stack holds the last argument on top, so filling from the end keeps the
                // array in call order, as in f(a,b) giving {a,b}.
                for (int i=curNumberOfParameters-1; i>=0; i--) {
                    args[i] = s.pop();
                }
                arg = args;
                break;
        }
        Object result = jep.callback(name, arg);
        s.push(result);
    }

}
