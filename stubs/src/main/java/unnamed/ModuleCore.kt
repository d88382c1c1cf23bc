// Stand-in for Expo's module core (served on npm only): collects a module's definition and dispatches JS calls, events and view props.
package unnamed

import android.content.Context
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import kotlin.reflect.KClass
import kotlin.reflect.KProperty
import kotlin.reflect.KType

abstract class ModuleDefinitionBase {
    var appContext: AppContext? = null
    internal var declared: List<String> = emptyList()

    abstract fun definition(): ModuleDefinition

    fun sendEvent(name: String, body: Map<String, Any?>) {
        if (name in declared) appContext?.emit(this, name, body)
    }
}

class ModuleDefinition(
        val name: String,
        val functions: Map<String, EventProperty>,
        val events: List<String>,
        val listeners: Map<ModuleEvent, LifecycleListener>,
        val view: ViewDefinition?,
)

class ModuleBuilder(val module: ModuleDefinitionBase, val flag: Boolean) {
    val functions = LinkedHashMap<String, EventProperty>()
    val converters: Any? = null
    var name: String? = null
    private val events = ArrayList<String>()
    private val listeners = LinkedHashMap<ModuleEvent, LifecycleListener>()
    private var view: ViewDefinition? = null

    fun setEvents(vararg names: String) { events += names }
    fun converterProvider(): Any? = converters
    fun listeners(): MutableMap<ModuleEvent, LifecycleListener> = listeners
    fun setView(v: ViewDefinition) { view = v }
    fun build() = ModuleDefinition(name ?: module.javaClass.simpleName, functions, events.toList(), listeners, view)
}

/** A JS-callable function; kind 0 bodies take the promise, kind 1 bodies return the result. */
open class EventProperty(val name: String, val args: Array<PropertyDescriptor>, val body: Any, val kind: Int) {
    @Suppress("UNCHECKED_CAST")
    fun call(values: List<Any?>, promise: PromiseHandle) {
        if (values.size != args.size) {
            promise.reject("ERR_ARGUMENTS", "$name takes ${args.size} arguments, got ${values.size}", null)
            return
        }
        try {
            val converted = Array(values.size) { args[it].convert(values[it]) }
            if (kind == 0) (body as (Array<Any?>, PromiseHandle) -> Unit)(converted, promise)
            else promise.resolve((body as (Array<Any?>) -> Any?)(converted))
        } catch (t: Throwable) {
            promise.reject("ERR_CALL", t.message, t)
        }
    }
}

class TypedEventProperty(name: String, args: Array<PropertyDescriptor>, body: Any, val flag: Boolean, val code: Int) :
        EventProperty(name, args, body, 1) {
    constructor(name: String, args: Array<PropertyDescriptor>, body: Any, code: Int) : this(name, args, body, false, code)
}

class PromiseHandle {
    @Volatile var settled = false
    @Volatile var value: Any? = null
    @Volatile var code: String? = null
    @Volatile var message: String? = null

    fun resolve(v: Any?) { value = v; settled = true }
    fun reject(code: String, message: String?, cause: Throwable?) { this.code = code; this.message = message ?: cause?.toString(); settled = true }
}

enum class ModuleEvent { MODULE_DESTROY }

class LifecycleListener(val event: ModuleEvent, val callback: Callback)

object Traces {
    fun begin(name: String, prefix: String, cls: Class<*>) = android.os.Trace.beginSection(prefix + cls.simpleName + name)
}

object TraceSections {
    fun end() = android.os.Trace.endSection()
}

class TypeDescriptor(val cls: Class<*>, val nullable: Boolean)

object TypeDescriptors {
    val INT = TypeDescriptor(Int::class.javaObjectType, false)
    val STRING = TypeDescriptor(String::class.java, false)
    fun of(cls: Class<*>, nullable: Boolean, params: Any?) = TypeDescriptor(cls, nullable)
}

object TypeResolver {
    fun resolve(d: TypeDescriptor): KClass<*> = d.cls.kotlin
}

object TypeCache {
    val types = HashMap<Pair<KClass<*>, Boolean>, PropertyDescriptor>()
    fun typeMap(): Map<Pair<KClass<*>, Boolean>, PropertyDescriptor> = types
}

class LazyType(val classifier: KClass<*>, provider: () -> KType) {
    val kType by lazy(provider)
}

object LazyTypeFactory {
    fun fromType(t: KType) = LazyType(t.classifier as KClass<*>) { t }
}

/** An argument/prop type (converting JS values), or a record property (name, index, accessor). */
class PropertyDescriptor private constructor(
        val converters: Any?, val type: LazyType?, val name: String?, val visibility: MemberVisibility?,
        val refs: Array<TypeReference>?, val defaultRef: Any?, val index: Int, val accessor: PropertyAccessor?,
) {
    constructor(converters: Any?, type: LazyType) : this(converters, type, null, null, null, null, 0, null)
    constructor(name: String, visibility: MemberVisibility, refs: Array<TypeReference>, defaultRef: Any?, index: Int, accessor: PropertyAccessor) :
            this(null, null, name, visibility, refs, defaultRef, index, accessor)

    /**
     * Only nulls, numbers and values already of the target class get through, and anything else
     * throws. Expo instead builds Record and Enumerable arguments from JavaScript objects and
     * strings.
     */
    fun convert(v: Any?): Any? {
        val cls = type!!.classifier
        return when {
            v == null -> if (type.kType.isMarkedNullable) null else throw IllegalArgumentException("null for ${cls.simpleName}")
            v is Number && cls == Int::class -> v.toInt()
            v is Number && cls == Double::class -> v.toDouble()
            v is Number && cls == Float::class -> v.toFloat()
            cls.isInstance(v) -> v
            else -> throw IllegalArgumentException("${v.javaClass.simpleName} is not ${cls.simpleName}")
        }
    }
}

