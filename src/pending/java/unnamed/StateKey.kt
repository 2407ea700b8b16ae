package unnamed

internal data class StateKey(
    val key: fo0,
    val root: qj,
    val projection: o31
) : tw0() {

    override fun a(): ow0 = eo0().also { node ->
        node.r = key
        node.s = root
        node.t = projection
    }

    /**
     * Rewrites all three fields so a reused eo0 matches one freshly built by a().
     */
    override fun b(node: ow0) {
        (node as eo0).apply {
            r = key
            s = root
            t = projection
        }
    }

    // a constant false flag still takes part in the hash between root and projection
    override fun hashCode(): Int {
        var result = key.hashCode()
        result = 31 * result + root.hashCode()
        result = 31 * result + false.hashCode()
        return 31 * result + projection.hashCode()
    }
}
