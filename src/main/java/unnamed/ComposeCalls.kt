/*
 * Lets Java composables reach Compose and material3 calls whose parameters are value classes such
 * as Color, Dp, TextUnit and IntOffset, which Java cannot pass. Colours travel as the Long bit
 * pattern of Color.value and are rebuilt with toULong. Dp sizes travel as plain Floats, text units
 * as packed Longs read by textUnit, and enum-like choices as small Int indexes into fixed lists.
 * The composable wrappers forward to the library function in its own parameter order, turning a
 * null reference into the library default. Nothing keeps state between calls.
 */
package unnamed

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ProgressIndicatorDefaults
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawOutline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontSynthesis
import androidx.compose.ui.text.intl.LocaleList
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.text.style.TextGeometricTransform
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.text.TextAutoSize
import androidx.compose.material3.HorizontalDivider
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp

/**
 * Compose calls for the Java composables: Java cannot call functions whose JVM names carry value-class
 * mangling, so colours, text units and alignments cross as their raw values.
 */
object ComposeCalls {
    /** A packed TextUnit: type in bits 32-39 (1 = sp, 2 = em), the float in the low 32 bits. */
    @JvmStatic
    fun textUnit(packed: Long): TextUnit = when (packed and 0xFF00000000L) {
        // Bits 32-39 pick the unit, and the low 32 bits are the float's bits. For example,
        // 0x141600000 has type 0x100000000 and float bits 0x41600000, which is 14.0f, giving
        // 14.sp. A value of 0, the default of every size parameter below, gives Unspecified.
        0x100000000L -> Float.fromBits(packed.toInt()).sp
        // The same float read with unit 2, so 1.5f becomes 1.5.em.
        0x200000000L -> Float.fromBits(packed.toInt()).em
        else -> TextUnit.Unspecified
    }

    /** material3 Text(String) with its parameters in their order (textAlign as TextAlign's value, 1 = Left). */
    @JvmStatic
    @JvmName("text")
    @Composable
    fun text(
        text: String,
        modifier: Modifier? = Modifier,
        color: Long = Color.Unspecified.value.toLong(),
        autoSize: TextAutoSize? = null,
        fontSize: Long = 0L,
        fontStyle: FontStyle? = null,
        fontWeight: FontWeight? = null,
        fontFamily: FontFamily? = null,
        letterSpacing: Long = 0L,
        textDecoration: TextDecoration? = null,
        textAlign: Int? = null,
        lineHeight: Long = 0L,
        overflow: Int = 1,
        softWrap: Boolean = true,
        maxLines: Int = Int.MAX_VALUE,
        minLines: Int = 1,
        onTextLayout: ((TextLayoutResult) -> Unit)? = null,
        style: TextStyle? = LocalTextStyle.current,
    ) {
        // A null modifier becomes the empty Modifier, and a null style the current LocalTextStyle.
        // textAlign n takes entry n - 1 of TextAlign.values(), so 1 is Left and null leaves
        // alignment unset. overflow 1 to 5 picks Clip, Ellipsis, Visible, StartEllipsis or
        // MiddleEllipsis; any other value throws IndexOutOfBoundsException. The colour's Long
        // carries its ULong bits, so the Unspecified default round-trips unchanged, and each size
        // goes through textUnit.
        Text(
            text, modifier ?: Modifier, Color(color.toULong()), autoSize, textUnit(fontSize), fontStyle, fontWeight,
            fontFamily, textUnit(letterSpacing), textDecoration, textAlign?.let { TextAlign.values()[it - 1] },
            textUnit(lineHeight), listOf(TextOverflow.Clip, TextOverflow.Ellipsis, TextOverflow.Visible, TextOverflow.StartEllipsis, TextOverflow.MiddleEllipsis)[overflow - 1], softWrap, maxLines, minLines, onTextLayout,
            style ?: LocalTextStyle.current,
        )
    }

    /** material3 Text(AnnotatedString) with its parameters in their order, typed as in text(String). */
    @JvmStatic
    @JvmName("text")
    @Composable
    fun text(
        text: AnnotatedString,
        modifier: Modifier? = Modifier,
        color: Long = Color.Unspecified.value.toLong(),
        autoSize: TextAutoSize? = null,
        fontSize: Long = 0L,
        fontStyle: FontStyle? = null,
        fontWeight: FontWeight? = null,
        fontFamily: FontFamily? = null,
        letterSpacing: Long = 0L,
        textDecoration: TextDecoration? = null,
        textAlign: Int? = null,
        lineHeight: Long = 0L,
        overflow: Int = 1,
        softWrap: Boolean = true,
        maxLines: Int = Int.MAX_VALUE,
        minLines: Int = 1,
        inlineContent: Map<String, InlineTextContent>? = null,
        onTextLayout: ((TextLayoutResult) -> Unit)? = null,
        style: TextStyle? = LocalTextStyle.current,
    ) {
        // Converts exactly as the String version does. A null inlineContent becomes an empty map,
        // and a null onTextLayout becomes a callback that does nothing.
        Text(
            text, modifier ?: Modifier, Color(color.toULong()), autoSize, textUnit(fontSize), fontStyle, fontWeight,
            fontFamily, textUnit(letterSpacing), textDecoration, textAlign?.let { TextAlign.values()[it - 1] },
            textUnit(lineHeight), listOf(TextOverflow.Clip, TextOverflow.Ellipsis, TextOverflow.Visible, TextOverflow.StartEllipsis, TextOverflow.MiddleEllipsis)[overflow - 1],
            softWrap, maxLines, minLines, inlineContent ?: emptyMap(), onTextLayout ?: {}, style ?: LocalTextStyle.current,
        )
    }

