package unnamed;

public final class Utils {
    private Utils() {}

    /**
     * Returns the keys that the given fields are stored under, one for each value.
     */
    public static String[] intKeys(int... values) {
        String[] keys = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            keys[i] = FieldKeys.fromInt(values[i]);
        }
        return keys;
    }
}
