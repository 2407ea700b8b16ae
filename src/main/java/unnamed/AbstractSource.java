package unnamed;

import androidx.compose.ui.text.AnnotatedString;
import androidx.compose.ui.text.TextLinkStyles;

/**
 * A link annotation whose styles come from createSource, which each subclass must supply.
 */
public abstract class AbstractSource implements AnnotatedString.Annotation {

   public abstract TextLinkStyles createSource();
}
