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

    /**
     * Maps PredicateFilterIterator's states 1 (ready), 2 (not yet computed) and 3 (exhausted) to 0,
     * 1 and 2.
     */
    public static int stateIndex(int state) {
        return state - 1;
    }

    public static String messageWithValue(String prefix, int value, String suffix) {
        return prefix + value + suffix;
    }

    public static String messageWithValues(String prefix, int first, String middle, int second, String suffix) {
        return prefix + first + middle + second + suffix;
    }
}
