/*
 * Runs one of three clipboard actions on a TextFieldState, chosen by resumeCase when the object is
 * built: case 0 passes pending data to a handler, case 1 cuts the selection, and any other value
 * pastes. Cut and paste read the field's current value through text() and rebuild it as the text
 * before the selection, then any new text, then the text after the selection. They then push the
 * result through callback, reset the handle state to None and set editor.editing. Pasting turns
 * the clip's first item into an AnnotatedString, rebuilding SpanStyle ranges from Annotation spans
 * whose values are parsed as tag-prefixed fields.
 */
package unnamed

import android.content.ClipData
import android.text.Annotation
import android.text.Spanned
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.platform.ClipEntry
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontSynthesis
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.getSelectedText
import androidx.compose.ui.text.input.getTextAfterSelection
import androidx.compose.ui.text.input.getTextBeforeSelection
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextGeometricTransform
import androidx.compose.ui.unit.TextUnit
import java.util.ArrayList

class ClipboardTextSuspendLambda(
    private val textFieldState: TextFieldState,
    private val resumeCase: Int
) {
    /**
     * argument is never read; the action depends only on resumeCase.
     */
    suspend operator fun invoke(argument: Any?) {
        when (resumeCase) {
            0 -> {
                textFieldState.prepare()
                // prepare() runs first; when pendingData gives null the call ends without reaching
                // the handler.
                val pendingData = TextFieldState.pendingData(textFieldState) ?: return
                val clipboardText = pendingData.first as String
                // Packs the range into one Long with start in the high 32 bits and end in the low
                // 32; the mask stops a negative end from sign-filling the high half. For start 2
                // and end 5 the value is 8589934597.
                val pasteRequestId = (pendingData.second as TextRange).let { (it.start.toLong() shl 32) or (it.end.toLong() and 0xFFFFFFFFL) }
                val handler = textFieldState.pendingHandler
                // Nothing happens if no handler is set.
                handler?.onPending(clipboardText, pasteRequestId)
            }

            1 -> {
                // Cut: put the selected text on the clipboard and remove it from the field
                var savedText: AnnotatedString? = null

                // Cutting needs a non-empty selection and focus; otherwise savedText stays null
                // and the clipboard is left alone.
                if (!textFieldState.text().selection.collapsed && textFieldState.isFocused()) {
                    savedText = textFieldState.text().getSelectedText()

                    // Passing the full text length as the limit takes everything on each side of
                    // the selection.
                    val beforeText = textFieldState.text().getTextBeforeSelection(textFieldState.text().annotatedString.text.length)
                    val afterText = textFieldState.text().getTextAfterSelection(textFieldState.text().annotatedString.text.length)

                    val builder = AnnotatedString.Builder(beforeText)
                    builder.append(afterText)
                    val combined = builder.toAnnotatedString()

                    // selection.min is used, so a backwards selection gives the same result. For
                    // "hello" with selection 1..3, before is "h", after is "lo", the field becomes
                    // "hlo" and the cursor sits at 1.
                    val cursor = textFieldState.text().selection.min
                    val newValue = TextFieldState.buildValue(combined, TextRange(cursor, cursor))

                    textFieldState.callback.invoke(newValue)
                    textFieldState.setHandleState(HandleState.None)
                    textFieldState.editor.editing = true
                }

                // The clipboard is written after the field update, and only when text was cut; a
                // null clipboard skips the write.
                savedText?.let { selected ->
                    textFieldState.clipboard?.let { it.setClipEntry(ClipEntry(ClipData.newPlainText("plain text", selected.text))) }
                }
            }

            else -> {
                // Paste: insert the clipboard text in place of the selection
                val clipboard = textFieldState.clipboard ?: return
                // A missing clipboard, primary clip, first item or item text ends the paste with
                // no change to the field.
                val clipData = clipboard.nativeClipboard.primaryClip ?: return
                val clip = ClipEntry(clipData)
                val item = clip.clipData.getItemAt(0) ?: return
                val charSequence = item.text ?: return

                // Plain text carries no styling; only Spanned text is scanned for style
                // annotations.
                val copiedText = if (charSequence !is Spanned) {
                    AnnotatedString(charSequence.toString())
                } else {
                    // Only Annotation spans are read, and of those only the ones keyed with the
                    // SpanStyle name; each becomes one range over that span's own start and end.
                    val annotations = charSequence.getSpans(0, charSequence.length, Annotation::class.java)
                    val ranges = ArrayList<AnnotatedString.Range<SpanStyle>>()
                    for (ann in annotations) {
                        if (ann.key == "androidx.compose.text.SpanStyle") {
                            val start = charSequence.getSpanStart(ann)
                            val end = charSequence.getSpanEnd(ann)
                            val serialized = ann.value
                            val reader = ParcelReader(serialized)
                            val parcel = reader.parcel
                            // Every attribute starts unspecified or null, so a tag absent from the
                            // data leaves that attribute unset in the resulting SpanStyle.
                            var textColor = Color.Unspecified
                            var fontSize = TextUnit.Unspecified
                            var fontWeight: FontWeight? = null
                            var fontStyle: FontStyle? = null
                            var fontSynthesis: FontSynthesis? = null
                            var fontFeatureSettings: String? = null
                            var letterSpacing = TextUnit.Unspecified
                            var baselineShift: BaselineShift? = null
                            var textGeometricTransform: TextGeometricTransform? = null
                            var background = Color.Unspecified
                            var textDecoration: TextDecoration? = null
                            var shadow: Shadow? = null

                            // Parse TLV parcels
                            while (parcel.dataAvail() > 1) {
                                // Each field is a one-byte tag followed by its payload, and the
                                // loop runs only while at least two bytes remain. A failed size
                                // check breaks out of the whole while loop, keeping fields already
                                // read and dropping later ones. An unknown tag consumes no
                                // payload, so the next byte is read as a tag.
                                val tag = parcel.readByte().toInt()
                                when (tag) {
                                    1 -> {
                                        // A colour needs 8 bytes; background at tag 10 uses the
                                        // same size.
                                        if (parcel.dataAvail() < 8) break
                                        textColor = reader.readColor()
                                    }
                                    2 -> {
                                        // A text unit needs 5 bytes; letter spacing at tag 7 uses
                                        // the same size.
                                        if (parcel.dataAvail() < 5) break
                                        fontSize = reader.readTextUnit()
                                    }
                                    3 -> {
                                        if (parcel.dataAvail() >= 4) fontWeight = FontWeight(parcel.readInt())
                                        else break
                                    }
                                    4 -> {
                                        if (parcel.dataAvail() < 1) break
                                        // Byte 1 gives FontStyle(1); any other byte gives
                                        // FontStyle(0).
                                        fontStyle = FontStyle(if (parcel.readByte().toInt() == 1) 1 else 0)
                                    }
                                    5 -> {
                                        if (parcel.dataAvail() < 1) break
                                        val synthesis = parcel.readByte().toInt()
                                        // Unrecognised values fall back to None, the same as value 0.
                                        fontSynthesis = when (synthesis) {
                                            0 -> FontSynthesis.None
                                            1 -> FontSynthesis.All
                                            2 -> FontSynthesis.Weight
                                            3 -> FontSynthesis.Style
                                            else -> FontSynthesis.None
                                        }
                                    }
                                    6 -> {
                                        fontFeatureSettings = parcel.readString()
                                    }
                                    7 -> {
                                        if (parcel.dataAvail() < 5) break
                                        letterSpacing = reader.readTextUnit()
                                    }
                                    8 -> {
                                        if (parcel.dataAvail() >= 4) baselineShift = BaselineShift(parcel.readFloat())
                                        else break
                                    }
                                    9 -> {
                                        // The 8 bytes hold two floats, scale first and then skew.
                                        if (parcel.dataAvail() >= 8) {
                                            val scaleX = parcel.readFloat()
                                            val skewX = parcel.readFloat()
                                            textGeometricTransform = TextGeometricTransform(scaleX, skewX)
                                        } else break
                                    }
                                    10 -> {
                                        if (parcel.dataAvail() < 8) break
                                        background = reader.readColor()
                                    }
                                    11 -> {
                                        if (parcel.dataAvail() < 4) break
                                        val mask = parcel.readInt()
                                        // Bit value 2 selects line-through and bit value 1 selects underline.
                                        // Both bits combine the two masks with or; neither bit
                                        // gives none.
                                        val hasLineThrough = (mask and 2) != 0
                                        val hasUnderline = (mask and 1) != 0
                                        // Starting from LineThrough already covers the
                                        // line-through-only case. Mask 2 keeps it, mask 3 combines
                                        // both, mask 1 gives Underline and mask 0 gives None.
                                        textDecoration = TextDecoration.LineThrough
                                        if (hasLineThrough && hasUnderline) {
                                            textDecoration = TextDecoration.combine(listOf(TextDecoration.LineThrough, TextDecoration.Underline))
                                        } else if (!hasLineThrough) {
                                            textDecoration = if (hasUnderline) TextDecoration.Underline else TextDecoration.None
                                        }
                                    }
                                    12 -> {
                                        // The 20 bytes cover an 8-byte colour and three 4-byte
                                        // floats: dx, dy and radius.
                                        if (parcel.dataAvail() >= 20) {
                                            val shadowColor = reader.readColor()
                                            val dx = parcel.readFloat()
                                            val dy = parcel.readFloat()
                                            // Packs the raw float bits with dx in the high half
                                            // and dy in the low half, the layout Offset's packed
                                            // constructor reads back as (dx, dy).
                                            val offset = (dx.toRawBits().toLong() shl 32) or (dy.toRawBits().toLong() and 0xFFFFFFFFL)
                                            val radius = parcel.readFloat()
                                            shadow = Shadow(shadowColor, Offset(offset), radius)
                                        } else break
                                    }
                                    else -> {}
                                }
                            }
                            // The two nulls fill the font family and locale list slots, which no
                            // tag sets.
                            val style = SpanStyle(
                                textColor, fontSize, fontWeight, fontStyle, fontSynthesis,
                                null, fontFeatureSettings, letterSpacing, baselineShift,
                                textGeometricTransform, null, background, textDecoration, shadow
                            )
                            ranges.add(AnnotatedString.Range(style, start, end))
                        }
                    }
                    // The pasted text keeps only these rebuilt SpanStyle ranges; no other span in
                    // the clip is carried over.
                    AnnotatedString(
                        charSequence.toString(),
                        ranges
                    )
                }

                // An unfocused field ignores the paste, although the clip has already been read
                // and parsed.
                if (textFieldState.isFocused()) {
                    val beforeText = textFieldState.text().getTextBeforeSelection(textFieldState.text().annotatedString.text.length)
                    val builder = AnnotatedString.Builder(beforeText)
                    builder.append(copiedText)
                    val beforeAndPasted = builder.toAnnotatedString()

                    val afterText = textFieldState.text().getTextAfterSelection(textFieldState.text().annotatedString.text.length)
                    val builder2 = AnnotatedString.Builder(beforeAndPasted)
                    builder2.append(afterText)
                    val combined = builder2.toAnnotatedString()

                    // The cursor ends just after the inserted text. For "abcd" with selection 1..3
                    // and "XY" pasted, the field becomes "aXYd" and the cursor sits at 3.
                    val cursor = textFieldState.text().selection.min + copiedText.text.length
                    val newValue = TextFieldState.buildValue(combined, TextRange(cursor, cursor))
                    textFieldState.callback.invoke(newValue)
                    textFieldState.setHandleState(HandleState.None)
                    textFieldState.editor.editing = true
                }
            }
        }
    }
}
