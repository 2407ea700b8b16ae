/*
 * Rebuilds a Parcel from a Base64 string and reads span-style values from it in sequence. Reads
 * must follow the order in which the values were written.
 */
package unnamed

import android.os.Parcel
import android.util.Base64
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType

/** The Parcel of a span style put on the clipboard as Base64 text. */
class ParcelReader(serialized: String) {
    val parcel: Parcel = Parcel.obtain().apply {
        val bytes = Base64.decode(serialized, Base64.DEFAULT)
        unmarshall(bytes, 0, bytes.size)
        // unmarshall leaves the position at the end of the data, so without this rewind every read
        // would start past it.
        setDataPosition(0)
    }

    /**
     * Reads eight bytes as the packed colour bits.
     */
    fun readColor() = Color(parcel.readLong().toULong())

    /** A type byte (1 sp, 2 em) then the value; any other type has no value. */
    fun readTextUnit(): TextUnit = when (parcel.readByte().toInt()) {
        1 -> TextUnit(parcel.readFloat(), TextUnitType.Sp)
        2 -> TextUnit(parcel.readFloat(), TextUnitType.Em)
        else -> TextUnit.Unspecified
    }
}
