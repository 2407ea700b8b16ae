/*
 * Returns an archive's image entry names. Directories, __MACOSX entries and names whose last
 * segment starts with a dot are dropped. Extensions match imageExtensions without regard to case,
 * and the names are sorted by naturalOrder.
 */
package unnamed

import java.util.zip.ZipFile

/** The image entries of an archive in reading order, or null when it holds none. */
class ZipCallback(val kind: Int) : Function1<ZipFile, List<String>?> {
    override fun invoke(zip: ZipFile): List<String>? = zip.entries().toList()
        .filter { e ->
            val name = e.name
            !e.isDirectory && !name.startsWith("__MACOSX/") && !name.substringAfterLast('/').startsWith(".") &&
                imageExtensions.any { name.lowercase().endsWith(it) }
        }
        .map { it.name }
        .sortedWith(naturalOrder)
        .ifEmpty { null }
}
