package unnamed;

public abstract class CacheHolder {
    public static final Stack primaryCache;
    public static final Stack secondaryCache;

    static {
        // Both stacks get the same argument, 10, and are created once at class load.
        int count = 10;
        int capacity = 10;
        primaryCache = new Stack(capacity);
        secondaryCache = new Stack(count);
    }
}
