/*
 * Supporting types for text-selection context menus, link styling, shapes and disposable effects.
 * A SelectionSession answers questions about the selection through its SelectableRegistry.
 * ActionCallback turns those answers into menu actions, and ActionRunnable runs one and then
 * closes the menu when told to. ResultMapper and ContentState fit link annotations to the text and
 * its layout. DisposeAction undoes what an effect added to a TreeNode or a ViewAttacher, and Body
 * runs a node's suspend work as a coroutine.
 */
package unnamed

import android.view.View
import androidx.compose.foundation.text.contextmenu.data.TextContextMenuComponent
import androidx.compose.foundation.text.contextmenu.data.TextContextMenuSeparator
import androidx.compose.foundation.text.contextmenu.data.TextContextMenuSession
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.jvm.internal.Ref

// The collaborators of MultiActionLambda's library cases (all but case 7), with the members those cases use.

/** The selection of a SelectionContainer as its context menu (case 0) reads and acts on it. */
abstract class SelectionSession(@JvmField val registry: SelectableRegistry) {
    abstract fun canCopy(): Boolean
    abstract fun getCoordinates(): LayoutCoordinates?
    abstract fun copy()
    abstract fun selectAll()
    abstract fun isInTouchMode(): Boolean
    abstract fun getShowToolbar(): Boolean
    abstract fun onRelease()
}

/** The selectables of a SelectionContainer in layout order, and the selection of each by its id. */
interface SelectableRegistry {
    fun sortedSelectables(coordinates: LayoutCoordinates?): ArrayList<RangeAnchor>
    fun getSelections(): Map<Long, Any>
}

/** One selectable text of a SelectionContainer. */
abstract class RangeAnchor(@JvmField val selectableId: Long) {
    abstract fun getText(): AnnotatedString
}

/** A context menu being built: its items, groups set apart by separators. */
class MenuSession {
    /**
     * Components are kept in the order they were added; every separator is the same shared object,
     * so the list can hold it several times.
     */
    @JvmField val items = ArrayList<TextContextMenuComponent>()

    fun addSeparator() {
        items.add(TextContextMenuSeparator)
    }
}

/** The context menu's actions: kind 5 copies (then ends a touch selection), 6 tells whether to close after select all, 7 selects all. */
class ActionCallback(private val session: SelectionSession, private val kind: Int) : () -> Any {
    /**
     * Any kind other than 5 or 6 reaches the else branch, so unknown kinds also select all.
     */
    override fun invoke(): Any = when (kind) {
        5 -> {
            session.copy()
            // A touch selection ends after copying; outside touch mode the selection stays.
            if (session.isInTouchMode()) session.onRelease()
            Unit
        }
        // Returns true, meaning close, unless the toolbar shows in touch mode; for example,
        // toolbar shown and touch mode gives false, which keeps the menu open.
        6 -> !(session.getShowToolbar() && session.isInTouchMode())
        else -> session.selectAll()
    }
}

/** A context menu item's click: runs the action, then closes the menu unless closeIf says no. */
class ActionRunnable(private val action: () -> Any, private val closeIf: (() -> Any)?, private val kind: Int) :
    (TextContextMenuSession) -> Unit {
    override fun invoke(session: TextContextMenuSession) {
        action()
        // A null closeIf always closes the menu. Otherwise its result must be a Boolean or the
        // cast throws. The action always runs before the session is closed.
        if (closeIf == null || closeIf.invoke() as Boolean) session.close()
    }
}

/** The interaction flags of a link (1 focused, 2 hovered, 4 pressed). */
class LinkInteractions(@JvmField val flags: MutableIntState)

/** The text of a link scope: text as given, result the text with the link styles applied. */
class Holder(@JvmField val text: AnnotatedString) {
    /**
     * result starts as text itself, so a holder with no link styles applied gives back its input.
     */
    @JvmField var result: AnnotatedString = text
}

