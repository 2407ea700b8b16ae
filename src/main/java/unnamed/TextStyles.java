/*
 * Text-style constants and helpers: mergeStyle overlays the set arguments onto a SpanStyle,
 * lerpDiscrete switches between two values at the halfway point, and lerpUnitValue interpolates
 * packed text units. An argument counts as unset when it is null, when it equals unspecifiedColor
 * for colours, or, for packed units, when the bits selected by mask 1095216660480L are zero, which
 * the code treats as the unspecified unit type.
 */
package unnamed;

import androidx.compose.ui.graphics.Brush;
import androidx.compose.ui.graphics.Shadow;
import androidx.compose.ui.graphics.ShaderBrush;
import androidx.compose.ui.graphics.SolidColor;
import androidx.compose.ui.graphics.drawscope.DrawStyle;
import androidx.compose.ui.text.PlatformSpanStyle;
import androidx.compose.ui.text.SpanStyle;
import androidx.compose.ui.text.font.FontFamily;
import androidx.compose.ui.text.font.FontStyle;
import androidx.compose.ui.text.font.FontSynthesis;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.text.intl.LocaleList;
import androidx.compose.ui.text.style.BaselineShift;
import androidx.compose.ui.text.style.TextDecoration;
import androidx.compose.ui.text.style.TextGeometricTransform;
import androidx.compose.ui.unit.TextUnitKt;
import androidx.compose.ui.util.MathHelpersKt;
import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

public abstract class TextStyles {
   /**
    * Packed text-unit values for 14 sp and 0 sp.
    */
   public static final long spSize14 = TextUnitKt.getSp(14);
   public static final long spSize0 = TextUnitKt.getSp(0);
   public static final long unspecifiedColor = LongWrapper.UNSPECIFIED;
   /**
    * The foreground of the default text colour; an unspecifiedColor default maps to the
    * unspecified foreground.
    */
   public static final TextForeground defaultTextForeground = LongWrapper.DEFAULT_TEXT != unspecifiedColor ? new SolidColorForeground(LongWrapper.DEFAULT_TEXT) : UnspecifiedForeground.INSTANCE;

