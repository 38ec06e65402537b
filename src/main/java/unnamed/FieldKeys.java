package unnamed;

public final class FieldKeys {
    private FieldKeys() {}

    /**
     * The key a field is stored under: its number written in radix 36.
     */
    public static String fromInt(int value) {
        return Integer.toString(value, Character.MAX_RADIX);
    }
}
