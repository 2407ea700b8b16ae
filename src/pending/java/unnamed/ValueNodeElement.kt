package unnamed

internal class ValueNodeElement(val value: StateHolder?) : NodeElement<ValueNode>() {
    override fun create(): ValueNode = ValueNode(value, 1, null)
    override fun update(node: ValueNode) {
        node.updateValue(value)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ValueNodeElement) return false

        return ComposeUtils.safeEquals(value, other.value)
    }

    /**
     * A null value hashes to 0, consistent with equals comparing only value.
     */
    override fun hashCode(): Int {
        return value?.hashCode() ?: 0
    }
}
