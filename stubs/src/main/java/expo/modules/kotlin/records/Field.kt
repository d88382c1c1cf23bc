// Stand-in for Expo module core's Field: marks a Record property read from JavaScript.
package expo.modules.kotlin.records

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.PROPERTY, AnnotationTarget.FIELD)
annotation class Field(val key: String = "")
