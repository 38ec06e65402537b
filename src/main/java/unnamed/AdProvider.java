package unnamed;

/**
 * The caller's own provider object for an ad group.
 */
public interface AdProvider {
}
