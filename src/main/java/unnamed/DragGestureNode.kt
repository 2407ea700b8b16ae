/*
 * Defines a drag node and the four drag events it reacts to. channel is null until something
 * outside sets it, and a concrete node supplies what happens on start, stop and cancel and how a
 * session consumes updates in between. The companion functions only forward to those callbacks, so
 * they can be called statically with the node passed in.
 */
package unnamed

import kotlinx.coroutines.channels.Channel

/**
 * The owner of ScopeCollectLambda's event loop (a drag node): the channel its events come through,
 * what it does when a drag starts, stops or is cancelled, and how it runs a session.
 */
abstract class DragGestureNode {
    @JvmField var channel: Channel<ChannelEvent>? = null

    abstract suspend fun onStart(event: StartEvent)

    abstract suspend fun onStop(event: StopEvent)

    abstract suspend fun onCancel()

    /** Runs a session (ScopeCollectLambda mode 0), handing it the callback that takes each update. */
    abstract suspend fun runSession(session: ScopeCollectLambda)

    companion object {
        @JvmStatic
        suspend fun handleStart(owner: DragGestureNode, event: StartEvent) = owner.onStart(event)

        @JvmStatic
        suspend fun handleStop(owner: DragGestureNode, event: StopEvent) = owner.onStop(event)

        @JvmStatic
        suspend fun handleCancel(owner: DragGestureNode) = owner.onCancel()
    }
}

/** The events of a drag: a session opens on start, takes updates, and ends on stop or cancel. */
sealed class ChannelEvent
class StartEvent : ChannelEvent()
class UpdateEvent : ChannelEvent()
class StopEvent : ChannelEvent()
class CancelEvent : ChannelEvent()
