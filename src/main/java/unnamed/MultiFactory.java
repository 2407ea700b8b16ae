package unnamed;

/**
 * What SingletonFactory makes: a product sized by its capacity.
 */
public final class MultiFactory implements FactoryProduct {
    public final int capacity;

    public MultiFactory(int capacity) {
        this.capacity = capacity;
    }
}
