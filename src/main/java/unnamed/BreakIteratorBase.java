/*
 * Declares lookups for the next text boundary after an offset and the previous boundary before it.
 */
package unnamed;

/** Text boundaries around an offset. */
public abstract class BreakIteratorBase {

    public abstract int following(int offset);

    public abstract int preceding(int offset);
}
