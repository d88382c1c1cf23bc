/*
 * Modifier element that keeps one horizontal alignment on an AlignmentNode: it creates the node
 * with that alignment, writes it back on each update, and compares elements only by alignment.
 */
package unnamed

class NodeProvider(val horizontalAlignment: HorizontalAlignment) : NodeElement() {
    override fun createNode(): ModifierNode {
        return AlignmentNode().apply { alignment = horizontalAlignment }
    }

    override fun updateNode(node: ModifierNode) {
        (node as AlignmentNode).alignment = horizontalAlignment
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NodeProvider) return false

        return horizontalAlignment == other.horizontalAlignment
    }

    override fun hashCode(): Int {
        return (horizontalAlignment as BiasHorizontalAlignment).bias.hashCode()
    }
}
