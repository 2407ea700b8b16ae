package unnamed;

/**
 * Precomputes one 3x3 matrix so each conversion costs a single multiply between the transfer
 * functions.
 */
public final class ColorSpaceTransform extends ColorConverter {
   public final RgbSpace source;
   public final RgbSpace destination;
   public final float[] adaptationMatrix;

   public ColorSpaceTransform(RgbSpace source, RgbSpace destination) {
      super(destination, source, destination, null);
      this.source = source;
      this.destination = destination;
      float[] adaptation = ChromaticAdaptation.DEFAULT.transform;
      WhitePoint sourceWhite = source.whitePoint;
      float[] sourceToXyz = source.toXyz;
      WhitePoint destinationWhite = destination.whitePoint;
      float[] destinationFromXyz = destination.fromXyz;
      float[] matrix;
      // Equal white points need no adaptation, only the source-to-XYZ and XYZ-to-destination
      // steps.
      if (MenuResources.whitePointsEqual(sourceWhite, destinationWhite)) {
         matrix = MenuResources.multiply(destinationFromXyz, sourceToXyz);
      } else {
         // Adapt each side to the reference white when its white point differs from it.
         float[] sourceWhiteXyz = sourceWhite.toXyz();
         float[] destinationWhiteXyz = destinationWhite.toXyz();
         WhitePoint referenceWhite = Closeables.REFERENCE_WHITE;
         float[] adaptedSource;
         if (!MenuResources.whitePointsEqual(sourceWhite, referenceWhite)) {
            adaptedSource = MenuResources.chromaticAdaptation(adaptation, sourceWhiteXyz, new float[]{0.964212F, 1.0F, 0.825188F});
            adaptedSource = MenuResources.multiply(adaptedSource, sourceToXyz);
         } else {
            adaptedSource = sourceToXyz;
         }

         if (!MenuResources.whitePointsEqual(destinationWhite, referenceWhite)) {
            // The destination side is built forward to XYZ and then inverted, so it maps adapted
            // XYZ back to destination RGB.
            destinationFromXyz = MenuResources.chromaticAdaptation(adaptation, destinationWhiteXyz, new float[]{0.964212F, 1.0F, 0.825188F});
            destinationFromXyz = MenuResources.multiply(destinationFromXyz, destination.toXyz);
            destinationFromXyz = MenuResources.inverse(destinationFromXyz);
         }

         matrix = MenuResources.multiply(destinationFromXyz, adaptedSource);
      }

      this.adaptationMatrix = matrix;
   }

   /**
    * Decodes with the source transfer function, applies the matrix in linear light, then encodes
    * with the destination's; alpha passes through unchanged.
    */
   @Override
   public final long convert(long color) {
      float red = LongWrapper.red(color);
      float green = LongWrapper.green(color);
      float blue = LongWrapper.blue(color);
      float alpha = LongWrapper.alpha(color);
      TransferFunction toLinear = this.source.eotf;
      float linearRed = (float)toLinear.apply((double)red);
      float linearGreen = (float)toLinear.apply((double)green);
      float linearBlue = (float)toLinear.apply((double)blue);
      float[] matrix = this.adaptationMatrix;
      // The matrix is column-major: indices 0, 3 and 6 form the first output row.
      float x = matrix[0] * linearRed + matrix[3] * linearGreen + matrix[6] * linearBlue;
      float y = matrix[1] * linearRed + matrix[4] * linearGreen + matrix[7] * linearBlue;
      float z = matrix[2] * linearRed + matrix[5] * linearGreen + matrix[8] * linearBlue;
      RgbSpace target = this.destination;
      float outRed = (float)target.oetf.apply((double)x);
      TransferFunction fromLinear = target.oetf;
      return NumberUtils.toColor(outRed, (float)fromLinear.apply((double)y), (float)fromLinear.apply((double)z), alpha, target);
   }
}
