/*
 * isValid is true only while both owner and anchor are set; clearing either one makes the scope
 * invalid.
 */
package unnamed;

/**
 * A group's recompose scope: what reruns it, its flags (1 = used), its position and its owner.
 */
public final class RecomposeScope {
    public Object restartBlock;
    public int flags;
    public Object anchor;
    public ScopeOwner owner;

    public boolean isValid() {
        return this.owner != null && this.anchor != null;
    }
}
