package unnamed;

public abstract class TextStyles {
   public static final long spSize14 = TextUnits.sp(14);
   public static final long spSize0 = TextUnits.sp(0);
   public static final long unspecifiedColor = LongWrapper.UNSPECIFIED;
   /**
    * 16L is the color value treated as unspecified throughout this class; it maps to the
    * unspecified foreground.
    */
   public static final TextForeground defaultBrushPlaceholder = (TextForeground)(LongWrapper.DEFAULT_TEXT != 16L ? new SolidColorForeground(LongWrapper.DEFAULT_TEXT) : UnspecifiedForeground.INSTANCE);

   /**
    * Returns style itself when every argument is unset or already equal, otherwise a copy where
    * set arguments override. Returns null for a brush that is neither solid nor shader.
    */
   public static final SpanStyleSpec mergeStyle(
      SpanStyleSpec style,
      long color,
      BrushSpec brush,
      float alpha,
      long fontSize,
      WeightStyle fontWeight,
      SlantStyle fontStyle,
      SynthesisStyle fontSynthesis,
      TypefaceFamily fontFamily,
      String fontFeatureSettings,
      long letterSpacing,
      BaselineOffset baselineShift,
      GeometricTransform geometricTransform,
      LocaleSet localeList,
      long background,
      DecorationStyle decoration,
      ShadowStyle shadow,
      PlatformSpanStyle platformStyle,
      StrokeStyle drawStyle
   ) {
      UnitType[] types = UnitValue.TYPES;
      boolean sameFontSize;
      // Zero type bits (mask 0xFF00000000) mean the size is unspecified, so it counts as
      // unchanged.
      if ((fontSize & 1095216660480L) == 0L || UnitValue.same(fontSize, style.fontSize)) {
         sameFontSize = true;
      } else {
         sameFontSize = false;
      }

      boolean sameColor;
      // A color is only compared when no brush is given, since a brush replaces the color.
      if (brush == null && color != 16L && !LongWrapper.equalsColor(color, style.foreground.color())) {
         sameColor = false;
      } else {
         sameColor = true;
      }

      boolean sameFontStyle;
      if (fontStyle == null || fontStyle.equals(style.fontStyle)) {
         sameFontStyle = true;
      } else {
         sameFontStyle = false;
      }

      boolean sameFontWeight;
      if (fontWeight == null || fontWeight.equals(style.fontWeight)) {
         sameFontWeight = true;
      } else {
         sameFontWeight = false;
      }

      boolean sameFontFamily;
      // Font family is compared by identity, not equals, so an equal but distinct family forces a
      // copy.
      if (fontFamily == null || fontFamily == style.fontFamily) {
         sameFontFamily = true;
      } else {
         sameFontFamily = false;
      }

      boolean sameLetterSpacing;
      if ((letterSpacing & 1095216660480L) == 0L || UnitValue.same(letterSpacing, style.letterSpacing)) {
         sameLetterSpacing = true;
      } else {
         sameLetterSpacing = false;
      }

      boolean sameDecoration;
      if (decoration == null || decoration.equals(style.textDecoration)) {
         sameDecoration = true;
      } else {
         sameDecoration = false;
      }

      boolean sameBrush;
      // Alpha only matters alongside a brush; without one a differing alpha is ignored.
      if (ComicReaderUtils.safeEquals(brush, style.foreground.brush()) && (brush == null || alpha == style.foreground.getAlpha())) {
         sameBrush = true;
      } else {
         sameBrush = false;
      }

      boolean sameFontSynthesis;
      if (fontSynthesis == null || fontSynthesis.equals(style.fontSynthesis)) {
         sameFontSynthesis = true;
      } else {
         sameFontSynthesis = false;
      }

      boolean sameFeatureSettings;
      if (fontFeatureSettings == null || fontFeatureSettings.equals(style.fontFeatureSettings)) {
         sameFeatureSettings = true;
      } else {
         sameFeatureSettings = false;
      }

      boolean sameBaselineShift;
      if (baselineShift == null || baselineShift.equals(style.baselineShift)) {
         sameBaselineShift = true;
      } else {
         sameBaselineShift = false;
      }

      boolean sameGeometricTransform;
      if (geometricTransform == null || geometricTransform.equals(style.textGeometricTransform)) {
         sameGeometricTransform = true;
      } else {
         sameGeometricTransform = false;
      }

      boolean sameLocaleList;
      if (localeList == null || localeList.equals(style.localeList)) {
         sameLocaleList = true;
      } else {
         sameLocaleList = false;
      }

      boolean sameBackground;
      if (background == 16L || LongWrapper.equalsColor(background, style.background)) {
         sameBackground = true;
      } else {
         sameBackground = false;
      }

      boolean sameShadow;
      if (shadow == null || shadow.equals(style.shadow)) {
         sameShadow = true;
      } else {
         sameShadow = false;
      }

      boolean samePlatformStyle;
      if (platformStyle == null || platformStyle.equals(style.platformStyle)) {
         samePlatformStyle = true;
      } else {
         samePlatformStyle = false;
      }

      boolean sameDrawStyle;
      if (drawStyle == null || drawStyle.equals(style.drawStyle)) {
         sameDrawStyle = true;
      } else {
         sameDrawStyle = false;
      }

      // All flags true means nothing would change, so the original instance is returned without
      // allocating.
      if (!sameFontSize
         || !sameColor
         || !sameFontStyle
         || !sameFontWeight
         || !sameFontFamily
         || !sameLetterSpacing
         || !sameDecoration
         || !sameBrush
         || !sameFontSynthesis
         || !sameFeatureSettings
         || !sameBaselineShift
         || !sameGeometricTransform
         || !sameLocaleList
         || !sameBackground
         || !sameShadow
         || !samePlatformStyle
         || !sameDrawStyle) {
         UnspecifiedForeground unspecified = UnspecifiedForeground.INSTANCE;
         Object foreground;
         if (brush != null) {
            if (brush instanceof SolidBrushSpec) {
               long tinted = Matcher2.applyAlpha(((SolidBrushSpec)brush).color, alpha);
               if (tinted != 16L) {
                  foreground = new SolidColorForeground(tinted);
               } else {
                  foreground = UnspecifiedForeground.INSTANCE;
               }
            } else {
               // An unknown brush type is reported and the whole merge yields null.
               if (!(brush instanceof ShaderBrushSpec)) {
                  Logger.reportUnmatchedType();
                  return null;
               }

               foreground = new BrushForeground((ShaderBrushSpec)brush, alpha);
            }
         } else if (color != 16L) {
            foreground = new SolidColorForeground(color);
         } else {
            foreground = UnspecifiedForeground.INSTANCE;
         }

         TextForeground current = style.foreground;
         // Two brushes keep the incoming brush, and a NaN alpha falls back to the current one. A
         // non-brush foreground never replaces an existing brush, and an unspecified one keeps the
         // current foreground.
         if (foreground instanceof BrushForeground && current instanceof BrushForeground) {
            BrushForeground incoming = (BrushForeground)foreground;
            float mergedAlpha = incoming.alpha;
            if (Float.isNaN(mergedAlpha)) {
               mergedAlpha = ((BrushForeground)current).alpha;
            }

            foreground = new BrushForeground(incoming.brush, mergedAlpha);
         } else if (!(foreground instanceof BrushForeground) && (current instanceof BrushForeground || foreground.equals(unspecified))) {
            foreground = current;
         }

         if (fontFamily == null) {
            fontFamily = style.fontFamily;
         }

         long mergedFontSize;
         if ((fontSize & 1095216660480L) == 0L) {
            mergedFontSize = style.fontSize;
         } else {
            mergedFontSize = fontSize;
         }

         WeightStyle mergedFontWeight;
         if (fontWeight == null) {
            mergedFontWeight = style.fontWeight;
         } else {
            mergedFontWeight = fontWeight;
         }

         SlantStyle mergedFontStyle;
         if (fontStyle == null) {
            mergedFontStyle = style.fontStyle;
         } else {
            mergedFontStyle = fontStyle;
         }

         SynthesisStyle mergedFontSynthesis;
         if (fontSynthesis == null) {
            mergedFontSynthesis = style.fontSynthesis;
         } else {
            mergedFontSynthesis = fontSynthesis;
         }

         String mergedFeatureSettings;
         if (fontFeatureSettings == null) {
            mergedFeatureSettings = style.fontFeatureSettings;
         } else {
            mergedFeatureSettings = fontFeatureSettings;
         }

         if ((letterSpacing & 1095216660480L) == 0L) {
            letterSpacing = style.letterSpacing;
         }

         BaselineOffset mergedBaselineShift;
         if (baselineShift == null) {
            mergedBaselineShift = style.baselineShift;
         } else {
            mergedBaselineShift = baselineShift;
         }

         GeometricTransform mergedGeometricTransform;
         if (geometricTransform == null) {
            mergedGeometricTransform = style.textGeometricTransform;
         } else {
            mergedGeometricTransform = geometricTransform;
         }

         LocaleSet mergedLocaleList;
         if (localeList == null) {
            mergedLocaleList = style.localeList;
         } else {
            mergedLocaleList = localeList;
         }

         if (background == 16L) {
            background = style.background;
         }

         DecorationStyle mergedDecoration;
         if (decoration == null) {
            mergedDecoration = style.textDecoration;
         } else {
            mergedDecoration = decoration;
         }

         ShadowStyle mergedShadow;
         if (shadow == null) {
            mergedShadow = style.shadow;
         } else {
            mergedShadow = shadow;
         }

         PlatformSpanStyle mergedPlatformStyle;
         // Unlike every other field, the existing platform style wins; the argument is used only
         // when style has none.
         if (style.platformStyle == null) {
            mergedPlatformStyle = platformStyle;
         } else {
            mergedPlatformStyle = style.platformStyle;
         }

         StrokeStyle mergedDrawStyle;
         if (drawStyle == null) {
            mergedDrawStyle = style.drawStyle;
         } else {
            mergedDrawStyle = drawStyle;
         }

         // letterSpacing and background were reassigned above and now hold the merged values.
         return new SpanStyleSpec(
            (TextForeground)foreground,
            mergedFontSize,
            mergedFontWeight,
            mergedFontStyle,
            mergedFontSynthesis,
            fontFamily,
            mergedFeatureSettings,
            letterSpacing,
            mergedBaselineShift,
            mergedGeometricTransform,
            mergedLocaleList,
            background,
            mergedDecoration,
            mergedShadow,
            mergedPlatformStyle,
            mergedDrawStyle
         );
      } else {
         return style;
      }
   }

