// Stand-in for Expo UI's date-picker result record: the picked date in milliseconds, or null.
package expo.modules.ui;

public class DatePickerResult {
    public Long date;

    public Long getDate() {
        return date;
    }
}
