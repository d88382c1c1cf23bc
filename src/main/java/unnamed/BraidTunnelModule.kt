/*
 * Declares the Expo module named BraidTunnel: its JS functions listen, write, close and stop, the
 * onConnection/onData/onClose events, a destroy listener, and a LocalPageView view with a url
 * prop, an onPage event and reload/back methods. Each argument descriptor is taken from TypeCache
 * when one exists. Otherwise it is built from a LazyType resolved through TypeResolver, and
 * LazyTypeFactory is used when resolving throws. Function bodies are ActionHandler or
 * ListenHandler objects bound to this module with an index. The view must be built and attached
 * before the module builder is built, and the whole definition runs inside one trace section.
 */
package unnamed

import com.veldevan.tunnel.LocalPageView
import kotlin.reflect.typeOf

class BraidTunnelModule : ModuleDefinitionBase() {
    /**
     * Built when the module is constructed, so it exists before definition() runs; both
     * ServerCallback objects and the Handler keep a reference back to this module and differ by
     * their index.
     */
    val server = TunnelServer(ServerCallback(this, 0), ServerCallback(this, 1), Handler(17, this))

    override fun definition(): ModuleDefinition {
        // The whole definition is measured as one trace section
        Traces.begin(".ModuleDefinition", "[ExpoModulesCore] ", BraidTunnelModule::class.java)
        try {
            // functions and converters are read from the builder once and shared by every JS
            // function below; the view gets its converters through converterProvider() instead.
            val builder = ModuleBuilder(this, false)
            val functions = builder.functions
            val converters = builder.converters
            builder.name = "BraidTunnel"
            // These become the module's declared events; the view declares its own onPage event
            // separately below.
            builder.setEvents(
                    "onConnection",
                    "onData",
                    "onClose",
            )
            // Captured once so each function's return class can be compared against them when
            // choosing the property kind.
            val floatType: Class<*> = Float::class.java
            val doubleType: Class<*> = Double::class.java
            val booleanType: Class<*> = Boolean::class.java
            val intType: Class<*> = Int::class.java
            val stringType: Class<*> = String::class.java
            val promiseType: Class<*> = PromiseHandle::class.java

            // A promise as the only argument takes no converted arguments
            val listen: EventProperty =
                    if (Int::class.javaObjectType == promiseType) {
                        EventProperty("listen", arrayOf<PropertyDescriptor>(), ListenHandler(this, 1), 0)
                    } else {
                        // Descriptor for the Int port argument: a cached entry keyed by (Int,
                        // non-nullable) wins, otherwise one is built with no converter provider.
                        val port =
                                TypeCache.types[Pair(Int::class, false)]
                                        ?: PropertyDescriptor(
                                                null,
                                                runCatching {
                                                    // If resolving the INT descriptor throws,
                                                    // runCatching yields null and the type is built
                                                    // straight from typeOf<Int>() instead.
                                                    LazyType(TypeResolver.resolve(TypeDescriptors.INT), { typeOf<Int>() })
                                                }.getOrNull()
                                                        ?: LazyTypeFactory.fromType(typeOf<Int>())
                                        )
                        val args = arrayOf(port)
                        val body = ActionHandler(this, 1)
                        // The return type picks the result conversion
                        when {
                            // Codes used in every such chain: 3 for Int, 0 for Boolean, 1 for
                            // Double, 2 for Float, 4 for String; any other return class gets the
                            // untyped EventProperty.
                            Int::class.javaObjectType == intType -> TypedEventProperty("listen", args, body, false, 3)
                            Int::class.javaObjectType == booleanType -> TypedEventProperty("listen", args, body, false, 0)
                            Int::class.javaObjectType == doubleType -> TypedEventProperty("listen", args, body, false, 1)
                            Int::class.javaObjectType == floatType -> TypedEventProperty("listen", args, body, false, 2)
                            Int::class.javaObjectType == stringType -> TypedEventProperty("listen", args, body, false, 4)
                            else -> EventProperty("listen", args, body, 1)
                        }
                    }
            functions.put("listen", listen)

            // connection and data use identical String descriptors; their order in writeArgs fixes
            // the JS call order write(connection, data).
            val connection =
                    TypeCache.types[Pair(String::class, false)]
                            ?: PropertyDescriptor(
                                    converters,
                                    runCatching {
                                        LazyType(TypeResolver.resolve(TypeDescriptors.STRING), { typeOf<String>() })
                                    }.getOrNull()
                                            ?: LazyTypeFactory.fromType(typeOf<String>())
                            )
            val data =
                    TypeCache.types[Pair(String::class, false)]
                            ?: PropertyDescriptor(
                                    converters,
                                    runCatching {
                                        LazyType(TypeResolver.resolve(TypeDescriptors.STRING), { typeOf<String>() })
                                    }.getOrNull()
                                            ?: LazyTypeFactory.fromType(typeOf<String>())
                            )
            val writeArgs = arrayOf(connection, data)
            val writeBody = ActionHandler(this, 2)
            // Unit is neither a primitive nor String, so this chain ends in the untyped
            // EventProperty for write; close, stop, reload and back take that branch for the same
            // reason.
            val write: EventProperty =
                    when {
                        Unit::class.java == intType -> TypedEventProperty("write", writeArgs, writeBody, false, 3)
                        Unit::class.java == booleanType -> TypedEventProperty("write", writeArgs, writeBody, false, 0)
                        Unit::class.java == doubleType -> TypedEventProperty("write", writeArgs, writeBody, false, 1)
                        Unit::class.java == floatType -> TypedEventProperty("write", writeArgs, writeBody, false, 2)
                        Unit::class.java == stringType -> TypedEventProperty("write", writeArgs, writeBody, false, 4)
                        else -> EventProperty("write", writeArgs, writeBody, 1)
                    }
            functions.put("write", write)

            // String is not PromiseHandle, so close takes the else branch and receives one
            // converted String argument.
            val close: EventProperty =
                    if (String::class.java == promiseType) {
                        EventProperty("close", arrayOf<PropertyDescriptor>(), ListenHandler(this, 2), 0)
                    } else {
                        val connectionId =
                                TypeCache.types[Pair(String::class, false)]
                                        ?: PropertyDescriptor(
                                                converters,
                                                runCatching {
                                                    LazyType(TypeResolver.resolve(TypeDescriptors.STRING), { typeOf<String>() })
                                                }.getOrNull()
                                                        ?: LazyTypeFactory.fromType(typeOf<String>())
                                        )
                        val args = arrayOf(connectionId)
                        // listen, write, close and stop use ActionHandler indices 1, 2, 3 and 0,
                        // while the promise-only variants use ListenHandler indices 1, 2 and 0.
                        val body = ActionHandler(this, 3)
                        when {
                            Unit::class.java == intType -> TypedEventProperty("close", args, body, false, 3)
                            Unit::class.java == booleanType -> TypedEventProperty("close", args, body, false, 0)
                            Unit::class.java == doubleType -> TypedEventProperty("close", args, body, false, 1)
                            Unit::class.java == floatType -> TypedEventProperty("close", args, body, false, 2)
                            Unit::class.java == stringType -> TypedEventProperty("close", args, body, false, 4)
                            else -> EventProperty("close", args, body, 1)
                        }
                    }
            functions.put("close", close)

            val stop: EventProperty =
                    if (Int::class.javaObjectType == promiseType) {
                        EventProperty("stop", arrayOf<PropertyDescriptor>(), ListenHandler(this, 0), 0)
                    } else {
                        val port =
                                TypeCache.types[Pair(Int::class, false)]
                                        ?: PropertyDescriptor(
                                                converters,
                                                runCatching {
                                                    LazyType(TypeResolver.resolve(TypeDescriptors.INT), { typeOf<Int>() })
                                                }.getOrNull()
                                                        ?: LazyTypeFactory.fromType(typeOf<Int>())
                                        )
                        val args = arrayOf(port)
                        val body = ActionHandler(this, 0)
                        when {
                            Unit::class.java == intType -> TypedEventProperty("stop", args, body, false, 3)
                            Unit::class.java == booleanType -> TypedEventProperty("stop", args, body, false, 0)
                            Unit::class.java == doubleType -> TypedEventProperty("stop", args, body, false, 1)
                            Unit::class.java == floatType -> TypedEventProperty("stop", args, body, false, 2)
                            Unit::class.java == stringType -> TypedEventProperty("stop", args, body, 4)
                            else -> EventProperty("stop", args, body, 1)
                        }
                    }
            functions.put("stop", stop)

            val destroy = ModuleEvent.MODULE_DESTROY
            // Callback with index 5 runs on MODULE_DESTROY; the event serves both as the map key
            // and as the listener's own event.
            builder.listeners().put(destroy, LifecycleListener(destroy, Callback(5, this)))

            // Same resolve-then-fallback pattern as the arguments, applied to the view class
            // itself, but without consulting TypeCache first.
            val viewType =
                    runCatching {
                        LazyType(
                                TypeResolver.resolve(TypeDescriptors.of(LocalPageView::class.java, false, null)),
                                { typeOf<LocalPageView>() }
                        )
                    }.getOrNull()
                            ?: LazyTypeFactory.fromType(typeOf<LocalPageView>())
            // The view definition reuses the module builder's converter provider rather than
            // creating its own.
            val view = ViewModuleDefinition(LocalPageView::class, viewType, builder.converterProvider())
            // Defaults are applied first, so the onPage event, url prop, methods and init put
            // below are added after them.
            ViewDefaults.applyTo(view)
            view.setEvents("onPage")

            // The setter lambda, not this module, applies the incoming url String to the view.
            val urlSetter = ViewLambdas.URL_SETTER
            val urlType =
                    TypeCache.typeMap()[Pair(String::class, false)]
                            ?: PropertyDescriptor(
                                    null,
                                    runCatching {
                                        LazyType(TypeResolver.resolve(TypeDescriptors.STRING), { typeOf<String>() })
                                    }.getOrNull()
                                            ?: LazyTypeFactory.fromType(typeOf<String>())
                            )
            view.properties().put("url", PropertyBinding("url", urlType, urlSetter))

            // reload and back take the view instance as their only argument, so this descriptor is
            // typed LocalPageView and looked up in the same cache as the other types.
            val reloadTarget =
                    TypeCache.typeMap()[Pair(LocalPageView::class, false)]
                            ?: PropertyDescriptor(
                                    null,
                                    runCatching {
                                        LazyType(
                                                TypeResolver.resolve(TypeDescriptors.of(LocalPageView::class.java, false, null)),
                                                { typeOf<LocalPageView>() }
                                        )
                                    }.getOrNull()
                                            ?: LazyTypeFactory.fromType(typeOf<LocalPageView>())
                            )
            val reloadArgs = arrayOf(reloadTarget)
            // ArgumentConverter with index 9 is the body for reload; back uses 10 and the view
            // init uses 11.
            val reloadBody = ArgumentConverter(9)
            val reload: EventProperty =
                    when {
                        Unit::class.java == intType -> TypedEventProperty("reload", reloadArgs, reloadBody, 3)
                        Unit::class.java == booleanType -> TypedEventProperty("reload", reloadArgs, reloadBody, 0)
                        Unit::class.java == doubleType -> TypedEventProperty("reload", reloadArgs, reloadBody, 1)
                        Unit::class.java == floatType -> TypedEventProperty("reload", reloadArgs, reloadBody, 2)
                        Unit::class.java == stringType -> TypedEventProperty("reload", reloadArgs, reloadBody, 4)
                        else -> EventProperty("reload", reloadArgs, reloadBody, 1)
                    }
            view.methods().put("reload", reload)

            val backTarget =
                    TypeCache.typeMap()[Pair(LocalPageView::class, false)]
                            ?: PropertyDescriptor(
                                    null,
                                    runCatching {
                                        LazyType(
                                                TypeResolver.resolve(TypeDescriptors.of(LocalPageView::class.java, false, null)),
                                                { typeOf<LocalPageView>() }
                                        )
                                    }.getOrNull()
                                            ?: LazyTypeFactory.fromType(typeOf<LocalPageView>())
                            )
            val backArgs = arrayOf(backTarget)
            val backBody = ArgumentConverter(10)
            val back: EventProperty =
                    when {
                        Unit::class.java == intType -> TypedEventProperty("back", backArgs, backBody, 3)
                        Unit::class.java == booleanType -> TypedEventProperty("back", backArgs, backBody, 0)
                        Unit::class.java == doubleType -> TypedEventProperty("back", backArgs, backBody, 1)
                        Unit::class.java == floatType -> TypedEventProperty("back", backArgs, backBody, 2)
                        Unit::class.java == stringType -> TypedEventProperty("back", backArgs, backBody, 4)
                        else -> EventProperty("back", backArgs, backBody, 1)
                    }
            view.methods().put("back", back)

            // Added after the props and methods and before the view is built.
            view.addInit(ArgumentConverter(11))
            // The view must be built and attached here, before builder.build(), to be part of the
            // returned definition.
            builder.setView(view.build())
            // Returning from inside try still runs the finally block, so the trace section closes
            // only after the definition is built.
            return builder.build()
        } finally {
            // Runs on every exit path, including an exception from any builder step, so the begin
            // call above always gets its matching end.
            TraceSections.end()
        }
    }
}
