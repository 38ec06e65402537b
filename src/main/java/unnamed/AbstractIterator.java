package unnamed;

import java.util.Iterator;

/**
 * Base of the read-only iterators: remove is not supported.
 */
public abstract class AbstractIterator implements Iterator {
    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }
}
