package support.runtime.checks;

/** Checks that a parameter or a value is not null (the name tells which), and a null-safe equality. */
public final class ContextHelper {

    public static void checkAccess(Object value, String name) {
        if (value == null) {
            throw new NullPointerException(name);
        }
    }

    public static void checkNotNull(Object value, String name) {
        checkAccess(value, name);
    }

    public static void checkDisplay(Object value, String name) {
        checkAccess(value, name);
    }

    public static void trace(Object value, String name) {
        checkAccess(value, name);
    }

    public static void ensureAccessible(Object value, String name) {
        checkAccess(value, name);
    }

    public static boolean matches(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }
}
