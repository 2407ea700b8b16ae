/*
 * An LruCache whose capacity and entry sizes are both counted in kilobytes.
 */
package unnamed

import android.graphics.Bitmap
import android.util.LruCache

/** Decoded pages, sized in kilobytes. */
class LruBitmapMemory(maxKilobytes: Int) : LruCache<String, Bitmap>(maxKilobytes) {
    /**
     * This is integer division, so a bitmap under 1024 bytes counts as 0.
     */
    override fun sizeOf(key: String, value: Bitmap): Int = value.byteCount / 1024
}
