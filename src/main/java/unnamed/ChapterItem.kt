package unnamed

import java.io.File

/**
 * One chapter of a text book: its title and html, the chapter's folder inside the archive, the archive
 * that holds its images (EPUB) and the folder of extracted images (MOBI).
 */
data class ChapterItem(
    val title: String,
    val html: String,
    val chapterDir: String,
    val archive: File?,
    val imageDir: File?,
)