    /** Updater.set for a node that Java code emits (measure policy, locals, key hash, modifier). */
    @JvmStatic
    fun <T, V> set(composer: Composer, value: V, block: T.(V) -> Unit) = Updater<T>(composer).set(value, block)

    /** Updater.reconcile for a node that Java code emits. */
    @JvmStatic
    fun <T> reconcile(composer: Composer, block: T.() -> Unit) = Updater<T>(composer).reconcile(block)

    /**
     * The Float is a dp count, so 8f gives 8.dp.
     */
    @JvmStatic
    fun height(modifier: Modifier, dp: Float): Modifier = modifier.height(dp.dp)

    /**
     * The same inset on all four sides.
     */
    @JvmStatic
    fun padding(modifier: Modifier, all: Float): Modifier = modifier.padding(all.dp)

    /**
     * For example, padding(m, 16f, 4f) insets 16 dp left and right and 4 dp top and bottom.
     */
    @JvmStatic
    fun padding(modifier: Modifier, horizontal: Float, vertical: Float): Modifier = modifier.padding(horizontal.dp, vertical.dp)

    /**
     * Insets in start, top, end, bottom order, all in dp.
     */
    @JvmStatic
    fun padding(modifier: Modifier, start: Float, top: Float, end: Float, bottom: Float): Modifier =
        modifier.padding(start.dp, top.dp, end.dp, bottom.dp)

    /**
     * color is a Color bit pattern carried as a Long; the background is drawn in the given shape.
     */
    @JvmStatic
    fun background(modifier: Modifier, color: Long, shape: Shape): Modifier = modifier.background(Color(color.toULong()), shape)

    /**
     * width is in dp; the colour is carried as in background.
     */
    @JvmStatic
    fun border(modifier: Modifier, width: Float, color: Long, shape: Shape): Modifier = modifier.border(width.dp, Color(color.toULong()), shape)

    /**
     * The same radius in dp at all four corners.
     */
    @JvmStatic
    fun roundedCornerShape(radius: Float): RoundedCornerShape = RoundedCornerShape(radius.dp)

    /**
     * A fade in with the library's default animation spec and starting alpha.
     */
    @JvmStatic
    fun fadeIn(): EnterTransition = androidx.compose.animation.fadeIn()

    /**
     * The matching fade out, again with library defaults.
     */
    @JvmStatic
    fun fadeOut(): ExitTransition = androidx.compose.animation.fadeOut()

    /**
     * Returned as a nullable FontStyle so Java gets a boxed value it can pass to text and
     * spanStyle.
     */
    @JvmStatic
    @JvmName("italic")
    fun italic(): FontStyle? = FontStyle.Italic

    /** The number of a packed TextUnit (its sp). */
    @JvmStatic
    fun spValue(packed: Long): Float = Float.fromBits(packed.toInt())

    /** SpanStyle with its parameters in their order; a bit set in mask keeps that parameter's default. */
    @JvmStatic
    @JvmName("spanStyle")
    fun spanStyle(
        color: Long, fontSize: Long, fontWeight: FontWeight?, fontStyle: FontStyle?, fontSynthesis: Any?,
        fontFamily: FontFamily?, fontFeatureSettings: String?, letterSpacing: Long, baselineShift: Any?,
        textGeometricTransform: TextGeometricTransform?, localeList: LocaleList?, background: Long,
        textDecoration: TextDecoration?, shadow: Shadow?, mask: Int,
    ): SpanStyle = SpanStyle(
        if (mask and 1 != 0) Color.Unspecified else Color(color.toULong()), textUnit(fontSize), fontWeight, fontStyle,
        fontSynthesis as FontSynthesis?, fontFamily, fontFeatureSettings, textUnit(letterSpacing), baselineShift as BaselineShift?,
        textGeometricTransform, localeList, if (mask and 2048 != 0) Color.Unspecified else Color(background.toULong()),
        textDecoration, shadow,
    )

