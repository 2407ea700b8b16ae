/*
 * Holds pager values as Compose state, so reads inside composition or snapshots track them.
 * PagerModel keeps the scroll position, the target and pending pages, the scroll direction and the
 * first visible page. ScrollPosition splits the position into a whole page and a fraction.
 */
package unnamed

import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.unit.Density

/** The pager values IntIndexProvider reads (PagerState keeps them internal). */
class PagerModel(
    @JvmField val scrollTracker: ScrollableState,
    @JvmField val density: Density,
    @JvmField val pageCount: Int,
    @JvmField val pageSize: Int,
) {
    @JvmField val position = ScrollPosition()
    @JvmField val targetPage = mutableIntStateOf(0)
    /** The page a programmatic scroll goes to, -1 when none. */
    @JvmField val pendingPage = mutableIntStateOf(-1)
    @JvmField val scrollingForward = mutableStateOf(false)
    /** The first visible page. */
    @JvmField var basePage = 0

    fun currentPage() = position.page.intValue
    fun pageSpan() = pageSize
    /**
     * Keeps a page within 0..pageCount-1; for example, 7 with 5 pages gives 4, and with 0 pages
     * every input gives 0.
     */
    fun clampPage(page: Int) = page.coerceIn(0, maxOf(pageCount - 1, 0))
}

/** The current page and the fraction of a page it is scrolled by. */
class ScrollPosition {
    @JvmField val page = mutableIntStateOf(0)
    @JvmField val pageOffset = mutableFloatStateOf(0f)
}
