package beldetia.jep;

import beldetia.nfunk.jep.ParseException;
import beldetia.nfunk.jep.function.PostfixMathCommand;

import java.util.Properties;

/**
 * A function that can reach its owning ChemJEP and so the current context through callback;
 * caching and named parameters are opt-in for subclasses.
 */
public class ChemFunction extends PostfixMathCommand {
    /** Shared result objects, compared by identity. */
    public static final Double TRUE = new Double(1.0);
    public static final Double FALSE = new Double(0.0);
    public static final Double UNDECIDED = new Double(Double.NaN);
    public static final Double NAN = new Double(Double.NaN);

    private ChemJEP jep = null;
    private boolean cached = false;

    /**
     * Convenience function to convert an object to int without exception handling.
     * @param p the object supposed to be an integer or ParseException will be thrown
     * @return the integer value of the object
     * @throws ParseException
     */
    public static int getInt( Object p ) throws ParseException {
        if (p instanceof Number) {
            try{
                // intValue truncates fractions, so 2.7 gives 2; this catch guards only against
                // Number subclasses that throw.
                return ((Number)p).intValue();
            }catch(NumberFormatException e){
                throw new ParseException("not an integer: "+p);
            }
        }else if( p instanceof String){
            try {
                // Strings must be plain decimal integers; "2.0" or " 2" fail and surface as
                // ParseException.
                return Integer.parseInt((String)p);
            } catch (NumberFormatException e){
                throw new ParseException("not an integer: "+p);
            }
        }else{
            throw new ParseException("not an integer: "+p);
        }
    }

    public ChemFunction(int numberOfParameters){
        // Both counts start equal; the parser may later change the current count for
        // variable-argument functions.
        this.numberOfParameters = numberOfParameters;
        this.curNumberOfParameters = numberOfParameters;
    }

    /**
     * Set the parameters of this function from the Properties which are parsed from the name of the function.
     * E.g. the properties will contain the following data after parsing function name "get_TPSA_layers(explicit_H:true,sorted:yes)":
     * key:explicit_H,value:true
     * key:sorted,value:yes
     * The implementations should override this function.
     */
    protected void setParameters(Properties params) throws ParseException {
    }

    /**
     * Returns true, if this function instance calculates and caches its values only once during an evaluation,
     * so the evaluation will be much more efficient.
     * The caching can be performed by the ChemContext instance, e.g. when callback is called or by the Function implementation.
     */
    protected boolean isCached(){
        return cached;
    }

    /**
     * Subclasses should call this method with true parameter, if the function results
     * are cached in some way, so they will be evaluated only once during an evaluation
     * (dues to caching in ChemContext, or in the function implementation).
     *
     * Default value is false.
     */
    protected void setCached(boolean cached){
        this.cached = cached;
    }

    /**
     * Sets the ChemJEP instance to which this function instance belongs.<br>
     * @param jep the ChemJEP instance to set
     */
    protected void setJEP(ChemJEP jep){
        this.jep = jep;
    }

    /**
     * Returns the ChemJEP instance to which this function instance belongs.<br>
     * @return the ChemJEP instance
     */
    protected ChemJEP getJEP(){
        return jep;
    }

    /**
     * Routes the callback to the ChemJEP instance of this function.
     * @param method the name of the callback method
     * @param param the parameter of the callback
     * @return the result of the callback
     */
    public Object callback(String method, Object param) {
        // Fails with NullPointerException unless setJEP was called first.
        return jep.callback(method, param);
    }
}
