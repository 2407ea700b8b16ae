/*
 * Checks that MobiParser.parseMobiFile turns a MOBI fixture into ordered pages: a metadata text
 * page, text pages with entities decoded, and an extracted image page. A truncated file must give
 * null.
 */
package com.jalmero.reader

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/** The fixtures were made here by calibre's ebook-convert from our own html and an 8x8 image (record 0's padding cut). */
@RunWith(RobolectricTestRunner::class)
class MobiParserTest {
    @get:Rule
    val tmp = TemporaryFolder()

    /**
     * Copies the named resource into the temporary folder; extracted images land beside it in
     * mobi_images.
     */
    private fun fixture(name: String) = File(tmp.root, name).apply {
        writeBytes(MobiParserTest::class.java.getResourceAsStream("/mobi/$name")!!.readBytes())
    }

    /**
     * copyOf pads with zeros when the file is shorter than n.
     */
    private fun head(file: File, n: Int) = file.readBytes().copyOf(n)

    @Test
    fun mobiGivesMetadataTextAndImagePages() = runBlocking {
        val pages = MobiParser.parseMobiFile(fixture("book.mobi"))
        val image = File(tmp.root, "mobi_images/resource00000.jpg")
        assertEquals(listOf(PageItem("书名：测试之书\n作者：作者甲", null), PageItem("第一页的文字 & \"引号\"", null),
            PageItem(null, image.path), PageItem("最后一段。", null)), pages)
        // FF D8, the JPEG start marker, read as the signed bytes -1 and -40.
        assertArrayEquals(byteArrayOf(-1, -40), head(image, 2))
    }

    @Test
    fun corruptFileGivesNull() = runBlocking {
        val bad = File(tmp.root, "bad.mobi").apply { writeBytes(head(fixture("book.mobi"), 700)) }
        assertNull(MobiParser.parseMobiFile(bad))
    }
}
