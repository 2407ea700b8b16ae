/*
 * Content block holding one styled text run. It equals another Quote exactly when their
 * AnnotatedStrings are equal.
 */
package unnamed;

import androidx.compose.ui.text.AnnotatedString;

public final class Quote extends ContentBlock {
    public final AnnotatedString content;

    public Quote(AnnotatedString content) {
        this.content = content;
    }

    @Override
    public final boolean equals(Object other) {
        // The identity check short-circuits to true. Otherwise only a Quote with equal content
        // matches, and hashCode uses the same content, so the two stay consistent.
        if (this != other) {
            if (other instanceof Quote) {
                Quote quote = (Quote) other;
                if (this.content.equals(quote.content)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.content.hashCode();
    }

    @Override
    public final String toString() {
        return "Quote(content=" + this.content + ")";
    }
}