/** Adds style over the link annotation at link's range and notes in found that it was there. */
class ResultMapper(private val found: Ref.BooleanRef, private val link: AnnotatedString.Range<*>, private val style: SpanStyle?) :
    (AnnotatedString.Range<out AnnotatedString.Annotation>) -> List<AnnotatedString.Range<out AnnotatedString.Annotation>> {
    override fun invoke(range: AnnotatedString.Range<out AnnotatedString.Annotation>) =
        if (range.item == link.item && range.start == link.start && range.end == link.end) {
            found.element = true
            // Keeps the original range and adds the style over the same span. A null style adds an
            // empty SpanStyle, and found is still set.
            listOf(range, AnnotatedString.Range(style ?: SpanStyle(), range.start, range.end))
        } else {
            listOf(range)
        }
}

/** The links of a text: the text and its latest layout. */
class ContentState(@JvmField val text: AnnotatedString, @JvmField val layoutState: State<TextLayoutResult?>) {
    companion object {
        /** The part of range inside the laid-out text, or null when none of it is. */
        @JvmStatic
        fun resolveRange(range: AnnotatedString.Range<*>, layout: TextLayoutResult): AnnotatedString.Range<*>? {
            // This is the end offset of the last line in the layout, which can be less than the
            // text length when lines are cut off.
            val lastOffset = layout.getLineEnd(layout.lineCount - 1)
            // For example, with a last offset of 50, range 40..70 becomes 40..50, while 55..60 and
            // a range starting at 50 both give null.
            return if (range.start < lastOffset) range.copy(end = minOf(range.end, lastOffset)) else null
        }
    }
}

/** A shape that is the given path. */
class PathShape(private val path: Path) : Shape {
    /**
     * The path is used as it is: size, direction and density are ignored, so the path must already
     * be in the target's pixel coordinates.
     */
    override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density) = Outline.Generic(path)
}

/**
 * What an effect leaves to undo: kind 7 takes the child back out of its parent, 9 the item out of its
 * node, 10 detaches the view. Kinds 2, 5 and 8 stand for effects that added nothing.
 */
class DisposeAction(private val target: Any?, private val kind: Int, private val value: Any?) : DisposableEffectResult {
    /**
     * Other kinds do nothing. For kinds 7, 9 and 10, the casts throw if target or value is not the
     * type that kind expects.
     */
    override fun dispose() {
        when (kind) {
            // Removes only the first equal element; removing something absent changes nothing.
            7 -> (target as TreeNode).children.remove(value)
            9 -> (target as TreeNode).items.remove(value)
            10 -> (target as ViewAttacher).detach(value as View)
        }
    }
}

interface RequestParams

interface TreeLeaf

interface TreeItem

/** A node with child nodes and items, and work of its own that case 8 launches. */
abstract class TreeNode {
    /**
     * Both lists start empty and are changed in place, for example by DisposeAction.
     */
    @JvmField val children = ArrayList<TreeNode>()
    @JvmField val items = ArrayList<TreeItem>()

    abstract suspend fun run()
}

/** The launched work of a node. */
class Body(private val node: TreeNode, completion: Continuation<Any?>?) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> = Body(node, completion as Continuation<Any?>)

    /**
     * Creates a fresh instance and runs it until its first suspension or until it ends.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? = (create(p1, p2 as Continuation<*>) as Body).invokeSuspend(Result.success(Unit))

    /**
     * 0 before the node's work starts and 1 after, so a resume finishes without calling run again.
     */
    private var state = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        result.getOrThrow()
        if (state == 0) {
            state = 1
            // Starts run with this Body as its continuation. If it suspends, the later resume
            // calls invokeSuspend again, and the state check skips the restart.
            if (suspend { node.run() }.startCoroutineUninterceptedOrReturn(this) === COROUTINE_SUSPENDED) {
                return COROUTINE_SUSPENDED
            }
        }
        // Reached when run completes at once, or on the resume after it suspended.
        return Unit
    }
}

interface ViewAttacher {
    fun attach(view: View)
    fun detach(view: View)
}

/** A sum of float deltas drained by case 12. */
class FloatState {
    /**
     * Starts at 0 and accumulates deltas until it is drained.
     */
    @JvmField var accumulated = 0f
}
