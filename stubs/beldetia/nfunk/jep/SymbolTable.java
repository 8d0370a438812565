/*
 * Replacement for the maker's symbol table, handed on to org.scijava:jep: holds the variables of
 * an expression.
 */
package beldetia.nfunk.jep;

import org.nfunk.jep.VariableFactory;

public class SymbolTable extends org.nfunk.jep.SymbolTable {

    public SymbolTable() {
        super(new VariableFactory());
    }
}
