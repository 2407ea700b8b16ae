/*
 * An abstract immutable list built on AbstractList. Reads come from size and get, while every
 * update method returns a new PersistentList and leaves this one unchanged. AbstractList's
 * inherited add and set still throw UnsupportedOperationException.
 */
package unnamed;

import java.util.AbstractList;
import java.util.Collection;
import kotlin.jvm.functions.Function1;

/**
 * An immutable list whose updates return new lists.
 */
public abstract class PersistentList extends AbstractList {
    public abstract PersistentList insertAt(int i, Object element);

    public abstract PersistentList append(Object element);

    public abstract PersistentList appendAll(Collection collection);

    public abstract PersistentVectorBuilder builder();

    public abstract PersistentList filter(Function1 predicate);

    public abstract PersistentList removeAt(int i);

    public abstract PersistentList setAt(int i, Object element);
}
