/*
 * Builds suspend blocks that UI code launches later, for request handling, cover and GIF loading,
 * comic renaming, tap detection, recomposition and guarded mutation. Each factory captures its
 * inputs and returns a CoroutineScope block. Most publish results through the MutableState or
 * MutableIntState arguments; the mutation tasks return the block's result instead. Both mutation
 * tasks share the lock's current-entry slot and its mutex: an entry is installed first, the mutex
 * is held while the block runs, and afterwards the slot is cleared only if it still holds that
 * entry.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import android.view.View
import android.widget.Toast
import androidx.compose.foundation.MutatePriority
import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.ExperimentalComposeApi
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Recomposer
import androidx.compose.runtime.monotonicFrameClock
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlin.jvm.internal.Ref

fun conflateRequests(
    channel: ReceiveChannel<Any?>,
    handler: RequestHandler,
    first: MutableState<Any?>,
    second: MutableState<Any?>,
): suspend CoroutineScope.() -> Unit = {
    val iterator = channel.iterator()
    while (iterator.hasNext()) {
        val received = iterator.next()
        // Prefer the newest queued request over the one just received.
        // A failed tryReceive falls back to the request just received.
        val latest: Any? = channel.tryReceive().getOrNull()
        val payload = latest ?: received
        // Each kept request runs in its own child coroutine of this scope, so the loop goes back
        // to reading while earlier handlers are still running.
        launch(block = LaunchBlock(payload, handler, first, second, null, 1) as suspend CoroutineScope.() -> Unit)
    }
}

fun loadCover(
    setting: BookMetadata,
    comic: ComicBook,
    context: Context,
    cacheDir: File,
    cover: MutableState<Any?>,
): suspend CoroutineScope.() -> Unit = {
    val customCoverUri = setting.customCoverUri
    if (!customCoverUri.isNullOrBlank()) {
        val parsedUri = Uri.parse(customCoverUri)
        // A file: URI becomes a File built from its path, or from an empty path if there is none;
        // any other scheme is stored as the Uri itself.
        if (parsedUri.scheme == "file") {
            val path = parsedUri.path
            cover.value = File(path ?: "")
        } else {
            cover.value = parsedUri
        }
    } else if (comic.chapters.isEmpty()) {
        cover.value = SharedValues.emptyCover
    } else {
        // Loads on Dispatchers.IO, passing coverPage less one, so a coverPage of 1 reaches the
        // loader as 0.
        val loaded = withContext(
            Dispatchers.IO,
            { CoverThumbnailLoader(comic, setting.coverPage - 1, context, cacheDir).getBookCover() },
        )
        // A null load falls back to the same empty cover used for a book without chapters.
        cover.value = loaded ?: SharedValues.emptyCover
    }
}

fun renameComicTask(
    prefs: SharedPreferences,
    comic: ComicBook,
    context: Context,
    shelfUri: Uri,
    reload: MutableIntState,
    shelfId: MutableState<String?>,
): suspend CoroutineScope.() -> Unit = {
    val targetName = ComicFiles.nameInfo(prefs, comic).name
    val newId = ComicFiles.renameComic(context, prefs, comic, targetName)
    if (newId == null) {
        // Shown only when renameComic returns null; the shelf folder is reloaded whether or not
        // the rename succeeded.
        val message =
            "\u6f2b\u753b\u91cd\u547d\u540d\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u76ee\u5f55\u6743\u9650"
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }
    ComicFiles.reloadFolder(shelfUri, reload, shelfId, true)
}

/**
 * Registers the calling Job as the lock's current entry at default priority, then runs block while
 * holding the lock's mutex, which is released even if block throws.
 */
fun <R> mutateTask(lock: MutatorLock, block: suspend () -> R): suspend CoroutineScope.() -> R = {
    val element = coroutineContext[Job]!!
    val entry = MutatorEntry(MutatePriority.Default, element)
    MutatorLock.install(lock, entry)
    val mutex = lock.mutex
    mutex.lock()
    try {
        val result: R
        try {
            result = block()
        } finally {
            // Clear the entry only while it is still the current one.
            val current = lock.current
            // Retries only while the slot still holds this entry; if another entry has replaced
            // it, that newer entry is left in place.
            while (!current.compareAndSet(entry, null) && current.get() === entry) {
            }
        }
        result
    } finally {
        mutex.unlock(null)
    }
}

