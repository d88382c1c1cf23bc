package unnamed

/** A modifier element that creates and updates its node. */
abstract class NodeElement {
    abstract fun createNode(): ModifierNode
    abstract fun updateNode(node: ModifierNode)
}

open class ModifierNode

class AlignmentNode : ModifierNode() {
    var alignment: HorizontalAlignment? = null
}

interface HorizontalAlignment

data class BiasHorizontalAlignment(val bias: Float) : HorizontalAlignment
