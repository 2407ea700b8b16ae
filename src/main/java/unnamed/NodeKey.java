/*
 * A key with no fields, so two keys are equal only when they are the same object.
 */
package unnamed;

public final class NodeKey {
}
