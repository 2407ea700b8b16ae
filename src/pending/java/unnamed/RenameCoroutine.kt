package unnamed

import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import android.view.View
import android.widget.Toast
import java.io.File
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext

/**
 * Each request is replaced by at most one newer queued request. For queued A, B, C, this launches
 * with B, then C on the next pass.
 */
fun conflateRequests(
    channel: RequestChannel,
    handler: RequestHandler,
    first: MutableValue,
    second: MutableValue,
): suspend TaskScope.() -> Unit = {
    val iterator = channel.iterator()
    while (iterator.hasNext()) {
        val received = iterator.next()
        // Prefer the newest queued request over the one just received.
        var latest: Any? = channel.tryReceive()
        // A failed tryReceive falls back to the request just received.
        if (latest is ReceiveFailure) {
            latest = null
        }
        val payload = latest ?: received
        ComposeUtils.launch(this, null, LaunchBlock(payload, handler, first, second, null, 1), 3)
    }
}

fun loadCover(
    setting: CoverSetting,
    comic: Comic,
    context: Context,
    cacheDir: File,
    cover: MutableValue,
): suspend TaskScope.() -> Unit = {
    val customCoverUri = setting.customCoverUri
    if (!TextChecks.isBlank(customCoverUri)) {
        val parsedUri = Uri.parse(customCoverUri)
        // A custom cover with the file scheme is stored as a File, and any other scheme is stored
        // as the parsed Uri.
        if (ComposeUtils.safeEquals(parsedUri.scheme, "file")) {
            val path = parsedUri.path
            cover.value = File(path ?: "")
        } else {
            cover.value = parsedUri
        }
    } else if (comic.images.isEmpty()) {
        cover.value = SharedValues.emptyCover
    } else {
        // The page is shifted down by one before loading, so page 3 is passed as 2.
        val loaded = ComposeUtils.withContext(
            AppDispatchers.io,
            CoverLoadTask(comic, setting.page - 1, context, cacheDir, null),
        )
        // A null load result gives the same empty cover as a comic without images.
        cover.value = loaded ?: SharedValues.emptyCover
    }
}

fun renameComicTask(
    prefs: SharedPreferences,
    comic: Comic,
    context: Context,
    directoryUri: Uri,
    items: StateList,
    loading: MutableValue,
): suspend TaskScope.() -> Unit = {
    val targetName = SharedFunctions.resolveTarget(prefs, comic).name
    val outputPath = SharedFunctions.renameComic(context, prefs, comic, targetName)
    if ((outputPath as String?) == null) {
        val nm =
            "\u6f2b\u753b\u91cd\u547d\u540d\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u76ee\u5f55\u6743\u9650"
        Toast.makeText(context, nm, 0).show()
    }
    SharedFunctions.reloadDirectory(directoryUri, items, loading, true)
}

/**
 * Installs this task's entry, then runs block under the lock's mutex. The entry is cleared even if
 * block throws.
 */
fun <R> mutateTask(lock: MutatorLock, block: suspend () -> R): suspend TaskScope.() -> R = {
    val element = currentContext().get(SharedValues.jobKey)!!
    val entry = MutatorEntry(MutatorPriority.Default, element as Task)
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
            // Retries only while entry is still current, so an entry that has since replaced it is
            // left in place.
            while (!current.compareAndSet(entry, null) && current.get() === entry) {
            }
        }
        result
    } finally {
        // Unlocks even if block or the entry cleanup throws.
        mutex.unlock(null)
    }
}

/**
 * Swaps this task's entry in as current and cancels the task of the entry it replaced before
 * running block under the mutex.
 */
fun <R> interruptingMutateTask(lock: InterruptingMutatorLock, block: suspend () -> R): suspend TaskScope.() -> R = {
    val element = currentContext().get(SharedValues.jobKey)!!
    val entry = InterruptingMutatorEntry(element as Task)
    val current = lock.current
    install@ while (true) {
        val previous = current.get() as InterruptingMutatorEntry?
        if (previous != null) {
            val priority = InterruptPriority.Default
            if (priority.compareTo(priority) < 0) {
                throw CancellationException("Current mutation had a higher priority")
            }
        }
        // If another task replaced previous in the meantime, the outer loop rereads current and
        // tries again.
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
            while (!current.compareAndSet(entry, null) && current.get() === entry) {
            }
        }
        result
    } finally {
        mutex.unlock(null)
    }
}

fun cacheGifTask(
    source: Any?,
    context: Context,
    original: File,
    gifFile: MutableValue,
    missing: MutableValue,
): suspend TaskScope.() -> Unit = {
    val path = source as String
    val cacheFile = File(context.cacheDir, CommonHelpers.affixNumber(path.hashCode(), "gif_", ".gif"))
    val result = ComposeUtils.withContext(AppDispatchers.io, GifCacheTask(cacheFile, original, path, null, 0))
    gifFile.value = result as File?
    missing.value = (gifFile.value as File?) == null
}

fun tapGestureTask(
    pointerScope: PointerScope,
    pressHandler: ((Any?, Any?, Any?) -> Any?)?,
    firstCallback: ((Any?) -> Any?)?,
    secondCallback: ((Any?) -> Any?)?,
    lastCallback: ((Any?) -> Any?)?,
): suspend TaskScope.() -> Unit = {
    val pressScope = PressScope(pointerScope)
    val gesture = TapGestureTask(this, pressHandler, firstCallback, secondCallback, lastCallback, pressScope, null)
    NodeUtils.forEachGesture(pointerScope, gesture)
}

fun recomposeTask(
    consumerRef: ValueRef,
    loop: RecomposeLoop,
    owner: LifecycleSource,
    observer: LifecycleWatcher,
    view: View,
): suspend TaskScope.() -> Unit = {
    var scaleJob: Task? = null
    try {
        // Scale tracking starts only with a consumer, and its current value is applied before the
        // collecting job is launched.
        val consumer = consumerRef.element as DurationScaleConsumer?
        if (consumer != null) {
            val scaleFlow = ScaleFlows.forContext(view.context.applicationContext)
            val floatValue = (scaleFlow.value as Number).toFloat()
            consumer.scale.update(floatValue)
            scaleJob = ComposeUtils.launch(this, null, SuspendBlocks(scaleFlow, consumer, null, 25), 3)
        }
        val step = RecomposeStep(loop, null)
        val clock = SharedFunctions.frameClock(coroutineContext)
        ComposeUtils.withContext(loop.effectContext, RecomposeRunner(loop, step, clock, null))
    } finally {
        // Runs however the recompose run ends, including cancellation.
        scaleJob?.cancel(null)
        owner.lifecycle.removeObserver(observer)
    }
}
