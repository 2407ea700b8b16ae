/*
 * Packs two 32-bit ints into a single long.
 */
package unnamed;

public final class IntPacking {
    private IntPacking() {
    }

    /**
     * Packs two ints into one long, a in the high half; mask names the defaulted arguments.
     */
    public static long pack(int a, int b, int mask) {
        // Masking stops b's sign from filling the high half; for example, (1, -1) gives
        // 0x1FFFFFFFF.
        return ((long) a << 32) | (b & 0xffffffffL);
    }
}
