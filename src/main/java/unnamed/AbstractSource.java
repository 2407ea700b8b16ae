package unnamed;

import androidx.compose.ui.text.AnnotatedString;
import androidx.compose.ui.text.TextLinkStyles;

/**
 * A Source whose handles come from createSource, which each subclass must supply.
 */
public abstract class AbstractSource implements AnnotatedString.Annotation {

   public abstract TextLinkStyles createSource();
}
