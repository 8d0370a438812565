package beldetia.jep;

public class UserParam implements Cloneable {
    
	/**
	 * Instantiates a ChemFunction parameter with the given name
	 * and type.
	 */
	public UserParam(String name,String type) {
		this(name, type, false, false);
	}
	/**
	 * Instantiates a mandatory or optional ChemFunction parameter with the given name
	 * and type.
	 */
	public UserParam(String name,String type,boolean mandatory) {
		this(name, type, mandatory, false);
	}
	/**
	 * Instantiates a mandatory or optional, single or multiple ChemFunction parameter with the
	 * given name and type.
	 */
	public UserParam(String name,String type,boolean mandatory,boolean multiple) {
		this(name, type, mandatory, multiple, null);
	}
	/**
	 * Instantiates a mandatory or optional, single or multiple ChemFunction parameter with the
	 * given name, type, and default value.
	 */
    public UserParam(String name,String type,boolean mandatory,boolean multiple,Object defval) {
        this.name = name;
        this.type = type;
        this.mandatory = mandatory;
        this.multiple = multiple;
        this.defval = defval;
    }
    /**
     * Returns the parameter name
     */    
    public String getName() {
    	return name;
    }

    /**
     * Returns the parameter type
	 */    
    public String getType() {
    	return type;
    }
    
    /**
     * Denotes whether this parameter is mandatory for the function
     */    
    public boolean isMandatory() {
    	return mandatory;
    }
    
    /**
     * Denotes whether this parameter is single or multiple
     */    
    public boolean isMultiple() {
    	return multiple;
    }
    /**
     * Returns the default value if any
     */    
    public Object getDefaultValue() {
    	return defval;
    }
    
    /**
     *   Returns a textual representation of this parameter.
     */
    public String toString() {
        // Flags that are not set leave a single space, e.g. "Name=x; Type=t;   " when neither is
        // set and there is no default.
        return "Name="+name+"; Type="+type+"; "
               + (mandatory?"Mandatory ":" ")
               + (multiple?"Multiple ":" ")
               + (defval!=null?"Default="+defval:"");
    }
    

    /**
     * Returns a clone of this parameter.
     */
    public Object clone() {
    	// A new instance with the same fields; the default value object itself is shared, not
    	// copied.
    	return new UserParam(name,type,mandatory,multiple,defval);
    }
    
	String name=null,type=null;
	Object defval=null;
	boolean mandatory = false,multiple = false;
}
