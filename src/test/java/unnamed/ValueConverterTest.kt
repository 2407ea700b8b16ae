package unnamed

import androidx.compose.ui.graphics.Color
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class ValueConverterTest {
    @Test
    fun falseIsUnspecifiedAndIntsAreArgbColours() {
        assertEquals(Color.Unspecified.value.toLong(), (ValueConverter.VALUE_CONVERTER.invoke(false) as LongWrapper).value)
        assertEquals(Color(0xFF112233).value.toLong(), (ValueConverter.VALUE_CONVERTER.invoke(0xFF112233.toInt()) as LongWrapper).value)
        assertNull(ValueConverter.NULL_CONVERTER.invoke(5))
    }
}
