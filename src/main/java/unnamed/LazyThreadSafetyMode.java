/*
 * Declares three constants, SYNCHRONIZED, PUBLICATION and NONE, with no behaviour attached.
 */
package unnamed;

public enum LazyThreadSafetyMode {
    SYNCHRONIZED,
    PUBLICATION,
    NONE
}
