/*
 * Describes a record type: its name and the names of its fields in declaration order.
 */
package unnamed

data class IntrospectionData(val typeName: String, val fields: List<String>)

interface IntrospectionProvider {
  val introspectionData: IntrospectionData
}
