/*
 * An abstract annotation type that adds a single abstract getter on top of
 * AnnotatedString.Annotation.
 */
package unnamed;

import androidx.compose.ui.text.AnnotatedString;
import androidx.compose.ui.text.TextLinkStyles;

/**
 * A link annotation whose styles come from getStyles, which each subclass must supply.
 */
public abstract class TextLinkAnnotation implements AnnotatedString.Annotation {

   public abstract TextLinkStyles getStyles();
}
