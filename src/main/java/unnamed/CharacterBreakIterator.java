/*
 * Wraps a platform character BreakIterator over a String copy of the text taken at construction;
 * following and preceding return the neighboring character boundary from an offset.
 */
package unnamed;

import java.text.BreakIterator;

public final class CharacterBreakIterator extends BreakIteratorBase {
    public final BreakIterator iterator;

    public CharacterBreakIterator(CharSequence charSequence) {
        BreakIterator instance = BreakIterator.getCharacterInstance();
        instance.setText(charSequence.toString());
        this.iterator = instance;
    }

    @Override
    public final int following(int offset) {
        return this.iterator.following(offset);
    }

    @Override
    public final int preceding(int offset) {
        return this.iterator.preceding(offset);
    }
}
