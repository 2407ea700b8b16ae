package unnamed

internal data class FlowSupplierHolder(
    val source: Function2<Any?, Any?, Any?>
) : tw0() {

    /**
     * The output from v(2, node) is stored in the factory before G0 receives it.
     */
    override fun a(): ow0 = c3().also { node ->
        node.t = source
        val output = v(2, node)
        node.G0(a3().also { factory ->
            factory.r = output
        })
    }

    /**
     * Reuses the node, which must be a c3, and replaces only source.
     */
    override fun b(node: ow0) {
        (node as c3).t = source
    }
}
