/*
 * Hours 12 and later count as PM; 0 to 11 as AM.
 */
package unnamed;

public final class TimePickerStates {
    public static boolean isPm(TimePickerState state) {
        return state.hour >= 12;
    }
}
