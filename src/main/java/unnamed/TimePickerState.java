package unnamed;

/** A time picker's selected hour, 0 to 23. */
public final class TimePickerState {
    public int hour;

    public TimePickerState(int hour) {
        this.hour = hour;
    }
}
