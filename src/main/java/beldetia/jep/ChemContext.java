package beldetia.jep;

import beldetia.marvin.util.CallbackIface;

import java.io.Serializable;

/**
 * A callback interface class that is used to be implemented by real contexts (molecule, reaction, etc).
 * The {@link ChemJEP#callback(String, Object)}
 * is routed to the implementation of this interface.
 *
 */
public class ChemContext implements CallbackIface, Serializable
{

    /**
     * Subclasses should return the list of function names that are aimed to implement in this context.
     * A context function will be added to the expression parser for each of the returned names,
     * and calling it will be routed to the callback of the context.
     * @return the list of function names that are aimed to implement in this context.
     */
    public String[] getContextFunctionNames() {
        // Null means no context functions; ChemJEP checks for null before registering names, so
        // subclasses may leave this as is.
        return null;
    }

    /** {@inheritDoc} */
    public Object callback(String method, Object param) {
        // to be overriden
        return null;
    }

    /**
     * Clears all cached contents of the context (called after the evaluation)
     */
    public void clear() {
        // to be overriden
    }
}
