/*
 * Comparator whose behaviour is chosen by the mode given at construction: mode 3 orders TagItem
 * objects by the ordinal of their item type, and every other mode orders File objects by name.
 * BackupCrypto uses mode 0 to sort photo files before numbering them.
 */
package app.backup;

import com.lorvito.app.data.model.TagItem;

import java.io.File;
import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class SortComparator implements Comparator {
    /**
     * Fixed at construction; arguments of the wrong type for the chosen mode fail with a
     * ClassCastException.
     */
    public final int mode;

    public SortComparator(int mode) {
        this.mode = mode;
    }

    @Override // java.util.Comparator
    public final int compare(Object firstArg, Object secondArg) {
        // compareValues places null before any non-null value and otherwise uses natural ordering,
        // so names compare lexicographically.
        switch (this.mode) {
            case 0:
                return ComparisonsKt.compareValues(((File) firstArg).getName(), ((File) secondArg).getName());
            case 1:
                return ComparisonsKt.compareValues(((File) firstArg).getName(), ((File) secondArg).getName());
            case 2:
                File file1 = (File) firstArg;
                return ComparisonsKt.compareValues(file1.getName(), ((File) secondArg).getName());
            case 3:
                // Ordinal order follows the declaration order of the item-type enum constants.
                return ComparisonsKt.compareValues(((TagItem) firstArg).getItemType().ordinal(), ((TagItem) secondArg).getItemType().ordinal());
            case 4:
                return ComparisonsKt.compareValues(((File) firstArg).getName(), ((File) secondArg).getName());
            default:
                return ComparisonsKt.compareValues(((File) firstArg).getName(), ((File) secondArg).getName());
        }
    }
}
