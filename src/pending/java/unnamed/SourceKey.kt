package unnamed

internal data class SourceKey(
    val listener: ba0
) : tw0() {

    override fun a(): ow0 = ct1(listener)

    /**
     * Reuses the node, which must be a ct1, and swaps only the listener.
     */
    override fun b(node: ow0) {
        (node as ct1).t = listener
    }
}