   /**
    * Returns style itself when every argument is unset or already equal, otherwise a copy where
    * set arguments override.
    */
   public static final SpanStyle mergeStyle(
      SpanStyle style,
      long color,
      Brush brush,
      float alpha,
      long fontSize,
      FontWeight fontWeight,
      FontStyle fontStyle,
      FontSynthesis fontSynthesis,
      FontFamily fontFamily,
      String fontFeatureSettings,
      long letterSpacing,
      BaselineShift baselineShift,
      TextGeometricTransform geometricTransform,
      LocaleList localeList,
      long background,
      TextDecoration decoration,
      Shadow shadow,
      PlatformSpanStyle platformStyle,
      DrawStyle drawStyle
   ) {
      boolean sameFontSize;
      // A size with zero type bits is unset and never forces a new style.
      if ((fontSize & 1095216660480L) == 0L || TextUnitValue.same(fontSize, SpanStyleFields.fontSize(style))) {
         sameFontSize = true;
      } else {
         sameFontSize = false;
      }

      boolean sameColor;
      // Colour is ignored when a brush is given, so a differing colour alongside a brush does not
      // count as a change.
      if (brush == null && color != unspecifiedColor && !LongWrapper.equalsColor(color, SpanStyleFields.foreground(style).color())) {
         sameColor = false;
      } else {
         sameColor = true;
      }

      boolean sameFontStyle;
      if (fontStyle == null || fontStyle.equals(SpanStyleFields.fontStyle(style))) {
         sameFontStyle = true;
      } else {
         sameFontStyle = false;
      }

      boolean sameFontWeight;
      if (fontWeight == null || fontWeight.equals(style.getFontWeight())) {
         sameFontWeight = true;
      } else {
         sameFontWeight = false;
      }

      boolean sameFontFamily;
      // Font families are compared by identity, so an equal but distinct instance counts as a
      // change.
      if (fontFamily == null || fontFamily == style.getFontFamily()) {
         sameFontFamily = true;
      } else {
         sameFontFamily = false;
      }

      boolean sameLetterSpacing;
      if ((letterSpacing & 1095216660480L) == 0L || TextUnitValue.same(letterSpacing, SpanStyleFields.letterSpacing(style))) {
         sameLetterSpacing = true;
      } else {
         sameLetterSpacing = false;
      }

      boolean sameDecoration;
      if (decoration == null || decoration.equals(style.getTextDecoration())) {
         sameDecoration = true;
      } else {
         sameDecoration = false;
      }

      boolean sameBrush;
      // Brushes must match, with null equal to null; alpha is compared only when a brush is given.
      // Passing no brush against a style with one counts as a change.
      if (Intrinsics.areEqual(brush, SpanStyleFields.foreground(style).brush()) && (brush == null || alpha == SpanStyleFields.foreground(style).getAlpha())) {
         sameBrush = true;
      } else {
         sameBrush = false;
      }

      boolean sameFontSynthesis;
      if (fontSynthesis == null || fontSynthesis.equals(SpanStyleFields.fontSynthesis(style))) {
         sameFontSynthesis = true;
      } else {
         sameFontSynthesis = false;
      }

      boolean sameFeatureSettings;
      if (fontFeatureSettings == null || fontFeatureSettings.equals(style.getFontFeatureSettings())) {
         sameFeatureSettings = true;
      } else {
         sameFeatureSettings = false;
      }

      boolean sameBaselineShift;
      if (baselineShift == null || baselineShift.equals(SpanStyleFields.baselineShift(style))) {
         sameBaselineShift = true;
      } else {
         sameBaselineShift = false;
      }

      boolean sameGeometricTransform;
      if (geometricTransform == null || geometricTransform.equals(style.getTextGeometricTransform())) {
         sameGeometricTransform = true;
      } else {
         sameGeometricTransform = false;
      }

      boolean sameLocaleList;
      if (localeList == null || localeList.equals(style.getLocaleList())) {
         sameLocaleList = true;
      } else {
         sameLocaleList = false;
      }

      boolean sameBackground;
      // unspecifiedColor marks an unset background.
      if (background == unspecifiedColor || LongWrapper.equalsColor(background, SpanStyleFields.background(style))) {
         sameBackground = true;
      } else {
         sameBackground = false;
      }

      boolean sameShadow;
      if (shadow == null || shadow.equals(style.getShadow())) {
         sameShadow = true;
      } else {
         sameShadow = false;
      }

      boolean samePlatformStyle;
      if (platformStyle == null || platformStyle.equals(style.getPlatformStyle())) {
         samePlatformStyle = true;
      } else {
         samePlatformStyle = false;
      }

      boolean sameDrawStyle;
      if (drawStyle == null || drawStyle.equals(style.getDrawStyle())) {
         sameDrawStyle = true;
      } else {
         sameDrawStyle = false;
      }

      // If even one attribute differs, a new style is built; if none do, the same instance is
      // returned.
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
         TextForeground foreground;
         // A brush takes priority over colour. A SolidColor brush becomes a plain colour
         // foreground, with its colour modulated by alpha, and is unspecified if that gives
         // unspecifiedColor; a shader brush keeps alpha separately.
         if (brush != null) {
            if (brush instanceof SolidColor) {
               long tinted = SpanStyleFields.modulate(SpanStyleFields.color((SolidColor)brush), alpha);
               if (tinted != unspecifiedColor) {
                  foreground = new SolidColorForeground(tinted);
               } else {
                  foreground = UnspecifiedForeground.INSTANCE;
               }
            } else {
               // Brush has no other kinds, so this branch is never taken.
               if (!(brush instanceof ShaderBrush)) {
                  throw new NoWhenBranchMatchedException();
               }

               foreground = new BrushForeground((ShaderBrush)brush, alpha);
            }
         } else if (color != unspecifiedColor) {
            foreground = new SolidColorForeground(color);
         } else {
            foreground = UnspecifiedForeground.INSTANCE;
         }

         // Reconciles with the style's foreground: a brush over a brush keeps the new brush, and a
         // non-brush foreground yields to an existing brush. An unspecified one also keeps
         // whatever the style had.
         TextForeground current = SpanStyleFields.foreground(style);
         if (foreground instanceof BrushForeground && current instanceof BrushForeground) {
            BrushForeground incoming = (BrushForeground)foreground;
            float mergedAlpha = incoming.alpha;
            // NaN alpha inherits the old one: new NaN over old 0.5 gives 0.5.
            if (Float.isNaN(mergedAlpha)) {
               mergedAlpha = ((BrushForeground)current).alpha;
            }

            foreground = new BrushForeground(incoming.brush, mergedAlpha);
         } else if (!(foreground instanceof BrushForeground) && (current instanceof BrushForeground || foreground.equals(unspecified))) {
            foreground = current;
         }

         // From here on, each unset argument falls back to the style's own value.
         if (fontFamily == null) {
            fontFamily = style.getFontFamily();
         }

         long mergedFontSize;
         if ((fontSize & 1095216660480L) == 0L) {
            mergedFontSize = SpanStyleFields.fontSize(style);
         } else {
            mergedFontSize = fontSize;
         }

         FontWeight mergedFontWeight;
         if (fontWeight == null) {
            mergedFontWeight = style.getFontWeight();
         } else {
            mergedFontWeight = fontWeight;
         }

         FontStyle mergedFontStyle;
         if (fontStyle == null) {
            mergedFontStyle = SpanStyleFields.fontStyle(style);
         } else {
            mergedFontStyle = fontStyle;
         }

         FontSynthesis mergedFontSynthesis;
         if (fontSynthesis == null) {
            mergedFontSynthesis = SpanStyleFields.fontSynthesis(style);
         } else {
            mergedFontSynthesis = fontSynthesis;
         }

         String mergedFeatureSettings;
         if (fontFeatureSettings == null) {
            mergedFeatureSettings = style.getFontFeatureSettings();
         } else {
            mergedFeatureSettings = fontFeatureSettings;
         }

         if ((letterSpacing & 1095216660480L) == 0L) {
            letterSpacing = SpanStyleFields.letterSpacing(style);
         }

         BaselineShift mergedBaselineShift;
         if (baselineShift == null) {
            mergedBaselineShift = SpanStyleFields.baselineShift(style);
         } else {
            mergedBaselineShift = baselineShift;
         }

         TextGeometricTransform mergedGeometricTransform;
         if (geometricTransform == null) {
            mergedGeometricTransform = style.getTextGeometricTransform();
         } else {
            mergedGeometricTransform = geometricTransform;
         }

         LocaleList mergedLocaleList;
         if (localeList == null) {
            mergedLocaleList = style.getLocaleList();
         } else {
            mergedLocaleList = localeList;
         }

         if (background == unspecifiedColor) {
            background = SpanStyleFields.background(style);
         }

         TextDecoration mergedDecoration;
         if (decoration == null) {
            mergedDecoration = style.getTextDecoration();
         } else {
            mergedDecoration = decoration;
         }

         Shadow mergedShadow;
         if (shadow == null) {
            mergedShadow = style.getShadow();
         } else {
            mergedShadow = shadow;
         }

         PlatformSpanStyle mergedPlatformStyle;
         // Reversed rule for this field: the style's own platform style wins, and the argument is
         // used only when the style has none.
         if (style.getPlatformStyle() == null) {
            mergedPlatformStyle = platformStyle;
         } else {
            mergedPlatformStyle = style.getPlatformStyle();
         }

         DrawStyle mergedDrawStyle;
         if (drawStyle == null) {
            mergedDrawStyle = style.getDrawStyle();
         } else {
            mergedDrawStyle = drawStyle;
         }

         // Builds a fresh SpanStyle from the merged foreground and the fifteen other merged
         // values.
         return SpanStyleFields.create(
            foreground,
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
    * Returns start for fraction 0.49 and stop for 0.5.
    */
   public static final Object lerpDiscrete(Object start, Object stop, float fraction) {
      Object result;
      // A NaN fraction fails this test and yields stop.
      if (fraction < 0.5F) {
         result = start;
      } else {
         result = stop;
      }

      return result;
   }

   /**
    * Interpolates numerically only when both values carry a unit type; otherwise it falls back to
    * a discrete switch.
    */
   public static final long lerpUnitValue(float fraction, long start, long stop) {
      long startType = start & 1095216660480L;
      long stopType = stop & 1095216660480L;
      if (startType != 0L && stopType != 0L) {
         if (startType == 0L || stopType == 0L) {
            throw new IllegalArgumentException("Cannot perform operation for Unspecified type.");
         }

         // Mixed types, such as sp against em, throw IllegalArgumentException naming both.
         if (!UnitType.matches(TextUnitValue.type(start), TextUnitValue.type(stop))) {
            throw new IllegalArgumentException("Cannot perform operation for " + UnitType.describe(TextUnitValue.type(start)) + " and " + UnitType.describe(TextUnitValue.type(stop)));
         }

         // Start 10 sp, stop 20 sp, fraction 0.25 gives 12.5 sp, packed with the start's type.
         return TextUnitKt.pack(startType, MathHelpersKt.lerp(TextUnitValue.numericValue(start), TextUnitValue.numericValue(stop), fraction));
      } else {
         // With an unspecified end, fraction 0.3 returns start's packed value unchanged and 0.7
         // returns stop's.
         return ((TextUnitValue)lerpDiscrete(new TextUnitValue(start), new TextUnitValue(stop), fraction)).packed;
      }
   }
}