    /** material3 CircularProgressIndicator (indeterminate) with its parameters in their order (strokeCap 0 Butt, 1 Round, 2 Square). */
    @OptIn(ExperimentalMaterial3Api::class)
    @JvmStatic
    @Composable
    fun circularProgressIndicator(
        modifier: Modifier? = Modifier,
        color: Long = ProgressIndicatorDefaults.circularColor.value.toLong(),
        strokeWidth: Float = ProgressIndicatorDefaults.CircularStrokeWidth.value,
        trackColor: Long = ProgressIndicatorDefaults.circularIndeterminateTrackColor.value.toLong(),
        strokeCap: Int = -1,
        gapSize: Float = ProgressIndicatorDefaults.CircularIndicatorTrackGapSize.value,
    ) {
        // strokeCap 0, 1 or 2 picks Butt, Round or Square. The default -1, or any other value,
        // makes getOrNull return null and so uses the indeterminate default cap. strokeWidth and
        // gapSize are dp as Floats, and the colour defaults are theme values turned into their
        // Long bits.
        CircularProgressIndicator(
            modifier ?: Modifier, Color(color.toULong()), strokeWidth.dp, Color(trackColor.toULong()),
            listOf(StrokeCap.Butt, StrokeCap.Round, StrokeCap.Square).getOrNull(strokeCap) ?: ProgressIndicatorDefaults.CircularIndeterminateStrokeCap,
            gapSize.dp,
        )
    }

    /** foundation Image(ImageBitmap) with its parameters in their order (filterQuality 0 None, 1 Low, 2 Medium, 3 High). */
    @JvmStatic
    @Composable
    fun image(
        bitmap: ImageBitmap,
        contentDescription: String?,
        modifier: Modifier? = Modifier,
        alignment: Alignment? = Alignment.Center,
        contentScale: ContentScale? = ContentScale.Fit,
        alpha: Float = 1f,
        colorFilter: ColorFilter? = null,
        filterQuality: Int = 1,
    ) {
        // A null alignment or contentScale falls back to Center and Fit. filterQuality indexes
        // None, Low, Medium and High, so the default 1 is Low and 3 is High; any value outside 0
        // to 3 throws.
        Image(
            bitmap, contentDescription, modifier ?: Modifier, alignment ?: Alignment.Center, contentScale ?: ContentScale.Fit,
            alpha, colorFilter, listOf(FilterQuality.None, FilterQuality.Low, FilterQuality.Medium, FilterQuality.High)[filterQuality],
        )
    }

    /** drawOutline with a colour given as a boxed Color. */
    @JvmStatic
    fun drawOutline(scope: DrawScope, outline: Outline, color: Any?) = scope.drawOutline(outline, color as Color)

    /** The packed size of a draw cache. */
    @JvmStatic
    fun size(scope: CacheDrawScope): Long = scope.size.packedValue

    /** Path.translate by a packed Offset. */
    @JvmStatic
    fun translate(path: Path, offset: Long) = path.translate(Offset(Float.fromBits((offset shr 32).toInt()), Float.fromBits(offset.toInt())))

    /** Places placeable at a boxed IntOffset (null: the origin). */
    @JvmStatic
    fun place(scope: Placeable.PlacementScope, placeable: Placeable, position: Any?) =
        with(scope) { placeable.place(position as IntOffset? ?: IntOffset.Zero) }

    /** material3 Surface with its parameters in their order. */
    @JvmStatic
    @Composable
    fun surface(
        modifier: Modifier? = Modifier,
        shape: Shape? = RectangleShape,
        color: Long,
        contentColor: Long = contentColorFor(Color(color.toULong())).value.toLong(),
        tonalElevation: Float = 0f,
        shadowElevation: Float = 0f,
        border: BorderStroke? = null,
        content: @Composable () -> Unit,
    ) {
        // color has no default, and contentColor defaults to contentColorFor that colour. A null
        // shape becomes RectangleShape, and both elevations are dp given as Floats.
        Surface(
            modifier ?: Modifier, shape ?: RectangleShape, Color(color.toULong()), Color(contentColor.toULong()),
            tonalElevation.dp, shadowElevation.dp, border, content,
        )
    }

    /** The gap between the parts of a dialog. */
    @JvmStatic
    @Composable
    fun spacer() {
        // A fixed 12 dp tall gap with no width of its own.
        Spacer(Modifier.height(12.dp))
    }

    /** A thin line between groups of items. */
    @JvmStatic
    @Composable
    fun divider(modifier: Modifier?, thickness: Any?, color: Any?) {
        // A null modifier becomes the empty Modifier.
        HorizontalDivider(modifier ?: Modifier)
    }

    /** A grid item span (its packed value) boxed for Java. */
    @JvmStatic
    fun gridItemSpan(packed: Long): Any = GridItemSpan(packed.toInt())

    /** material3 ButtonDefaults.buttonColors with raw colours (disabled ones default to the theme's). */
    @JvmStatic
    @Composable
    fun buttonColors(
        containerColor: Long,
        contentColor: Long,
        disabledContainerColor: Long = Color.Unspecified.value.toLong(),
        disabledContentColor: Long = Color.Unspecified.value.toLong(),
    ): ButtonColors = ButtonDefaults.buttonColors(
        Color(containerColor.toULong()), Color(contentColor.toULong()),
        Color(disabledContainerColor.toULong()), Color(disabledContentColor.toULong()),
    )

    /** detectTapGestures with only a tap handler (its default press handler is private to foundation). */
    @JvmStatic
    suspend fun detectTaps(scope: PointerInputScope, onTap: (Offset) -> Unit) = scope.detectTapGestures(onTap = onTap)
}
