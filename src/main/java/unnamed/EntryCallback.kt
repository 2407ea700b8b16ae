/*
 * Opens one named entry of an open zip, passes its stream to callback and closes the stream
 * afterwards, even on error; kind is not read here.
 */
package unnamed

import java.io.InputStream
import java.util.zip.ZipFile

/** Hands the stream of one archive entry to [callback]; null when the entry is missing. */
class EntryCallback(val entryName: String, val kind: Int, val callback: Function1<InputStream, Any?>) : Function1<ZipFile, Any?> {
    override fun invoke(zip: ZipFile): Any? {
        val entry = zip.getEntry(entryName) ?: return null
        return zip.getInputStream(entry).use { callback.invoke(it) }
    }
}
