package unnamed

import android.text.Annotation
import android.text.Spanned
import java.util.ArrayList

class ClipboardTextSuspendLambda(
    private val textFieldState: TextFieldState,
    private val resumeCase: Int
) {
    suspend operator fun invoke(argument: Any?) {
        when (resumeCase) {
            0 -> {
                textFieldState.prepare()
                // With no pending data this returns without calling pendingHandler.
                val pendingData = TextFieldState.pendingData(textFieldState) ?: return
                val clipboardText = pendingData.first as String
                val pasteRequestId = (pendingData.second as TextRange).value
                val clipEntry = textFieldState.pendingHandler
                clipEntry?.onPending(clipboardText, pasteRequestId)
            }

            1 -> {
                // Cut: put the selected text on the clipboard and remove it from the field
                var savedText: AnnotatedText? = null

                // Cut only acts on a non-collapsed selection in a focused field. Otherwise
                // savedText stays null and the clipboard is left untouched.
                if (!TextRange.collapsed(textFieldState.text().selection) && textFieldState.isFocused()) {
                    savedText = StateHelper.getSelectedText(textFieldState.text())

                    val beforeText = StateHelper.getTextBeforeSelection(textFieldState.text(), textFieldState.text().text.text.length)
                    val afterText = StateHelper.getTextAfterSelection(textFieldState.text(), textFieldState.text().text.text.length)

                    val builder = RichTextBuilder(beforeText)
                    builder.append(afterText)
                    val combined = builder.build()

                    // The cursor goes to the selection start whichever way the selection runs. For
                    // example, "abcdef" with selection 4..2 becomes "abef", cursor 2, and "cd"
                    // goes to the clipboard.
                    val selEnd = TextRange.min(textFieldState.text().selection)
                    val cursor = selEnd
                    val newValue = TextFieldState.buildValue(combined, TextRangeFactory.create(cursor, cursor))

                    textFieldState.callback.invoke(newValue)
                    textFieldState.setHandleState(HandleState.None)
                    textFieldState.editor.editing = true
                }

                // The clipboard is written only after the field has already been updated, and only
                // when text was actually cut.
                savedText?.let { selected ->
                    textFieldState.clipboard?.let { (it as AndroidClipboard).setClip(ClipUtils.toClipEntry(selected)) }
                }
            }

            else -> {
                // Paste: insert the clipboard text in place of the selection
                val clipboard = textFieldState.clipboard ?: return
                val clipData = (clipboard as AndroidClipboard).platform.manager.primaryClip ?: return
                val clip = ClipContent(clipData)
                // Only the first clip item is pasted. The paste is silently dropped when there is
                // no clip, no item or no text.
                val item = clip.clipData.getItemAt(0) ?: return
                val charSequence = item.text ?: return

                val copiedText = if (charSequence !is Spanned) {
                    AnnotatedText(charSequence.toString())
                } else {
                    val annotations = charSequence.getSpans(0, charSequence.length, Annotation::class.java)
                    val ranges = ArrayList<SpanRange>()
                    for (ann in annotations) {
                        // Annotations with any other key are skipped, so their ranges carry no
                        // style.
                        if (ann.key == "androidx.compose.text.SpanStyle") {
                            val start = charSequence.getSpanStart(ann)
                            val end = charSequence.getSpanEnd(ann)
                            val serialized = ann.value
                            val reader = ParcelReader(serialized)
                            val parcel = reader.parcel
                            var textColor = LongWrapper.unspecified
                            var textAlign = TextUnitHolder.unspecified
                            var fontWeight: FontWeightSpec? = null
                            var fontStyle: FontStyleSpec? = null
                            var fontSynthesis: FontSynthesisSpec? = null
                            var fontFamily: String? = null
                            var bgColor = TextUnitHolder.unspecified
                            var fontSize: FontSizeSpec? = null
                            var shadowOffset: ShadowOffset? = null
                            var shadowColor = LongWrapper.unspecified
                            var textDecoration: TextDecoration? = null
                            var shadow: ShadowSpec? = null

                            // Parse TLV parcels
                            while (parcel.dataAvail() > 1) {
                                // Each tag is one byte followed by its payload. A break here
                                // leaves the while loop, so a truncated payload stops parsing and
                                // keeps the fields read so far. Unknown tags consume only their
                                // tag byte.
                                val tag = parcel.readByte().toInt()
                                when (tag) {
                                    1 -> {
                                        // Every size check equals the payload length its readers
                                        // take. For example, tag 12 needs 8 bytes of colour plus
                                        // three 4-byte floats, which is 20.
                                        if (parcel.dataAvail() < 8) break
                                        textColor = reader.readPackedLong()
                                    }
                                    2 -> {
                                        if (parcel.dataAvail() < 5) break
                                        textAlign = reader.readTextUnit()
                                    }
                                    3 -> {
                                        if (parcel.dataAvail() >= 4) fontWeight = FontWeightSpec(parcel.readInt())
                                        else break
                                    }
                                    4 -> {
                                        if (parcel.dataAvail() < 1) break
                                        // Any byte other than 1 maps to 0.
                                        fontStyle = FontStyleSpec(if (parcel.readByte().toInt() == 1) 1 else 0)
                                    }
                                    5 -> {
                                        if (parcel.dataAvail() < 1) break
                                        val v = parcel.readByte().toInt()
                                        // Unrecognised values fall back to 0, the same as value 0.
                                        fontSynthesis = FontSynthesisSpec(when (v) {
                                            0 -> 0
                                            1 -> 0xFFFF
                                            2 -> 1
                                            3 -> 2
                                            else -> 0
                                        })
                                    }
                                    6 -> {
                                        // This is the only tag read without a size check first.
                                        val fam = parcel.readString()
                                        fontFamily = fam
                                    }
                                    7 -> {
                                        if (parcel.dataAvail() < 5) break
                                        bgColor = reader.readTextUnit()
                                    }
                                    8 -> {
                                        if (parcel.dataAvail() >= 4) fontSize = FontSizeSpec(parcel.readFloat())
                                        else break
                                    }
                                    9 -> {
                                        if (parcel.dataAvail() >= 8) {
                                            val v1 = parcel.readFloat()
                                            val v2 = parcel.readFloat()
                                            shadowOffset = ShadowOffset(v1, v2)
                                        } else break
                                    }
                                    10 -> {
                                        if (parcel.dataAvail() < 8) break
                                        shadowColor = reader.readPackedLong()
                                    }
                                    11 -> {
                                        if (parcel.dataAvail() < 4) break
                                        val mask = parcel.readInt()
                                        // Bit value 2 selects under and bit value 1 selects over.
                                        // Both bits combine the two masks with or; neither bit
                                        // gives none.
                                        val hasUnder = (mask and 2) != 0
                                        val hasOver = (mask and 1) != 0
                                        textDecoration = TextDecoration.under
                                        if (hasUnder && hasOver) {
                                            textDecoration = listOf(TextDecoration.under, TextDecoration.over).fold(0) { acc, d -> acc or d.mask }.let { TextDecoration(it) }
                                        } else if (!hasUnder) {
                                            textDecoration = if (hasOver) TextDecoration.over else TextDecoration.none
                                        }
                                    }
                                    12 -> {
                                        if (parcel.dataAvail() >= 20) {
                                            val shadowColor2 = reader.readPackedLong()
                                            val dx = parcel.readFloat()
                                            val dy = parcel.readFloat()
                                            // Packs dx into the high 32 bits and dy into the low
                                            // 32 bits. For example, dx 1.0f and dy 2.0f give
                                            // 0x3F80000040000000.
                                            val offset = (dx.toRawBits().toLong() shl 32) or (dy.toRawBits().toLong() and 0xFFFFFFFFL)
                                            val radius = parcel.readFloat()
                                            shadow = ShadowSpec(radius, shadowColor2, offset)
                                        } else break
                                    }
                                    else -> {}
                                }
                            }
                            val style = SpanStyleSpec(
                                textColor, textAlign, fontWeight, fontStyle, fontSynthesis,
                                null, fontFamily, bgColor, fontSize,
                                shadowOffset, null, shadowColor, textDecoration, shadow, 49152
                            )
                            ranges.add(SpanRange(start, end, style))
                        }
                    }
                    // An empty range list is passed as null.
                    AnnotatedText(
                        if (ranges.isEmpty()) null else ranges,
                        charSequence.toString()
                    )
                }

                // The clipboard is read even when the field is unfocused, but the field changes
                // only when it is focused.
                if (textFieldState.isFocused()) {
                    val beforeText = StateHelper.getTextBeforeSelection(textFieldState.text(), textFieldState.text().text.text.length)
                    val builder = RichTextBuilder(beforeText)
                    builder.append(copiedText)
                    val mergedAfter = builder.build()

                    val afterText = StateHelper.getTextAfterSelection(textFieldState.text(), textFieldState.text().text.text.length)
                    val builder2 = RichTextBuilder(mergedAfter)
                    builder2.append(afterText)
                    val combined = builder2.build()

                    // The pasted text replaces the selection, and the cursor ends after it. For
                    // example, "abcdef" with selection 2..4 and paste "XYZ" gives "abXYZef" with
                    // the cursor at 5.
                    val selEnd = TextRange.min(textFieldState.text().selection) + copiedText.text.length
                    val newValue = TextFieldState.buildValue(combined, TextRangeFactory.create(selEnd, selEnd))
                    textFieldState.callback.invoke(newValue)
                    textFieldState.setHandleState(HandleState.None)
                    textFieldState.editor.editing = true
                }
            }
        }
    }
}
