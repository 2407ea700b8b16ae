package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class ScopeCollectLambdaTest {
    private val log = mutableListOf<Any>()

    private val source = object : DragGestureNode() {
        override suspend fun onStart(event: StartEvent) { log += "start" }
        override suspend fun onStop(event: StopEvent) { log += "stop" }
        override suspend fun onCancel() { log += "cancel" }

        @Suppress("UNCHECKED_CAST")
        override suspend fun runSession(session: ScopeCollectLambda) =
            (session as suspend ((UpdateEvent) -> Unit) -> Unit).invoke { log += it }
    }

    @Test
    fun sessionsForwardUpdatesUntilStopOrCancel() = runBlocking {
        val (a, b, c) = List(3) { UpdateEvent() }
        val channel = Channel<ChannelEvent>(Channel.UNLIMITED)
        source.channel = channel
        // an update before any start is dropped
        listOf(UpdateEvent(), StartEvent(), a, b, StopEvent(), StartEvent(), c, CancelEvent()).forEach { channel.send(it) }
        @Suppress("UNCHECKED_CAST")
        val loop = launch(block = ScopeCollectLambda(source, null) as suspend CoroutineScope.() -> Unit)
        withTimeout(5000) { while (log.size < 7 || !channel.isEmpty) yield() }
        assertEquals(listOf("start", a, b, "stop", "start", c, "cancel"), log)
        assertTrue(loop.isActive)
        loop.cancel()
        loop.join()
        assertTrue(loop.isCancelled)
    }
}
