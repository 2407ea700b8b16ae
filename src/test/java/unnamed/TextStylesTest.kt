package unnamed

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test

class TextStylesTest {
    private val unset = Color.Unspecified.value.toLong()
    private fun sp(v: Float) = 0x100000000L or (v.toRawBits().toLong() and 0xFFFFFFFFL)
    private fun em(v: Float) = 0x200000000L or (v.toRawBits().toLong() and 0xFFFFFFFFL)

    private fun merge(style: SpanStyle, color: Color = Color.Unspecified, brush: Brush? = null, alpha: Float = Float.NaN, fontSize: Long = 0L) =
        TextStyles.mergeStyle(style, color.value.toLong(), brush, alpha, fontSize, null, null, null, null, null, 0L, null, null, null, unset, null, null, null, null)!!

    @Test
    fun mergeKeepsUnsetAndEqualValuesAndOverridesSetOnes() {
        val base = SpanStyle(color = Color.Blue, fontSize = 12.sp, fontWeight = FontWeight.Bold)
        assertSame(base, merge(base))
        assertSame(base, merge(base, Color.Blue, fontSize = sp(12f)))

        val merged = merge(base, Color.Red, fontSize = sp(20f))
        assertEquals(SpanStyle(color = Color.Red, fontSize = 20.sp, fontWeight = FontWeight.Bold), merged)
        assertEquals(Color.Red.copy(alpha = 0.5f), merge(base, brush = SolidColor(Color.Red), alpha = 0.5f).color)

        val gradient = Brush.linearGradient(listOf(Color.Red, Color.Blue))
        val painted = merge(base, brush = gradient, alpha = 0.3f)
        assertEquals(gradient, painted.brush)
        assertEquals(0.3f, painted.alpha)
        // a colour never replaces a brush already set
        assertEquals(gradient, merge(painted, Color.Green).brush)
    }

    @Test
    fun lerpBlendsSpecifiedUnitsAndJumpsOtherwise() {
        assertEquals(sp(12.5f), TextStyles.lerpUnitValue(0.25f, sp(10f), sp(20f)))
        assertEquals(0L, TextStyles.lerpUnitValue(0.4f, 0L, sp(20f)))
        assertEquals(sp(20f), TextStyles.lerpUnitValue(0.5f, 0L, sp(20f)))
        val e = assertThrows(IllegalArgumentException::class.java) { TextStyles.lerpUnitValue(0.5f, sp(1f), em(1f)) }
        assertEquals("Cannot perform operation for Sp and Em", e.message)
    }
}
