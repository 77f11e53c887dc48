package app.extras;

/** The empty extras that a new set starts from. */
public final class ExtrasDefaults {
    public static final BaseExtras DEFAULT = new BaseExtras() { };

    private ExtrasDefaults() { }
}
