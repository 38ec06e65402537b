package unnamed;

/**
 * The object a view belongs to, handed on to the views it makes.
 */
public interface Owner {
}
