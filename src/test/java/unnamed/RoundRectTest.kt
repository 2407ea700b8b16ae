package unnamed

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test

class RoundRectTest {
    private fun radius(x: Float, y: Float) = (x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xFFFFFFFFL)

    @Test
    fun equalityAndTextForm() {
        val round = UniformRoundRect.create(0f, 0f, 10f, 20f, radius(2f, 2f))
        assertEquals(round, RoundRect(0f, 0f, 10f, 20f, radius(2f, 2f), radius(2f, 2f), radius(2f, 2f), radius(2f, 2f)))
        assertEquals(round.hashCode(), UniformRoundRect.create(0f, 0f, 10f, 20f, radius(2f, 2f)).hashCode())
        assertNotEquals(round, UniformRoundRect.create(-0f, 0f, 10f, 20f, radius(2f, 2f)))
        assertNotEquals(round, UniformRoundRect.create(0f, 0f, 10f, 20f, radius(2f, 1f)))

        assertEquals("RoundRect(rect=0.0, 0.0, 10.0, 20.0, radius=2.0)", round.toString())
        assertEquals("RoundRect(rect=0.0, 0.0, 10.0, 20.0, x=2.0, y=1.0)", UniformRoundRect.create(0f, 0f, 10f, 20f, radius(2f, 1f)).toString())
        assertEquals(
            "RoundRect(rect=1.5, 0.0, 10.0, 20.0, topLeft=CornerRadius.circular(2.0), topRight=CornerRadius.elliptical(3.0, 1.0), " +
                "bottomRight=CornerRadius.circular(0.0), bottomLeft=CornerRadius.circular(0.0))",
            RoundRect(1.5f, 0f, 10f, 20f, radius(2f, 2f), radius(3f, 1f), 0L, 0L).toString()
        )
    }
}
