/*
 * Replacement for the maker's service descriptor: a local service over one public static Java
 * method, found by class and method name.
 */
package beldetia.marvin.services;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class ServiceDescriptor {

    /** One argument of the service. */
    public static class Argument {
        private final Class<?> type;

        Argument(Class<?> type) {
            this.type = type;
        }

        public Class<?> getType() {
            return type;
        }

        @Override
        public String toString() {
            return type.getSimpleName();
        }
    }

    private Method method;
    private final List<Argument> arguments = new ArrayList<Argument>();

    public ServiceDescriptor(Class<?> cls, String methodName) throws ServiceException {
        for (Method m : cls.getMethods()) {
            if (m.getName().equals(methodName) && Modifier.isStatic(m.getModifiers())) {
                method = m;
                for (Class<?> type : m.getParameterTypes()) {
                    arguments.add(new Argument(type));
                }
                return;
            }
        }
        throw new ServiceException("No public static method " + methodName + " in " + cls.getName(), null);
    }

    Method getMethod() {
        return method;
    }

    public ServiceHandler getServiceHandler() {
        return new ServiceHandler();
    }

    public int getArgumentCount() {
        return arguments.size();
    }

    public Argument getArgument(int i) {
        return arguments.get(i);
    }

    public List<Argument> getArguments() {
        return arguments;
    }
}
