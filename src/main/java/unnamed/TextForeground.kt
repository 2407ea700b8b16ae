/*
 * Three kinds of TextForeground: a packed solid colour, a shader brush with an alpha, and an
 * unspecified singleton.
 */
package unnamed

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ShaderBrush

/** How a text span is painted: one colour, a brush with an alpha, or nothing set. */
interface TextForeground {
    fun color(): Long
    fun brush(): Brush?
    fun getAlpha(): Float
}

class SolidColorForeground(private val value: Long) : TextForeground {
    override fun color() = value
    override fun brush(): Brush? = null
    override fun getAlpha() = LongWrapper.alpha(value)
}

class BrushForeground(@JvmField val brush: ShaderBrush, @JvmField val alpha: Float) : TextForeground {
    /**
     * SpanStyleFields.create picks the brush constructor by checking the type, not by looking at
     * this colour.
     */
    override fun color() = LongWrapper.UNSPECIFIED
    override fun brush(): Brush = brush
    override fun getAlpha() = alpha
}

object UnspecifiedForeground : TextForeground {
    override fun color() = Color.Unspecified.value.toLong()
    override fun brush(): Brush? = null
    /**
     * A NaN alpha makes SpanStyleFields.modulate return the colour unchanged.
     */
    override fun getAlpha() = Float.NaN
}
