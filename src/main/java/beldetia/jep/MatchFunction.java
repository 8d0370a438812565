/*
 * Evaluates a matching function on the parser stack by delegating to an instance of the class
 * named at construction, created by reflection on the first run and given this function's JEP,
 * parameter count, type, search attributes, directory, standardizer, fingerprint generator and
 * license environment. The delegate copies these settings only when it is created, so setters
 * called after the first run do not reach it. When one of the current arguments is a collection,
 * the call is expanded per element, and the results are combined according to the type.
 */
package beldetia.jep;

import beldetia.nfunk.jep.ParseException;
import beldetia.nfunk.jep.function.PostfixMathCommandI;
import beldetia.util.SearchAttributes;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Stack;

public class MatchFunction extends ChemFunction {
	public static final int CHECK        = 0;
	public static final int COUNT        = 1;
	public static final int DISJOINT_COUNT = 2;
	public static final int MATCH_FIRST  = 3;

	/**
	 * Delegate created in run and reused by later runs; transient, so Java serialization skips it.
	 */
	private transient MatchFunction mf;

	/*
	 * Name of the implementation class. The class has to be a subclass
	 * of MatchFunction.
	 */
	private String className; 
 
 	/**
 	 * Cache of per-element function copies built in processSubMatches; only String elements are
 	 * stored as keys.
 	 */
 	private Hashtable subMatches = null;
 	protected int type = CHECK;
 	protected SearchAttributes attributes = null;
 	protected String dir = null;
 	protected Standardizer standardizer;
 	protected transient FingerprintGenerator fingerprintGenerator = null;
 	protected String licenseEnvironment = ""; 	

 	/**
	 * @param cl  The name of the implementation class. The class has to be a subclass
	 * of MatchFunction
	 */
 	protected MatchFunction(String cl,int t,SearchAttributes s) {
 		super(-1);
 		className = cl;
 		type = t;
 		attributes = s;
 	}
 	
 	public void setLicenseEnvironment(String env) {
 		licenseEnvironment = env;
 	}
 	
 	protected void setType(int t) {
 		type = t;
 	}
 	
 	protected void setSearchAttributes(SearchAttributes s) {
 		attributes = s;
 	}

	public void setDir(String dir) {
		this.dir = dir;
	}

	public void setStandardizer(Standardizer standardizer) {
		this.standardizer = standardizer;
	}

	public void setFingerprintGenerator(FingerprintGenerator fg){
		fingerprintGenerator = fg;
	}
 	
 	/**
 	 *  Creates a new function instance with the same settings.
 	 *  
 	 * @see beldetia.jep.ChemFunction#getFunction()
 	 */
 	public PostfixMathCommandI getFunction() {
 		// The copy shares the class name, type, attributes and settings but gets its own delegate
 		// and cache; callers must set the parameter count themselves, as processSubMatches does.
 		MatchFunction fun = new MatchFunction(className,type,attributes);
 		fun.setJEP(getJEP());
 		fun.setDir(dir);
 		fun.setStandardizer(standardizer);
 		fun.setFingerprintGenerator(fingerprintGenerator);
    	fun.setLicenseEnvironment(licenseEnvironment);
 		return fun; 	
 	}
 	
 	private MatchFunction newSubClassInstance(String subClassName
 			) throws InstantiationException, IllegalAccessException, ClassNotFoundException {
 		// Needs a public no-argument constructor; a named class that is not a MatchFunction raises
 		// ClassCastException, which run wraps in a ParseException.
 		MatchFunction f = (MatchFunction)Class.forName(subClassName).newInstance();
 		f.setJEP(getJEP());
 		f.setCurNumberOfParameters(curNumberOfParameters);
 		f.setType(type);
 		f.setSearchAttributes(attributes);
 		f.setDir(dir);
 		f.setStandardizer(standardizer);
 		f.setFingerprintGenerator(fingerprintGenerator);
 		f.setLicenseEnvironment(licenseEnvironment);
 		return f;
 	}
 	
    public void run(Stack s) throws ParseException {
    	try {
    		if(mf == null) {
    			mf = newSubClassInstance(className);
    		}
    	} catch (ClassNotFoundException e) {
    		throw new ParseException("Class not found: "+className,e);
    	} catch (ClassCastException e) {
    		throw new ParseException(e);
    	} catch (IllegalAccessException e) {
    		throw new ParseException(e);
    	} catch (InstantiationException e) {
    		throw new ParseException(e);
    	}

    	// Scans only this call's arguments, from the top of the stack down; with 5 items and 2
    	// parameters it checks indices 4 and 3. The first collection found from the top triggers
    	// expansion, otherwise the delegate consumes the stack directly.
    	int run = s.size() - curNumberOfParameters; // goes from the end till "run" max. the position of the 1st parameter 		    	
		for(int i = s.size()-1; i >= run; i--) { 	// 1st looking for a parameter that is a SET of molecules
			if(s.elementAt(i) instanceof Collection) {
				processSubMatches(s,i);
				return;
			}
		}

		mf.run(s);
	}
    
    private void processSubMatches(Stack s,int index) throws ParseException {
 		if(subMatches == null) {
 			subMatches = new Hashtable();
 		}

    	Collection coll = (Collection)s.elementAt(index);
        Object[] params = new Object[curNumberOfParameters];    	
		// Pops in reverse, so params keeps the original argument order, including the collection
		// itself.
		for(int i = curNumberOfParameters-1; i >= 0; i--) {
			params[i] = s.pop();
		}

		double sum = 0.0;
		double indexInCollection = 0;
		for(Iterator it = coll.iterator(); it.hasNext();) {
			Object p = it.next();
			indexInCollection++;

			Stack ps = new Stack();
			ps.setSize(curNumberOfParameters);
			for(int i = 0; i < curNumberOfParameters; i++) {
				// The element replaces any argument that is this same collection object (identity
				// comparison); all other arguments are passed unchanged.
				ps.push(params[i] == coll ? p: params[i]);
			}
			
 			// String elements reuse their cached copy on later evaluations; any other element gets
 			// a fresh copy each time.
 			MatchFunction mf = (MatchFunction)subMatches.get(p);
 			if(mf == null) {
 				mf = (MatchFunction)getFunction();
 				mf.setCurNumberOfParameters(curNumberOfParameters);
 				if(p instanceof String) {
 					subMatches.put(p,mf);
 				}
 			}
 			
			mf.run(ps);
			Object result = ps.pop();
			
			// COUNT and DISJOINT_COUNT add up the element results. CHECK pushes the first TRUE
			// result, or else the last element's result. MATCH_FIRST pushes the 1-based position
			// of the first element with a positive result; a hit on the third element gives 3.0.
			// An empty collection, or MATCH_FIRST with no hit, ends by pushing 0.0.
			switch(type) {
			case MatchFunction.COUNT:
			case MatchFunction.DISJOINT_COUNT:
				sum += ((Double)result).doubleValue();
				break;
			case CHECK:
				if(result == ChemFunction.TRUE || !it.hasNext()) {
					s.push(result);
					return;
				}
				break;
			case MatchFunction.MATCH_FIRST:
				if(result instanceof Number && ((Double)result).doubleValue() > 0) {
					s.push(new Double(indexInCollection));
					return;
			    }
				break;
			}
		}
		// For COUNT and DISJOINT_COUNT this is the sum of all counts.
		s.push(new Double(sum));
    }
}
