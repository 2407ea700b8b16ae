/*
 * An instance factory whose create ignores its context and returns a new SizedProduct(20) on each
 * call; all instances are equal, with hash 0.
 */
package unnamed;

public final class SingletonFactory implements InstanceFactory {
    @Override
    public final FactoryProduct create(CreationContext context) {
        return new SizedProduct(20);
    }

    public final boolean equals(Object obj) {
        return obj instanceof SingletonFactory;
    }

    public final int hashCode() {
        return 0;
    }
}
