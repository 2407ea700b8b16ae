package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

object CoroutineFlows {

    @JvmField
    val DEFAULT_OPTIONS: g20 = g20(3, null, 2)

    /**
     * Handles every change of each Main batch and returns after the first batch in which no change
     * has d set.
     */
    suspend fun consumeUntilReleased(flow: gu1) {
        var event = flow.a(a91.Main)
        while (true) {
            for (change in event.a) {
                change.a()
            }
            // none() is true for an empty batch, so an empty batch also ends the loop.
            if (event.a.none { it.d }) {
                return
            }
            event = flow.a(a91.Main)
        }
    }

    suspend fun waitForIdle(
        flow: gu1,
        consumer: a91
    ): g91? {
        while (true) {
            val changes = flow.a(consumer).a
            if (changes.all { so0.p(it) }) {
                return changes[0]
            }
            for (change in changes) {
                // A change with b() set, or one matched by so0.F against flow.i.B and flow.d(),
                // ends the wait with null.
                if (change.b() || so0.F(change, flow.i.B, flow.d())) {
                    return null
                }
            }
            // a change already handled in the final pass ends the wait
            val finalChanges = flow.a(a91.Final).a
            if (finalChanges.any { it.b() }) {
                return null
            }
        }
    }

    suspend fun delayUntilDone(
        flow: gu1,
        consumer: a91
    ): Any? {
        // Returns vs0.a unchanged if the callback never sets d.
        val result = ke1<Any?>()
        result.d = vs0.a

        try {
            val timestamp = flow.e().c()
            flow.i(timestamp, e(consumer, result, null, 5))
        } catch (timeout: b91) {
            return xs0.a
        }
        return result.d
    }

    fun launchTask(
        scope: CoroutineScope,
        container: Job,
        flow: Function2<Any?, Any?, Any?>
    ): wr1 {
        return zi0.l0(scope, null, p(container, flow, null, 16), 1)
    }

    suspend fun awaitFirstMatching(
        flow: gu1,
        omitValue: Boolean = true,
        consumer: a91 = a91.Main
    ): g91 {
        var event: z81
        do {
            event = flow.a(consumer)
        } while (!isSettled(event, omitValue, false))
        return event.a[0]
    }

    /**
     * checkReady picks so0.n over so0.o for each change. When every change has type 2,
     * requireFullSettlement also needs a bit of 0x21 in d: 0x20 passes, 0x02 fails.
     */
    fun isSettled(
        state: z81,
        checkReady: Boolean,
        requireFullSettlement: Boolean
    ): Boolean {
        if (requireFullSettlement) {
            // when every change is of type 2, at least one of the 0x21 bits must be set
            val allTypeTwo = state.a.all { it.i == 2 }
            if (allTypeTwo && (state.d and 0x21) == 0) return false
        }
        return state.a.all { node ->
            if (checkReady) so0.n(node) else so0.o(node)
        }
    }

    suspend fun awaitFirstMatchingOnContext(
        flow: gu1,
        consumer: a91
    ): g91 {
        var event: z81
        do {
            event = flow.a(consumer)
        } while (!isSettled(event, false, true))
        return event.a[0]
    }

    suspend fun withTimeoutOrNull(
        scope: k91,
        first: th? = null,
        second: ma0? = null,
        press: ra0 = DEFAULT_OPTIONS,
        last: ma0
    ) {
        bx.K(va(scope, press, second, first, last, null, 6))
    }

}