/**
 * Unlike mutateTask, installs its entry by swapping it into the current slot itself and cancels
 * whichever entry it displaces, then runs block under the same mutex.
 */
fun <R> interruptingMutateTask(lock: MutatorLock, block: suspend () -> R): suspend CoroutineScope.() -> R = {
    val element = coroutineContext[Job]!!
    val entry = MutatorEntry(MutatePriority.Default, element)
    val current = lock.current
    install@ while (true) {
        // The slot is read afresh on each outer pass; if the inner compare-and-set loop sees the
        // slot change to another entry, control comes back here to retry against that entry.
        val previous = current.get()
        if (previous != null) {
            val priority = MutatePriority.Default
            if (priority.compareTo(priority) < 0) {
                throw CancellationException("Current mutation had a higher priority")
            }
        }
        do {
            if (current.compareAndSet(previous, entry)) {
                // The replaced entry is cancelled before this one runs.
                if (previous != null) {
                    previous.job.cancel(InterruptException("Mutation interrupted", 1))
                }
                break@install
            }
        } while (current.get() === previous)
    }
    val mutex = lock.mutex
    mutex.lock()
    try {
        val result: R
        try {
            result = block()
        } finally {
            // Clears the slot only while it still holds this entry, as in mutateTask.
            while (!current.compareAndSet(entry, null) && current.get() === entry) {
            }
        }
        result
    } finally {
        mutex.unlock(null)
    }
}

/**
 * source must be a String path, or the cast fails. The cache name passes the path's hashCode with
 * gif_ and .gif, so one path always maps to one cache file. missing becomes true exactly when no
 * File comes back.
 */
fun cacheGifTask(
    source: Any?,
    context: Context,
    original: File,
    gifFile: MutableState<Any?>,
    missing: MutableState<Any?>,
): suspend CoroutineScope.() -> Unit = {
    val path = source as String
    val cacheFile = File(context.cacheDir, CommonHelpers.affixNumber(path.hashCode(), "gif_", ".gif"))
    val result = withContext(Dispatchers.IO, GifCacheTask(cacheFile, original, path, null, 0) as suspend CoroutineScope.() -> Any?)
    gifFile.value = result as File?
    missing.value = (gifFile.value as File?) == null
}

/**
 * Arguments go to detectTapGestures by position: firstCallback is onDoubleTap, secondCallback is
 * onLongPress, pressHandler is onPress (a no-op when null), and lastCallback is onTap.
 */
fun tapGestureTask(
    pointerScope: PointerInputScope,
    pressHandler: (suspend PressGestureScope.(Offset) -> Unit)?,
    firstCallback: ((Offset) -> Unit)?,
    secondCallback: ((Offset) -> Unit)?,
    lastCallback: ((Offset) -> Unit)?,
): suspend CoroutineScope.() -> Unit = {
    pointerScope.detectTapGestures(firstCallback, secondCallback, pressHandler ?: {}, lastCallback)
}

@OptIn(ExperimentalComposeApi::class)
fun recomposeTask(
    consumerRef: Ref.ObjectRef<Any?>,
    loop: Recomposer,
    owner: LifecycleOwner,
    observer: LifecycleObserver,
    view: View,
): suspend CoroutineScope.() -> Unit = {
    var scaleJob: Job? = null
    try {
        // The scale is seeded from the flow's current value before the SuspendBlocks job is
        // launched, so the consumer already holds a value when that job starts.
        val consumer = consumerRef.element as DurationScaleConsumer?
        if (consumer != null) {
            val scaleFlow = ScaleFlows.forContext(view.context.applicationContext)
            val floatValue = (scaleFlow.value as Number).toFloat()
            consumer.scale.floatValue = floatValue
            scaleJob = launch(block = SuspendBlocks(scaleFlow, consumer, null, 25))
        }
        val step = RecomposeStep(loop, null)
        // The frame clock is taken from this coroutine's own context, while the runner executes in
        // the Recomposer's effect context.
        val clock = coroutineContext.monotonicFrameClock
        withContext(loop.effectCoroutineContext, RecomposeRunner(loop, step, clock, null))
    } finally {
        // Runs on normal exit, failure or cancellation, so the scale job is cancelled and the
        // lifecycle observer is removed in every case.
        scaleJob?.cancel(null)
        owner.lifecycle.removeObserver(observer)
    }
}
