/*
 * Converts colours from one RGB colour space to another. Each channel is decoded to linear light
 * with the source's transfer function, passed through one precomputed 3×3 matrix, and re-encoded
 * with the destination's transfer function. The constructor builds that matrix once. If the two
 * white points compare equal, it is the destination's inverse transform times the source's
 * transform. Otherwise, each side whose white is not D50 is Bradford-adapted to D50 first. Alpha
 * passes through unchanged, and the result is tagged with the destination space.
 */
package unnamed;

import androidx.compose.ui.graphics.ColorKt;
import androidx.compose.ui.graphics.colorspace.Adaptation;
import androidx.compose.ui.graphics.colorspace.ColorSpaceKt;
import androidx.compose.ui.graphics.colorspace.DoubleFunction;
import androidx.compose.ui.graphics.colorspace.Illuminant;
import androidx.compose.ui.graphics.colorspace.Rgb;
import androidx.compose.ui.graphics.colorspace.WhitePoint;

public final class ColorSpaceTransform extends ColorConverter {
   public final Rgb source;
   public final Rgb destination;
   /**
    * Nine floats in column-major order, as convert's indexing shows: entries 0, 1 and 2 hold red's
    * contribution to the three outputs.
    */
   public final float[] adaptationMatrix;

   public ColorSpaceTransform(Rgb source, Rgb destination) {
      super(destination, source, destination, null);
      this.source = source;
      this.destination = destination;
      // The Bradford matrix is used for both white-point adaptations below.
      float[] adaptation = Adaptation.Companion.getBradford().getTransform$ui_graphics();
      WhitePoint sourceWhite = source.getWhitePoint();
      float[] sourceToXyz = source.getTransform();
      WhitePoint destinationWhite = destination.getWhitePoint();
      float[] destinationFromXyz = destination.getInverseTransform();
      float[] matrix;
      // Equal whites need no adaptation: source RGB to XYZ, then XYZ to destination RGB.
      if (ColorSpaceKt.compare(sourceWhite, destinationWhite)) {
         matrix = ColorSpaceKt.mul3x3(destinationFromXyz, sourceToXyz);
      } else {
         // Adapt each side to the reference white when its white point differs from it.
         float[] sourceWhiteXyz = sourceWhite.toXyz$ui_graphics();
         float[] destinationWhiteXyz = destinationWhite.toXyz$ui_graphics();
         WhitePoint referenceWhite = Illuminant.INSTANCE.getD50();
         float[] adaptedSource;
         if (!ColorSpaceKt.compare(sourceWhite, referenceWhite)) {
            // Adapts from the source white to the D50 reference, given here as XYZ values. It is
            // then multiplied after the source's RGB-to-XYZ transform, so the product maps source
            // RGB to D50-relative XYZ.
            adaptedSource = ColorSpaceKt.chromaticAdaptation(adaptation, sourceWhiteXyz, new float[]{0.964212F, 1.0F, 0.825188F});
            adaptedSource = ColorSpaceKt.mul3x3(adaptedSource, sourceToXyz);
         } else {
            // A source already at D50 uses its own transform unadapted.
            adaptedSource = sourceToXyz;
         }

         if (!ColorSpaceKt.compare(destinationWhite, referenceWhite)) {
            // Adapts the destination's forward transform to D50 and then inverts it, so the result
            // maps D50-relative XYZ back to destination RGB; a D50 destination keeps its plain
            // inverse.
            destinationFromXyz = ColorSpaceKt.chromaticAdaptation(adaptation, destinationWhiteXyz, new float[]{0.964212F, 1.0F, 0.825188F});
            destinationFromXyz = ColorSpaceKt.mul3x3(destinationFromXyz, destination.getTransform());
            destinationFromXyz = ColorSpaceKt.inverse3x3(destinationFromXyz);
         }

         // For example, a D65 source with a D50 destination adapts only the source side before the
         // two matrices are combined.
         matrix = ColorSpaceKt.mul3x3(destinationFromXyz, adaptedSource);
      }

      this.adaptationMatrix = matrix;
   }

   @Override
   public final long convert(long color) {
      // The packed colour is taken to be in the source space; alpha is read as is.
      float red = LongWrapper.red(color);
      float green = LongWrapper.green(color);
      float blue = LongWrapper.blue(color);
      float alpha = LongWrapper.alpha(color);
      // Decodes the gamma-encoded source channels to linear values before the matrix is applied.
      DoubleFunction toLinear = this.source.getEotfFunc$ui_graphics();
      float linearRed = (float)toLinear.invoke((double)red);
      float linearGreen = (float)toLinear.invoke((double)green);
      float linearBlue = (float)toLinear.invoke((double)blue);
      float[] matrix = this.adaptationMatrix;
      // Despite the names, x, y and z are the destination's linear red, green and blue, because
      // the matrix ends with the destination's XYZ-to-RGB step.
      float x = matrix[0] * linearRed + matrix[3] * linearGreen + matrix[6] * linearBlue;
      float y = matrix[1] * linearRed + matrix[4] * linearGreen + matrix[7] * linearBlue;
      float z = matrix[2] * linearRed + matrix[5] * linearGreen + matrix[8] * linearBlue;
      Rgb target = this.destination;
      // Each linear channel is re-encoded with the destination transfer function; alpha is passed
      // through untouched.
      float outRed = (float)target.getOetfFunc$ui_graphics().invoke((double)x);
      DoubleFunction fromLinear = target.getOetfFunc$ui_graphics();
      return ColorKt.Color(outRed, (float)fromLinear.invoke((double)y), (float)fromLinear.invoke((double)z), alpha, target);
   }
}
