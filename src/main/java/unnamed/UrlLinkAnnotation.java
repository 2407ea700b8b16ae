/*
 * Link annotation carrying a URL and optional link styles, compared and hashed by both fields.
 */
package unnamed;

import androidx.compose.ui.text.TextLinkStyles;
import kotlin.jvm.internal.Intrinsics;

public final class UrlLinkAnnotation extends TextLinkAnnotation {
    public final String url;
    public final TextLinkStyles styles;

    public UrlLinkAnnotation(String url, TextLinkStyles styles) {
        this.url = url;
        this.styles = styles;
    }

    @Override
    public final TextLinkStyles getStyles() {
        return this.styles;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof UrlLinkAnnotation)) {
            return false;
        }
        UrlLinkAnnotation urlLinkAnnotation = (UrlLinkAnnotation) other;
        // Intrinsics.areEqual handles nulls, so two annotations with null styles and equal URLs
        // compare equal.
        if (!Intrinsics.areEqual(this.url, urlLinkAnnotation.url)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.styles, urlLinkAnnotation.styles)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Combined as (31 times the url hash plus the styles hash) times 31, with null styles
        // counting as 0, so equal annotations hash alike.
        int urlHash = this.url.hashCode() * 31;
        TextLinkStyles styles = this.styles;
        return (urlHash + (styles != null ? styles.hashCode() : 0)) * 31;
    }

    @Override
    public final String toString() {
        // Prints only the url, so annotations that differ only in styles print the same.
        return "LinkAnnotation.Url(url=" + this.url + ")";
    }
}
