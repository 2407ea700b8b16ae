/*
 * DEFAULT is created once, when the class is initialised.
 */
package unnamed;

/**
 * The scope a Value is read in.
 */
public final class ReadScope {
    public static final ReadScope DEFAULT = new ReadScope();
}
