package v1;

import java.util.Arrays;

/**
 * Stand-in for the hash and toString helpers that app.services.ModuleVersion calls.
 */
public class d_2 {

    public static int b(Object... values) {
        return Arrays.hashCode(values);
    }

    public static a_2 c(Object object) {
        return new a_2(object);
    }

    // Builds "Name{key=value, key=value}".
    public static class a_2 {
        private final StringBuilder text;
        private boolean first = true;

        a_2(Object object) {
            text = new StringBuilder(object.getClass().getSimpleName()).append('{');
        }

        public a_2 a(String name, Object value) {
            if (!first) text.append(", ");
            text.append(name).append('=').append(value);
            first = false;
            return this;
        }

        @Override
        public String toString() {
            return text + "}";
        }
    }
}