class AppContext(val context: Context) {
    var listener: ((Any, String, Map<String, Any?>) -> Unit)? = null
    private val modules = LinkedHashMap<String, ModuleDefinition>()

    fun register(m: ModuleDefinitionBase) {
        m.appContext = this
        val d = m.definition()
        m.declared = d.events
        modules[d.name] = d
    }

    fun call(module: String, fn: String, args: List<Any?>, promise: PromiseHandle) {
        val f = modules[module]?.functions?.get(fn) ?: return promise.reject("ERR_NOT_FOUND", "$module.$fn is not a function", null)
        f.call(args, promise)
    }

    fun createView(module: String, ctx: Context): View {
        val d = modules.getValue(module).view!!
        val v = d.viewClass.java.getConstructor(Context::class.java, AppContext::class.java).newInstance(ctx, this) as View
        d.inits.forEach { it(v) }
        return v
    }

    private fun viewOf(v: View) = modules.values.mapNotNull { it.view }.first { it.viewClass.isInstance(v) }

    fun setProp(v: View, name: String, value: Any?) {
        val b = viewOf(v).props.getValue(name)
        b.setter(v, b.type.convert(value))
    }

    fun callMethod(v: View, name: String, promise: PromiseHandle, vararg args: Any?) {
        val m = viewOf(v).methods[name] ?: return promise.reject("ERR_NOT_FOUND", "$name is not a view method", null)
        m.call(listOf(v, *args), promise)
    }

    fun emit(source: Any, event: String, body: Map<String, Any?>) { listener?.invoke(source, event, body) }

    fun destroy() = modules.values.forEach { it.listeners[ModuleEvent.MODULE_DESTROY]?.callback?.call() }
}

class ViewDefinition(
        val viewClass: KClass<*>, val name: String?, val events: List<String>,
        val props: Map<String, PropertyBinding>, val methods: Map<String, EventProperty>, val inits: List<(Any?) -> Any?>,
)

class ViewModuleDefinition(val viewClass: KClass<*>, val type: LazyType, val converters: Any?) {
    var name: String? = null
    private val events = ArrayList<String>()
    private val props = LinkedHashMap<String, PropertyBinding>()
    private val methods = LinkedHashMap<String, EventProperty>()
    private val inits = ArrayList<(Any?) -> Any?>()

    fun setEvents(vararg names: String) { events += names }
    fun properties(): MutableMap<String, PropertyBinding> = props
    fun methods(): MutableMap<String, EventProperty> = methods
    fun addInit(init: (Any?) -> Any?) { inits += init }
    fun build() = ViewDefinition(viewClass, name, events.toList(), props, methods, inits)
}

object ViewDefaults {
    fun applyTo(v: ViewModuleDefinition) { v.name = v.viewClass.simpleName }
}

class PropertyBinding(val name: String, val type: PropertyDescriptor, val setter: (View, Any?) -> Unit)

open class ViewBase(context: Context, val appContext: AppContext) : LinearLayout(context)

object PropertyDelegates {
    fun viewEvent(view: ViewBase) = EventDelegate(view)
    fun dispatcher(view: ViewBase) = EventDelegate(view)

    class EventDelegate(val view: ViewBase) {
        operator fun getValue(thisRef: Any?, p: KProperty<*>) = ViewEventCallback(view, p.name)
    }
}

class ViewEventCallback(val view: ViewBase, val name: String) {
    operator fun invoke(body: Map<String, Any?>) = view.appContext.emit(view, name, body)
}

class EventPayload {
    private val map = LinkedHashMap<String, Any?>()
    fun put(key: String, value: Any?) { map[key] = value }
    fun build(): Map<String, Any?> = map.toMap()
}

// Record layer: descriptors of record classes and their properties.
interface PropertyAccessor {
    fun get(i: Int, obj: Any?): Any?
    fun set(i: Int, obj: Any?, value: Any?)
}

interface RecordMarker

enum class TypeMode { DEFAULT }

enum class MemberVisibility { PUBLIC }

class TypeReference(val flags: Int, val cls: Class<*>, val mode: TypeMode)

class MemberFilter(val flags: Int)

class RecordDescriptor(val cls: Class<*>, val refs: Array<TypeReference>, val properties: Array<PropertyDescriptor>, val filters: Array<MemberFilter>)

object TypeRefFactory {
    @JvmField val defaultRef = TypeReference(0, Any::class.java, TypeMode.DEFAULT)
}

object Errors {
    @JvmStatic fun unexpected(what: String) { Log.w("Errors", "unexpected index $what") }
}
