/*
 * Three-argument function whose behaviour is picked by kind. Kinds 0 to 5 have shared instances: a
 * no-op, completing a resume token, returning null, and three kinds that each draw a border
 * through BorderPainter. Kinds 6, 7 and higher are only reachable through the constructor and
 * apply border colour, corner or width settings to an Android View.
 */
package unnamed;

import android.view.View;

import kotlin.Unit;

public final class DispatchFunction implements TriFunction {

    public static final DispatchFunction NO_OP = new DispatchFunction(0);
    public static final DispatchFunction CLEANUP = new DispatchFunction(1);
    public static final DispatchFunction RETURN_NULL = new DispatchFunction(2);
    public static final DispatchFunction UPDATE_A = new DispatchFunction(3);
    public static final DispatchFunction UPDATE_B = new DispatchFunction(4);
    public static final DispatchFunction UPDATE_C = new DispatchFunction(5);
    public final int kind;

    public DispatchFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object a, Object b, Object c) {
        // Every kind except 2 returns Unit.
        switch(this.kind) {
            case 0:
                return Unit.INSTANCE;
            case 1:
                // Only the token is used; the cause and context are only checked for null.
                Throwable cause = (Throwable) a;
                ResumeToken token = (ResumeToken) b;
                CoroutineContextHolder context = (CoroutineContextHolder) c;
                cause.getClass();
                token.getClass();
                context.getClass();
                Completions.complete(token);
                return Unit.INSTANCE;
            case 2:
                return null;
            case 3: {
                DrawTarget node = (DrawTarget) a;
                // Unwraps the long values held by the PositionValue and ColorValue wrappers before
                // drawing.
                long offset = ((PositionValue) b).value;
                long color = ((ColorValue) c).value;
                BorderPainter.draw(node, offset, color);
                return Unit.INSTANCE;
            }
            case 4: {
                DrawTarget node = (DrawTarget) a;
                long offset = ((PositionValue) b).value;
                long color = ((ColorValue) c).value;
                BorderPainter.draw(node, offset, color);
                return Unit.INSTANCE;
            }
            case 5: {
                DrawTarget node = (DrawTarget) a;
                long offset = ((PositionValue) b).value;
                long color = ((ColorValue) c).value;
                BorderPainter.draw(node, offset, color);
                return Unit.INSTANCE;
            }
            case 6: {
                View view = (View) a;
                int index = ((Number) b).intValue();
                Integer value = (Integer) c;
                view.getClass();
                BoxEdge.Companion.getClass();
                // Edges.fromIndex turns the index into an edge; a null colour is passed through as
                // is.
                ViewBackgroundUtils.setEdgeColor(view, Edges.fromIndex(index), value);
                return Unit.INSTANCE;
            }
            case 7: {
                View view = (View) a;
                int index = ((Number) b).intValue();
                Float value = (Float) c;
                view.getClass();
                Object roundness = CornerProperty.ENTRIES.get(index);
                // A float value is wrapped as a POINT LengthValue and null stays null; the corner is
                // taken from CornerProperty.ENTRIES by index.
                ViewBackgroundUtils.setBorderProperty(view, (CornerProperty) roundness, value != null ? new LengthValue(value.floatValue(), DimensionUnit.POINT) : null);
                return Unit.INSTANCE;
            }
            default: {
                View view = (View) a;
                int index = ((Number) b).intValue();
                Float value = (Float) c;
                view.getClass();
                // Any kind above 7 lands here and falls through to the final return; the width
                // float is passed unchanged, without a LengthValue.
                Object side = BoxEdge.ENTRIES.get(index);
                ViewBackgroundUtils.setEdgeWidth(view, (BoxEdge) side, value);
            }
        }
        return Unit.INSTANCE;
    }
}
