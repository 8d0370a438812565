package beldetia.jep;

import beldetia.nfunk.jep.ParseException;

import java.util.Stack;

/**
 * ChemJEP function that delegates the evaluation to an instance of the named subclass.
 */

public class DissimilarityFunction extends ChemFunction{

    private String className;
    protected String[] descriptors;

    protected DissimilarityFunction(String className, String[] descriptors){
        // variable number of parameters
        super(-1);
        // Must name a DissimilarityFunction subclass with a public no-arg constructor; it is
        // loaded on first run.
        this.className = className;
        this.descriptors = descriptors;
    }

    protected void setDescriptors(String[] descriptors){
        this.descriptors = descriptors;
    }

    /**
     * Transient, so the delegate is rebuilt lazily after deserialization.
     */
    private transient DissimilarityFunction df;

    private DissimilarityFunction newSubClassInstance(String subClassName) throws InstantiationException, IllegalAccessException, ClassNotFoundException{
        DissimilarityFunction f = (DissimilarityFunction) Class.forName(subClassName).newInstance();
        f.setJEP(getJEP());
        // The delegate gets this instance's JEP and descriptors, since it never passes through the
        // parser itself.
        f.setDescriptors(descriptors);
        return f;
    }

    public void run(Stack s) throws ParseException{
        try{
            if(df == null){
                // Created once and reused; the current argument count is passed on at every run.
                df = newSubClassInstance(className);
            }
            df.setCurNumberOfParameters(curNumberOfParameters);
            df.run(s);
        } catch(ClassNotFoundException e){
            throw new ParseException("Class not found: "+className, e);
        } catch(ClassCastException e){
            throw new ParseException(e);
        } catch(IllegalAccessException e){
            throw new ParseException(e);
        } catch(InstantiationException e){
            throw new ParseException(e);
        }

    }
    
}
