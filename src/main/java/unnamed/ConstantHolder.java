/*
 * Holds a zero flag default; class loading also runs one packing call.
 */
package unnamed;

public abstract class ConstantHolder {
    public static final int DEFAULT_FLAGS;

    static {
        DEFAULT_FLAGS = 0;
        IntPacking.pack(0, 0, 5);
    }
}
