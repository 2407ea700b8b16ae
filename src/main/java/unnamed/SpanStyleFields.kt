/*
 * Converts between SpanStyle and Java-friendly values. foreground reduces a style's brush or
 * colour to a TextForeground, the getters expose fields under plain names, and create rebuilds a
 * SpanStyle from a TextForeground plus the other fields. Colours travel as Color.value
 * reinterpreted as a signed Long and come back through toULong.
 */
package unnamed

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.graphics.ShaderBrush
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.drawscope.DrawStyle
import androidx.compose.ui.graphics.isSpecified
import androidx.compose.ui.text.PlatformSpanStyle
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontSynthesis
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.intl.LocaleList
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextGeometricTransform
import androidx.compose.ui.unit.TextUnit

/** SpanStyle's value-class fields for Java (their getters have mangled names there); colours and units cross packed. */
object SpanStyleFields {
    /**
     * A ShaderBrush takes precedence over the colour and keeps the style's alpha; any other brush
     * falls through to the colour, and an unspecified colour becomes UnspecifiedForeground.
     */
    @JvmStatic fun foreground(style: SpanStyle): TextForeground = when (val brush = style.brush) {
        is ShaderBrush -> BrushForeground(brush, style.alpha)
        else -> if (style.color.isSpecified) SolidColorForeground(style.color.value.toLong()) else UnspecifiedForeground
    }

    @JvmStatic @JvmName("fontSize") fun fontSize(style: SpanStyle): TextUnit = style.fontSize
    @JvmStatic @JvmName("fontStyle") fun fontStyle(style: SpanStyle): FontStyle? = style.fontStyle
    @JvmStatic @JvmName("fontSynthesis") fun fontSynthesis(style: SpanStyle): FontSynthesis? = style.fontSynthesis
    @JvmStatic @JvmName("letterSpacing") fun letterSpacing(style: SpanStyle): TextUnit = style.letterSpacing
    @JvmStatic @JvmName("baselineShift") fun baselineShift(style: SpanStyle): BaselineShift? = style.baselineShift
    @JvmStatic fun background(style: SpanStyle): Long = style.background.value.toLong()
    @JvmStatic fun color(brush: SolidColor): Long = brush.value.value.toLong()

    /** The colour with its alpha scaled by [alpha] (NaN or 1 and above keep it). */
    @JvmStatic fun modulate(color: Long, alpha: Float): Long {
        // Example: alpha 0.5 on a colour whose alpha is 0.8 gives the same colour with alpha 0.4,
        // while an alpha of 1.5 returns the input unchanged.
        val c = Color(color.toULong())
        return if (alpha.isNaN() || alpha >= 1f) color else c.copy(alpha = c.alpha * alpha).value.toLong()
    }

    /**
     * A BrushForeground goes to the brush constructor with its own alpha; every other foreground,
     * UnspecifiedForeground included, has color() unpacked into the colour constructor.
     */
    @JvmStatic @JvmName("create")
    fun create(
        foreground: TextForeground, fontSize: TextUnit, fontWeight: FontWeight?, fontStyle: FontStyle?,
        fontSynthesis: FontSynthesis?, fontFamily: FontFamily?, fontFeatureSettings: String?, letterSpacing: TextUnit,
        baselineShift: BaselineShift?, textGeometricTransform: TextGeometricTransform?, localeList: LocaleList?,
        background: Color, textDecoration: TextDecoration?, shadow: Shadow?, platformStyle: PlatformSpanStyle?, drawStyle: DrawStyle?,
    ): SpanStyle = if (foreground is BrushForeground) SpanStyle(
        foreground.brush, foreground.alpha, fontSize, fontWeight, fontStyle, fontSynthesis, fontFamily, fontFeatureSettings,
        letterSpacing, baselineShift, textGeometricTransform, localeList, background, textDecoration, shadow, platformStyle, drawStyle,
    ) else SpanStyle(
        Color(foreground.color().toULong()), fontSize, fontWeight, fontStyle, fontSynthesis, fontFamily, fontFeatureSettings,
        letterSpacing, baselineShift, textGeometricTransform, localeList, background, textDecoration, shadow, platformStyle, drawStyle,
    )
}
