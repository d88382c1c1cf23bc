/*
 * Supplies an object chosen by kind: 0 creates one from a Context via ContextFactory, 1
 * reflectively calls the no-argument constructor of a Class, and 2 and any other kind return
 * source itself.
 */
package unnamed;

import android.content.Context;

public final class DelegatingProvider implements ValueProvider {
    public final int kind;
    public final Object source;

    public DelegatingProvider(int kind, Object source) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object get() {
        switch (kind) {
            case 0:
                Context context = (Context) source;
                return ContextFactory.create(context);
            case 1:
                Class clazz = (Class) source;
                // Any reflection failure, including a missing or inaccessible constructor, is
                // wrapped in IllegalStateException.
                try {
                    return (PluginInstance) clazz.getConstructor(new Class[0]).newInstance(new Object[0]);
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            case 2:
                return (PresetValue) source;
            default:
                return (PresetInstance) source;
        }
    }
}
