/*
 * Builds an extras object whose map starts with every entry of another BaseExtras, or of
 * ExtrasDefaults.DEFAULT when none is given.
 */
package app.extras;

import kotlin.jvm.internal.Intrinsics;

public final class CopiedExtras extends BaseExtras {
    public CopiedExtras() {
        this(ExtrasDefaults.DEFAULT);
    }

    public CopiedExtras(BaseExtras initialExtras) {
        Intrinsics.checkNotNullParameter(initialExtras, "initialExtras");
        this.map.putAll(initialExtras.map);
    }
}
