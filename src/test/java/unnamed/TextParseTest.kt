package unnamed

import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import java.io.File

class TextParseTest {
    @get:Rule
    val tmp = TemporaryFolder()

    private fun text(block: Any?) = when (block) {
        is ParagraphBlock -> block.text
        is HeadingBlock -> block.text
        is ListItemBlock -> block.text
        is Quote -> block.content
        else -> throw AssertionError("not a text block: $block")
    }

    @Test
    fun entitiesDecodeNamedThenNumericThenAmp() {
        val blocks = ContentRenderer.parseHtml("<p>&amp;lt; &#65; &#x42; &amp;#60; &#1114112; &quot;q&quot;&nbsp;x</p>", "", null, null)
        assertEquals("&lt; A B &#60; &#1114112; \"q\" x", text(blocks.single()).text)
    }

    @Test
    fun markdownSpansAndHtmlInlineTags() {
        val md = text(ContentRenderer.parseMarkdown("**b** *i* `c` **open").single())
        assertEquals("b i c **open", md.text)
        val styles = md.spanStyles.map { Triple(it.start, it.end, it.item) }
        assertEquals(FontWeight.Bold, styles[0].third.fontWeight)
        assertEquals(0 to 1, styles[0].first to styles[0].second)
        assertEquals(FontStyle.Italic, styles[1].third.fontStyle)
        assertEquals(FontFamily.Monospace, styles[2].third.fontFamily)
        assertEquals(3, styles.size)

        val html = ContentRenderer.parseHtmlInline("a <strong>b</strong> <em>i</em> <a href=\"x\">l</a> <span>s</span><br/>")
        assertEquals("a b i l s\n", html.text)
        assertEquals(listOf(2 to 3, 4 to 5, 6 to 7), html.spanStyles.map { it.start to it.end })
        assertEquals(ContentRenderer.colorAccent, html.spanStyles[2].item.color.value.toLong())
    }

    @Test
    fun markdownBlocksFencesAndNumbers() {
        val blocks = ContentRenderer.parseMarkdown("# T\n#No\n> q\n- a\n3. c\n\n---\n```kt\n  x\n\ny  \n```\nafter\n```\nopen")
        assertEquals(listOf(HeadingBlock::class, ParagraphBlock::class, Quote::class, ListItemBlock::class, ListItemBlock::class,
            EmptyBlock::class, RuleBlock::class, CodeBlock::class, ParagraphBlock::class, CodeBlock::class), blocks.map { it!!::class })
        assertEquals(3, (blocks[4] as ListItemBlock).number)
        assertEquals("  x\n\ny", (blocks[7] as CodeBlock).code)
        assertEquals("open", (blocks[9] as CodeBlock).code)
    }

    @Test
    fun htmlListsCountOnlyItemsWithText() {
        val blocks = ContentRenderer.parseHtml("<h2>H</h3><ol><li>a</li><li> </li><li>b</li></ol><ul><li>u</li></ul><hr/><pre><b>c</b></pre>", "", null, null)
        val items = blocks.filterIsInstance<ListItemBlock>().map { Triple(it.text.text, it.ordered, it.number) }
        assertEquals(listOf(Triple("a", true, 1), Triple("b", true, 2), Triple("u", false, 0)), items)
        assertEquals("c", (blocks.last() as CodeBlock).code)
        assertEquals(0, blocks.filterIsInstance<HeadingBlock>().size)
    }

    @Test
    fun imageSourcesResolveInsideTheBook() {
        val epub = tmp.newFile("book.epub")
        val epubImages = ContentRenderer.parseHtml("<img src=\"../img/a%20b.png#f\"/><p>x <img src='/c.png'/></p><img src=\"../../../up.png\">", "OEBPS/text", epub, null)
        assertEquals(listOf(ImageBlock(epub, "OEBPS/img/a b.png"), ImageBlock(epub, "c.png"), ImageBlock(epub, "up.png")),
            epubImages)

        val extracted = tmp.newFolder("azw3_images_book")
        val inside = File(extracted, "resource00002.jpg").apply { writeText("") }
        tmp.newFile("resource_out.png")
        val mobi = ContentRenderer.parseHtml("<img recindex=\"3\"><img src=\"resource00002.jpg\"><img src=\"resource_x/../../resource_out.png\"><img recindex=\"0\">", "", null, extracted)
        assertEquals(listOf(ImageBlock(null, inside.absolutePath), ImageBlock(null, inside.absolutePath), ImageBlock(null, "resource_x/../../resource_out.png")), mobi)
    }
}
