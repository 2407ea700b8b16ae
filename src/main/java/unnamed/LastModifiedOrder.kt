/*
 * Orders files by last-modified time, ascending; files with equal times compare as equal.
 */
package unnamed

import java.io.File

/** Oldest file first (cache hits touch their file, so this deletes the least recently used). */
class LastModifiedOrder(val kind: Int) : Comparator<File> {
    override fun compare(a: File, b: File): Int = a.lastModified().compareTo(b.lastModified())
}