   /**
    * Switches at the midpoint: a fraction of 0.5 already yields stop.
    */
   public static final Object lerpDiscrete(Object start, Object stop, float fraction) {
      Object result;
      if (fraction < 0.5F) {
         result = start;
      } else {
         result = stop;
      }

      return result;
   }

   /**
    * Interpolates numerically only when both values are specified; for example 10sp to 20sp at
    * 0.25 gives 12.5sp.
    */
   public static final long lerpUnitValue(float fraction, long start, long stop) {
      UnitType[] types = UnitValue.TYPES;
      long startType = start & 1095216660480L;
      long stopType = stop & 1095216660480L;
      if (startType != 0L && stopType != 0L) {
         if (startType == 0L || stopType == 0L) {
            Checks.fail("Cannot perform operation for Unspecified type.");
         }

         // Mixing unit types, such as sp with em, fails instead of interpolating.
         if (!UnitType.matches(UnitValue.type(start), UnitValue.type(stop))) {
            Checks.fail("Cannot perform operation for " + UnitType.describe(UnitValue.type(start)) + " and " + UnitType.describe(UnitValue.type(stop)));
         }

         return TextUnits.pack(startType, MathUtils.lerp(UnitValue.numericValue(start), UnitValue.numericValue(stop), fraction));
      } else {
         // An unspecified side makes the value jump at 0.5 instead of blending.
         return ((UnitValue)lerpDiscrete(new UnitValue(start), new UnitValue(stop), fraction)).packed;
      }
   }
}
