package app.extras;

import java.util.LinkedHashMap;
import java.util.Map;

/** Extras kept as a map from key to value. */
public abstract class BaseExtras {
    public final Map<Object, Object> map = new LinkedHashMap<>();
}
