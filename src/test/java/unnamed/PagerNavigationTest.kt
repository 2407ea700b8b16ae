/*
 * Checks page and index choices for pager and lazy-list navigation. `pager` builds a five-page
 * model of 200 px pages whose scrolling flag is fixed. IntIndexProvider's second argument picks
 * which page rule applies, and the test moves offset, direction, base page and pending page to
 * reach each branch. `fake` answers layout-info interfaces with dynamic proxies, so the
 * adjacent-index helpers see only the visible items they read.
 */
package unnamed

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.foundation.lazy.LazyListLayoutInfo
import androidx.compose.foundation.lazy.grid.LazyGridItemInfo
import androidx.compose.foundation.lazy.grid.LazyGridLayoutInfo
import androidx.compose.ui.unit.Density
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Test

class PagerNavigationTest {
    /**
     * The wrapper delegates everything to a pass-through ScrollableState except
     * isScrollInProgress, which stays at the value given.
     */
    private fun pager(scrolling: Boolean) = PagerModel(
        ScrollableState { it }.let { state ->
            object : ScrollableState by state {
                override val isScrollInProgress = scrolling
            }
        },
        Density(1f), pageCount = 5, pageSize = 200,
    )

    @Test
    fun targetPageWhileScrolling() {
        val idle = pager(scrolling = false).apply { position.page.intValue = 2; targetPage.intValue = 4 }
        assertEquals(2, IntIndexProvider(idle, 2).invoke())
        // While idle, both modes return the current page, 2.
        assertEquals(2, IntIndexProvider(idle, 3).invoke())

        val moving = pager(scrolling = true).apply { position.page.intValue = 2; targetPage.intValue = 4; basePage = 2 }
        // While scrolling, mode 2 returns the target page, 4.
        assertEquals(4, IntIndexProvider(moving, 2).invoke())
        // below the threshold (56 px of a 200 px page) the current page stays
        moving.position.pageOffset.floatValue = 0.2f
        assertEquals(2, IntIndexProvider(moving, 3).invoke())
        // 0.3 of 200 px is 60 px, past the threshold, but the page still stays at 2 until
        // scrollingForward is set.
        moving.position.pageOffset.floatValue = 0.3f
        assertEquals(2, IntIndexProvider(moving, 3).invoke())
        moving.scrollingForward.value = true
        // Moving forward gives basePage + 1, which is 3.
        assertEquals(3, IntIndexProvider(moving, 3).invoke())
        moving.basePage = 4
        assertEquals(4, IntIndexProvider(moving, 3).invoke()) // clamped to the last page
        moving.pendingPage.intValue = 1
        // A set pending page takes priority over every other rule.
        assertEquals(1, IntIndexProvider(moving, 3).invoke())
    }

    /**
     * Each interface method is answered by name from the given pairs; any method that is not
     * listed returns null.
     */
    private inline fun <reified T> fake(vararg values: Pair<String, Any>): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, _ ->
            values.toMap()[m.name]
        } as T

    @Test
    fun adjacentIndicesPastTheVisibleItems() {
        val list = fake<LazyListLayoutInfo>("getVisibleItemsInfo" to (4..7).map { fake<LazyListItemInfo>("getIndex" to it) })
        // Visible items 4 to 7 give 8 going forward and 3 going back.
        assertEquals(8, NavigationUtils.getAdjacentIndex(list, true))
        assertEquals(3, NavigationUtils.getAdjacentIndex(list, false))

        val cells = listOf(fake<LazyGridItemInfo>("getRow" to 1, "getColumn" to 0), fake<LazyGridItemInfo>("getRow" to 3, "getColumn" to 2))
        val vertical = fake<LazyGridLayoutInfo>("getVisibleItemsInfo" to cells, "getOrientation" to Orientation.Vertical)
        // In a vertical grid rows are the slots: rows 1 to 3 give 4 and 0; in the horizontal grid
        // below, columns 0 to 2 give 3 and -1.
        assertEquals(4, NavigationUtils.getAdjacentSlotIndex(vertical, true))
        assertEquals(0, NavigationUtils.getAdjacentSlotIndex(vertical, false))
        val horizontal = fake<LazyGridLayoutInfo>("getVisibleItemsInfo" to cells, "getOrientation" to Orientation.Horizontal)
        assertEquals(3, NavigationUtils.getAdjacentSlotIndex(horizontal, true))
        // The result is not clamped, so stepping back from slot 0 returns -1.
        assertEquals(-1, NavigationUtils.getAdjacentSlotIndex(horizontal, false))
    }
}
