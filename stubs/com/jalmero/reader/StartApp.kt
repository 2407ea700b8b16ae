// Stand-in for the Android device: the start command runs MainActivity under Robolectric and prints
// the texts that the screen shows (README, "Start").
package com.jalmero.reader

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.hasAnyAncestor
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartApp {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun start() {
        rule.waitForIdle()
        println("== screen ==")
        for (node in rule.onAllNodes(hasAnyAncestor(isRoot())).fetchSemanticsNodes()) {
            node.config.getOrNull(SemanticsProperties.Text)?.forEach { println(it.text) }
        }
    }
}
