/*
 * Walks the keys of an EventParams bundle as Strings, delegating to the key set's own iterator;
 * remove always throws, so the bundle cannot be changed through it.
 */
package app.measurement.core;

import java.util.Iterator;

public final class BundleKeyIterator implements Iterator {
    public final Iterator inner;

    public BundleKeyIterator(EventParams eventParams) {
        this.inner = eventParams.bundle.keySet().iterator();
    }

    @Override
    public final boolean hasNext() {
        return this.inner.hasNext();
    }

    @Override
    public final Object next() {
        return (String) this.inner.next();
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Remove not supported");
    }
}
