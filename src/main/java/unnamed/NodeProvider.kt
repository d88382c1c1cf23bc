/*
 * Modifier element that keeps one horizontal alignment on an AlignmentNode: it creates the node
 * with that alignment, writes it back on each update, and compares elements only by alignment.
 */
package unnamed

class NodeProvider(val x: HorizontalAlignment) : NodeElement() {
    override fun createNode(): ModifierNode {
        return AlignmentNode().apply { alignment = x }
    }

    override fun updateNode(wg: ModifierNode) {
        (wg as AlignmentNode).alignment = x
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NodeProvider) return false

        return x == other.x
    }

    override fun hashCode(): Int {
        return (x as BiasHorizontalAlignment).bias.hashCode()
    }
}
