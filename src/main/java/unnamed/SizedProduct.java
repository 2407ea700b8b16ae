/*
 * An immutable FactoryProduct whose only data is an int capacity fixed at construction.
 */
package unnamed;

/**
 * What SingletonFactory makes: a product sized by its capacity.
 */
public final class SizedProduct implements FactoryProduct {
    public final int capacity;

    public SizedProduct(int capacity) {
        this.capacity = capacity;
    }
}
