/*
 * Checks that ServiceLoaderAction, built on the test class's loader, yields a ServiceLoader whose
 * sole provider is the nested TestService.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import com.google.common.collect.Iterables;

import java.util.ServiceLoader;

import org.junit.Test;

public class ServiceLoaderActionTest {
    /** A provider registered in src/test/resources/META-INF/services/unnamed.Service. */
    public static final class TestService implements Service {}

    @Test
    public void loaderFindsTheRegisteredProvider() {
        ServiceLoader loader = (ServiceLoader) new ServiceLoaderAction(getClass().getClassLoader()).run();
        // getOnlyElement fails when the loader finds no provider or more than one.
        assertEquals(TestService.class, Iterables.getOnlyElement(loader).getClass());
    }
}
