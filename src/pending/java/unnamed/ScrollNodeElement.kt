package unnamed

internal class ScrollNodeElement(
    val stateHolder: ma0,
) : tw0(
) {
    /**
     * Equality is by identity of stateHolder.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ScrollNodeElement) return false
        return stateHolder === other.stateHolder
    }

    override fun hashCode(): Int {
        return stateHolder.hashCode()
    }

    override fun a(): ow0 {
        return fl(gl(), stateHolder)
    }

    /**
     * G0 runs after the holder is replaced, so it sees the new one.
     */
    override fun b(node: ow0) {
        val target = node as fl
        target.t = stateHolder
        target.G0()
    }
}
