/*
 * The kinds of block a text page is built from, as immutable values: heading, paragraph and list
 * items carry styled text, a code block plain text, an image block a path, while the rule and
 * empty blocks carry nothing and so are single shared objects.
 */
package unnamed

import androidx.compose.ui.text.AnnotatedString
import java.io.File

/** One block of a text page, shown by ContentRenderer.ContentBlockView (Quote is the quote block). */
abstract class ContentBlock

data class HeadingBlock(@JvmField val level: Int, @JvmField val text: AnnotatedString) : ContentBlock()

data class ParagraphBlock(@JvmField val text: AnnotatedString) : ContentBlock()

data class CodeBlock(@JvmField val code: String) : ContentBlock()

data class ListItemBlock(@JvmField val text: AnnotatedString, @JvmField val ordered: Boolean, @JvmField val number: Int) : ContentBlock()

/** An image at path: absolute when dir is null, else inside dir, a folder or the book's archive (EPUB). */
data class ImageBlock(@JvmField val dir: File?, @JvmField val path: String) : ContentBlock()

object RuleBlock : ContentBlock()

object EmptyBlock : ContentBlock()
