/*
 * Converts one semi-transparent sRGB color with ColorSpaceTransform and compares the result with
 * Compose's own Color.convert. It allows 2e-3 error on each color channel and 1e-3 on alpha.
 */
package unnamed

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.colorspace.ColorSpaces
import org.junit.Assert.assertEquals
import org.junit.Test

class ColorSpaceTransformTest {
    @Test
    fun convertsLikeComposeBetweenRgbSpaces() {
        val color = Color(0.8f, 0.3f, 0.1f, 0.5f)
        // same white point (D65), destination white D50, and both whites other than D50
        for (target in listOf(ColorSpaces.DisplayP3, ColorSpaces.ProPhotoRgb, ColorSpaces.Aces)) {
            // The packed ULong of the color is passed as a Long and the result is unpacked again,
            // so the color space must be carried inside the returned bits.
            val out = Color(ColorSpaceTransform(ColorSpaces.Srgb, target).convert(color.value.toLong()).toULong())
            val expected = color.convert(target)
            assertEquals(target, out.colorSpace)
            assertEquals(expected.red, out.red, 2e-3f)
            assertEquals(expected.green, out.green, 2e-3f)
            assertEquals(expected.blue, out.blue, 2e-3f)
            // Alpha has the tighter tolerance because it is expected to pass through unchanged.
            assertEquals(expected.alpha, out.alpha, 1e-3f)
        }
    }
}
