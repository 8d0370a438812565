/*
 * Replacement for the maker's service handler: calls a local Java service.
 */
package beldetia.marvin.services;

import java.lang.reflect.InvocationTargetException;

public class ServiceHandler {

    public Object callService(ServiceDescriptor descriptor, Object... args) throws ServiceException {
        try {
            return descriptor.getMethod().invoke(null, args);
        } catch (InvocationTargetException e) {
            throw new ServiceException("Service failed: " + e.getCause(), e.getCause());
        } catch (IllegalAccessException | IllegalArgumentException e) {
            throw new ServiceException("Cannot call service: " + e.getMessage(), e);
        }
    }
}
