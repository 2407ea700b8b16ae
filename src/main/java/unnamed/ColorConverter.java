/*
 * Base for converting one packed 64-bit colour from source to destination. Subclasses implement
 * convert and can use the stored transformDestination and float transform.
 */
package unnamed;

import androidx.compose.ui.graphics.colorspace.ColorSpace;

/** Converts packed colours between colour spaces. */
public abstract class ColorConverter {
    public final ColorSpace destination;
    public final ColorSpace source;
    public final ColorSpace transformDestination;
    public final float[] transform;

    protected ColorConverter(ColorSpace destination, ColorSpace source, ColorSpace transformDestination, float[] transform) {
        this.destination = destination;
        this.source = source;
        this.transformDestination = transformDestination;
        this.transform = transform;
    }

    public abstract long convert(long color);
}
