package unnamed

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State

/** The comic reader's mode (pages side by side or one under another) and the chapter being read. */
class ReaderState(val isHorizontal: State<Boolean>, val chapterTracker: MutableIntState)

/** One page of the reader's page list: its chapter (index and item) and its index in that chapter. */
data class ChapterPosition(val chapterIndex: Int, val pageIndex: Int, val chapter: BookItem)
