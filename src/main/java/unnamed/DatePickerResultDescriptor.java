/*
 * Describes the DatePickerResult record for a record-reflection layer and reads or writes its one
 * property by index.
 */
package unnamed;

import expo.modules.kotlin.records.Field;
import expo.modules.ui.DatePickerResult;

public final class DatePickerResultDescriptor implements PropertyAccessor {
    public static final RecordDescriptor descriptor;

    static {
        DatePickerResultDescriptor datePickerResultDescriptor = new DatePickerResultDescriptor();
        // The single property "date" has index 0 and names this class's instance as its accessor,
        // so get and set below are reached with i = 0.
        descriptor = new RecordDescriptor(DatePickerResult.class, new TypeReference[]{new TypeReference(7, RecordMarker.class, TypeMode.DEFAULT)}, new PropertyDescriptor[]{new PropertyDescriptor("date", MemberVisibility.PUBLIC, new TypeReference[]{new TypeReference(7, Field.class, TypeMode.DEFAULT)}, TypeRefFactory.defaultRef, 0, datePickerResultDescriptor)}, new MemberFilter[]{new MemberFilter(22), new MemberFilter(22), new MemberFilter(22), new MemberFilter(22), new MemberFilter(22)});
    }

    @Override // unnamed.PropertyAccessor
    public final Object get(int i, Object obj) {
        // Any index other than 0 is reported through Errors.unexpected, and get returns null.
        if (i != 0) {
            Errors.unexpected(String.valueOf(i));
            return null;
        }
        return ((DatePickerResult) obj).getDate();
    }

    @Override // unnamed.PropertyAccessor
    public final void set(int i, Object obj, Object obj2) {
        // Only index 0 is written; the value is cast to Long, so a non-null value of another type
        // throws ClassCastException.
        if (i != 0) {
            Errors.unexpected(String.valueOf(i));
        } else {
            ((DatePickerResult) obj).date = (Long) obj2;
        }
    }
}
