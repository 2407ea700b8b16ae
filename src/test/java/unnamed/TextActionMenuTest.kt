package unnamed

import android.view.View
import android.widget.PopupMenu
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowPopupMenu

@RunWith(RobolectricTestRunner::class)
class TextActionMenuTest {
    @Test
    fun buildsMenuFromItemsAndSeparators() {
        val view = View(ApplicationProvider.getApplicationContext())
        val menu = PopupMenu(view.context, view).menu
        val clicks = mutableListOf<String>()
        var data: TextMenuData? = null
        val actions = TextActionMenu(null, { data }, { clicks += "关闭" }, view)

        assertFalse(actions.populateMenu(menu))
        data = TextMenuData(listOf(TextMenuItem("复制") { clicks += "复制" }, MenuSeparator(), TextMenuItem("全选") { clicks += "全选" }))
        menu.add("旧")
        assertTrue(actions.populateMenu(menu))

        assertEquals(2, menu.size())
        assertEquals(listOf("复制", "全选"), (0 until 2).map { menu.getItem(it).title.toString() })
        assertEquals(listOf(1, 2), (0 until 2).map { menu.getItem(it).itemId })
        assertEquals(listOf(1, 2), (0 until 2).map { menu.getItem(it).groupId })
        menu.performIdentifierAction(2, 0)
        assertEquals(listOf("全选", "关闭"), clicks)
    }
}
