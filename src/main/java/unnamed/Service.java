package unnamed;

/**
 * The type that providers register under META-INF/services/unnamed.Service.
 */
public interface Service {
}
