/*
 * Composable content lambdas for the AM and PM labels of a time picker, chosen by variant. Each
 * call asks the composer whether it must run. If so, it renders the label text from a string
 * resource, emphasizing the label that matches the current TimePickerState selection; if not, it
 * skips the group. Variants 0 and 2 draw the AM label, and 1 and every other value draw the PM
 * label.
 */
package unnamed;

import com.veldevan.braid.R;

import kotlin.Unit;

public final class TimePickerLabel implements TriFunction {
    public final int variant;
    public final TimePickerState selection;
    public final LabelTextStyle textStyle;

    public TimePickerLabel(TimePickerState selection, LabelTextStyle textStyle, int variant) {
        this.variant = variant;
        this.selection = selection;
        this.textStyle = textStyle;
    }

    @Override
    public final Object invoke(Object scopeArg, Object composerArg, Object flagsArg) {
        switch (this.variant) {
            case 0: {
                ComposeHost composer = (ComposeHost) composerArg;
                int flags = (Integer) flagsArg;
                ComposeHostImpl host = (ComposeHostImpl) composer;
                // The second argument to shouldRun is false only when bit 0x10 of flags is set and
                // bit 0x01 is clear; when shouldRun returns false, nothing is drawn.
                if (host.shouldRun(flags & 1, (flags & 0x11) != 16)) {
                    // AM is emphasized when the selection is not PM: the label uses a copy of
                    // textStyle built with FontWeights.EMPHASIZED, and the unchanged textStyle
                    // otherwise.
                    LabelTextStyle base = !TimePickerStates.isPm(this.selection) ? LabelTextStyle.copy(this.textStyle, 0L, 0L, FontWeights.EMPHASIZED, null, 0L, 0L, null, 16777211) : this.textStyle;
                    TextLabels.text(StringResources.resolve(host, R.string.m3c_time_picker_am), null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0, base, host, 0, 0, 131070);
                } else {
                    host.skipGroup();
                }
                return Unit.INSTANCE;
            }
            case 1: {
                ComposeHost composer = (ComposeHost) composerArg;
                int flags = (Integer) flagsArg;
                ComposeHostImpl host = (ComposeHostImpl) composer;
                if (host.shouldRun(flags & 1, (flags & 0x11) != 16)) {
                    // Mirrors the AM case: the PM label gets the emphasized copy when the
                    // selection is PM.
                    LabelTextStyle base = TimePickerStates.isPm(this.selection) ? LabelTextStyle.copy(this.textStyle, 0L, 0L, FontWeights.EMPHASIZED, null, 0L, 0L, null, 16777211) : this.textStyle;
                    TextLabels.text(StringResources.resolve(host, R.string.m3c_time_picker_pm), null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0, base, host, 0, 0, 131070);
                } else {
                    host.skipGroup();
                }
                return Unit.INSTANCE;
            }
            case 2: {
                ComposeHost composer = (ComposeHost) composerArg;
                int flags = (Integer) flagsArg;
                ComposeHostImpl host = (ComposeHostImpl) composer;
                if (host.shouldRun(flags & 1, (flags & 0x11) != 16)) {
                    // Same AM rendering as variant 0.
                    LabelTextStyle base = !TimePickerStates.isPm(this.selection) ? LabelTextStyle.copy(this.textStyle, 0L, 0L, FontWeights.EMPHASIZED, null, 0L, 0L, null, 16777211) : this.textStyle;
                    TextLabels.text(StringResources.resolve(host, R.string.m3c_time_picker_am), null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0, base, host, 0, 0, 131070);
                } else {
                    host.skipGroup();
                }
                return Unit.INSTANCE;
            }
            default: {
                ComposeHost composer = (ComposeHost) composerArg;
                int flags = (Integer) flagsArg;
                ComposeHostImpl host = (ComposeHostImpl) composer;
                if (host.shouldRun(flags & 1, (flags & 0x11) != 16)) {
                    // Same PM rendering as variant 1.
                    LabelTextStyle base = TimePickerStates.isPm(this.selection) ? LabelTextStyle.copy(this.textStyle, 0L, 0L, FontWeights.EMPHASIZED, null, 0L, 0L, null, 16777211) : this.textStyle;
                    TextLabels.text(StringResources.resolve(host, R.string.m3c_time_picker_pm), null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0, base, host, 0, 0, 131070);
                } else {
                    host.skipGroup();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
