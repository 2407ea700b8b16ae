/*
 * Drives a text-field clipboard action through a cut and then a paste. The fake Clipboard keeps
 * the cut entry in a field but exposes the real Robolectric ClipboardManager as its native
 * clipboard. Every edit the field reports is appended to `values`, so each assertion reads the
 * latest value from the end of that list. The paste half puts a styled Annotation span on the
 * system clip and checks that it comes back as a Compose SpanStyle over the inserted text.
 */
package unnamed

import android.content.ClipData
import android.content.ClipboardManager
import android.os.Parcel
import android.text.Annotation
import android.text.SpannableString
import android.util.Base64
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ClipEntry
import androidx.compose.ui.platform.Clipboard
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ClipboardTextSuspendLambdaTest {
    /**
     * Paste reads from this manager rather than from `entry`: after the cut, `entry` still holds
     * "cd", yet the paste inserts "XYZ".
     */
    private val manager = ApplicationProvider.getApplicationContext<android.content.Context>().getSystemService(ClipboardManager::class.java)!!
    private var entry: ClipEntry? = null
    private val clipboard = object : Clipboard {
        override suspend fun getClipEntry() = entry
        override suspend fun setClipEntry(clipEntry: ClipEntry?) { entry = clipEntry }
        override val nativeClipboard get() = manager
    }
    private val values = mutableListOf<TextFieldValue>()

    /**
     * Every field starts focused over "abcdef" with the fake clipboard attached; the callback
     * records each new value.
     */
    private fun field(start: Int, end: Int) =
        TextFieldState(TextFieldValue("abcdef", TextRange(start, end))) { values += it }.also { it.focused = true; it.clipboard = clipboard }

    @Test
    fun cutThenPasteStyledSpan() = runBlocking {
        // The selection is reversed (4 to 2), yet the cut still removes "cd" and puts the caret at
        // 2, so the ends are ordered before use.
        val cut = field(4, 2)
        // The second argument picks the action; this test uses 1 for cut and 2 for paste.
        ClipboardTextSuspendLambda(cut, 1)(null)
        assertEquals(TextFieldValue("abef", TextRange(2)), values.last())
        assertEquals("cd", entry!!.clipData.getItemAt(0).text)
        // After a cut the selection handles are hidden and the editor stays in editing mode.
        assertTrue(cut.handleState == HandleState.None && cut.editor.editing)

        // The parcel is a run of tag bytes, each followed by its value; the expected SpanStyle
        // below lists the same values that are written here.
        val parcel = Parcel.obtain().apply {
            writeByte(1); writeLong(Color.Red.value.toLong())
            writeByte(2); writeByte(1); writeFloat(20f) // font size
            writeByte(3); writeInt(700)
            writeByte(7); writeByte(2); writeFloat(0.5f) // letter spacing
            writeByte(8); writeFloat(0.25f) // baseline shift
            writeByte(10); writeLong(Color.Blue.value.toLong()) // background
            writeByte(11); writeInt(2) // line-through
        }
        val text = SpannableString("XYZ")
        // The span covers only "XY" (0 to 2) of the clip text, so the test also checks that the
        // span keeps its bounds.
        text.setSpan(Annotation("androidx.compose.text.SpanStyle", Base64.encodeToString(parcel.marshall(), Base64.DEFAULT)), 0, 2, 0)
        manager.setPrimaryClip(ClipData.newPlainText("styled", text))
        // Pasting over 2..4 replaces "cd": "ab" + "XYZ" + "ef", with the caret at 2 + 3 = 5.
        ClipboardTextSuspendLambda(field(2, 4), 2)(null)

        val pasted = values.last()
        assertEquals("abXYZef", pasted.text)
        assertEquals(TextRange(5), pasted.selection)
        val style = SpanStyle(
            color = Color.Red, fontSize = 20.sp, fontWeight = FontWeight.Bold, letterSpacing = 0.5.em, baselineShift = BaselineShift(0.25f),
            background = Color.Blue, textDecoration = TextDecoration.LineThrough,
        )
        // The span moves by the insertion point, from 0..2 in the clip to 2..4 in the field.
        assertEquals(listOf(AnnotatedString.Range(style, 2, 4)), pasted.annotatedString.spanStyles)
    }
}
