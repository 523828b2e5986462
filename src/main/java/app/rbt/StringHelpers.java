package app.rbt;

import android.widget.EditText;

import java.util.ArrayList;
import java.util.Map;

// String, map and text-field helpers.
public final class StringHelpers {

    // Returns true when the field text is empty.
    public static boolean isTextEmpty(EditText editText) {
        // Only zero length counts as empty; a field holding only spaces is not empty.
        int length = editText.getText().toString().length();
        return length == 0;
    }

    // Appends the number to the string.
    public static String concat(String s, long value) {
        // For example concat("id", 42) gives "id42"; a null s is appended as "null".
        StringBuilder builder = new StringBuilder();
        builder.append(s);
        builder.append(value);
        return builder.toString();
    }

    // Concatenates the three strings.
    public static String concat3(String s, String s1, String s2) {
        StringBuilder builder = new StringBuilder();
        builder.append(s);
        builder.append(s1);
        builder.append(s2);
        return builder.toString();
    }

    // Puts a new empty list under the key and returns it.
    @SuppressWarnings("unchecked")
    public static ArrayList createListForKey(Map map, Object obj) {
        // Any list already stored under the key is replaced, not reused.
        ArrayList arraylist = new ArrayList();
        map.put(obj, arraylist);
        return arraylist;
    }
}
