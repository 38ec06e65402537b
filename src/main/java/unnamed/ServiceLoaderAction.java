/*
 * Wraps ServiceLoader.load for the Service type with a given class loader as a PrivilegedAction;
 * the loader is created when run is called, and providers are looked up lazily as it is iterated.
 */
package unnamed;

import java.security.PrivilegedAction;
import java.util.ServiceLoader;

public final class ServiceLoaderAction implements PrivilegedAction {
    public final ClassLoader loader;

    public ServiceLoaderAction(ClassLoader loader) {
        this.loader = loader;
    }

    @Override
    public final Object run() {
        return ServiceLoader.load(Service.class, loader);
    }
}
