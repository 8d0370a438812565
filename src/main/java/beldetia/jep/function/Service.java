/*
 * Adapts a service described by a ServiceDescriptor to an expression function. run collects the
 * call's arguments in order and prepends the context molecule when the service's first argument is
 * a Molecule and exactly that one was left out. It then checks the count and pushes what the
 * handler's callService returns.
 */
package beldetia.jep.function;

import beldetia.jep.ChemFunction;
import beldetia.marvin.services.ServiceDescriptor;
import beldetia.marvin.services.ServiceException;
import beldetia.marvin.services.ServiceHandler;
import beldetia.nfunk.jep.ParseException;
import beldetia.struc.Molecule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Stack;

/**
 * Calls a service.
 */
public class Service extends ChemFunction {
    private transient ServiceDescriptor descriptor;

    /**
     * Sets service descriptor.
     */
    public Service(ServiceDescriptor sd) {
        super(-1);
        descriptor = sd;
    }

    /**
     * Calls the service.
     */
    @Override
	public void run(Stack stack) throws ParseException {
        ArrayList args = new ArrayList(curNumberOfParameters);
        for (int i=0; i<curNumberOfParameters; i++) {
            args.add(stack.pop());
        }
        // Pops come last first; reversing restores call order for callService.
        Collections.reverse(args);

        ServiceHandler sh = descriptor.getServiceHandler();

        // checks for implicit molecule input
        if (descriptor.getArgumentCount()>0 && descriptor.getArgumentCount()==args.size()+1) {
            if (descriptor.getArgument(0).getType().equals(Molecule.class)) {
                Molecule mol = (Molecule)callback("mol", null);
                if (mol == null) {
                    throw new ParseException("No input molecule.");
                }
                args.add(0, mol);
            }
        }

        if (descriptor.getArgumentCount()!=args.size()) {
            throw new ParseException("Wrong number of arguments! Required arguments: " + descriptor.getArguments());
        }

        try {
            stack.push(sh.callService(descriptor, args.toArray()));
        } catch (ServiceException ex) {
            // Service failures surface as ParseException.
            throw new ParseException(ex);
        }
    }
}
