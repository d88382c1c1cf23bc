/*
 * Declares the Expo module named BraidScreen: a ScreenView view with the onState, onTyping and
 * onKeyboard events, the session, mode and held props, and the keyboard, sendApp and stats view
 * functions, each handing on to the ScreenView member of the same name. The view definition is
 * built as BraidTunnelModule builds LocalPageView's.
 */
package unnamed

import com.veldevan.screen.ScreenView
import kotlin.reflect.KClass
import kotlin.reflect.KType
import kotlin.reflect.typeOf

class ScreenModule : ModuleDefinitionBase() {
    @Suppress("UNCHECKED_CAST")
    override fun definition(): ModuleDefinition {
        val builder = ModuleBuilder(this, false)
        builder.name = "BraidScreen"
        val view = ViewModuleDefinition(ScreenView::class, LazyTypeFactory.fromType(typeOf<ScreenView>()), builder.converterProvider())
        ViewDefaults.applyTo(view)
        view.setEvents("onState", "onTyping", "onKeyboard")

        view.properties().put("session", PropertyBinding("session", type(typeOf<Map<String, Any?>?>())) { v, s -> (v as ScreenView).setSession(s as Map<String, Any?>?) })
        view.properties().put("mode", PropertyBinding("mode", type(typeOf<String>())) { v, m -> (v as ScreenView).setMode(m as String) })
        view.properties().put("held", PropertyBinding("held", type(typeOf<Int>())) { v, k -> (v as ScreenView).setHeld(k as Int) })

        // Each view function takes the view first, then its JS arguments.
        val target = type(typeOf<ScreenView>())
        view.methods().put("keyboard", EventProperty("keyboard", arrayOf(target, type(typeOf<Boolean>())), { a: Array<Any?> -> (a[0] as ScreenView).keyboard(a[1] as Boolean) }, 1))
        view.methods().put("sendApp", EventProperty("sendApp", arrayOf(target, type(typeOf<Int>())), { a: Array<Any?> -> (a[0] as ScreenView).sendApp(a[1] as Int) }, 1))
        view.methods().put("stats", EventProperty("stats", arrayOf(target), { a: Array<Any?> -> (a[0] as ScreenView).stats() }, 1))

        builder.setView(view.build())
        return builder.build()
    }

    /** A prop or argument type: the cached descriptor when there is one, else one for the Kotlin type. */
    private fun type(t: KType) = TypeCache.typeMap()[Pair(t.classifier as KClass<*>, t.isMarkedNullable)] ?: PropertyDescriptor(null, LazyTypeFactory.fromType(t))
}
