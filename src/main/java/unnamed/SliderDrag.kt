/*
 * Plain holders: Compose mutable states that recomposition observes, a nullable initial value, a
 * mutable float offset and a marker interface.
 */
package unnamed

import androidx.compose.runtime.mutableStateOf

/** SliderValueChangeHandler's state: whether a drag has begun (flag) and the value it began from. */
class SliderState {
    @JvmField val flag = mutableStateOf(false)
    @JvmField val valueState = mutableStateOf<Int?>(null)
}

class InitialData(@JvmField val value: Int?)

/** The drag offset last given to the pages. */
class PageScope {
    @JvmField var gap = 0f
}

interface SliderConfig
