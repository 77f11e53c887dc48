/*
 * One-time pass that gives each stored tag with an empty background path a file name from
 * card_bg_1.jpg to card_bg_9.jpg. It reads all tags and notes the paths already in use. For each
 * tag without a path it picks the first candidate not yet used, saves a copy of the tag with that
 * path, and marks the path used. The bgpath_migrated preference is set only after the loop
 * finishes, so a failure part way leaves it unset; the next run then finds the tags already saved
 * with paths and skips them.
 */
package app.ui2;

import android.content.SharedPreferences;

import com.lorvito.app.MainActivity;
import com.lorvito.app.data.model.TagItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

import app.repository.TagRepository;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntProgression;
import kotlin.ranges.IntRange;
import kotlinx.coroutines.CoroutineScope;

public final class BgPathMigration extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;

    public BgPathMigration(MainActivity mainActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new BgPathMigration(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        BgPathMigration bgPathMigration = (BgPathMigration) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        bgPathMigration.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        MainActivity mainActivity = this.activity;
        // one-time: give every tag without a background an unused card_bg_N.jpg
        if (!mainActivity.getPrefs().getBoolean("bgpath_migrated", false)) {
            TagRepository tagRepository = mainActivity.tagRepo;
            // When tagRepo is unset this throws UninitializedPropertyAccessException before
            // anything is changed.
            if (tagRepository == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tagRepo");
                throw null;
            }
            List tags = tagRepository.getAll();
            // IntRange is inclusive at both ends, giving nine candidates in order from 1 to 9.
            IntProgression range = new IntRange(1, 9);
            ArrayList candidates = new ArrayList(CollectionsKt.collectionSizeOrDefault(range, 10));
            IntIterator rangeIterator = range.iterator();
            while (rangeIterator.hasNext()) {
                candidates.add("card_bg_" + rangeIterator.nextInt() + ".jpg");
            }
            LinkedHashSet usedPaths = new LinkedHashSet();
            ArrayList withoutBackground = new ArrayList();
            for (Object item : tags) {
                // Tags are split by whether bgPath is empty; non-empty paths, including ones
                // outside the candidate list, go into usedPaths.
                if (((TagItem) item).getBgPath().length() > 0) {
                    usedPaths.add(((TagItem) item).getBgPath());
                } else {
                    withoutBackground.add(item);
                }
            }
            Iterator tagIt = withoutBackground.iterator();
            while (tagIt.hasNext()) {
                TagItem tagItem = (TagItem) tagIt.next();
                // Linear search for the first unused candidate, leaving null in obj when none is
                // left. Example: with card_bg_1.jpg and card_bg_2.jpg in use, the tag gets
                // card_bg_3.jpg.
                Iterator candidateIt = candidates.iterator();
                while (true) {
                    if (candidateIt.hasNext()) {
                        obj = candidateIt.next();
                        if (!usedPaths.contains((String) obj)) {
                            break;
                        }
                    } else {
                        obj = null;
                        break;
                    }
                }
                String bgPath = (String) obj;
                // When all nine candidates are taken, the path is a random one of the
                // candidate list, so a path can repeat.
                if (bgPath == null) {
                    bgPath = (String) CollectionsKt.random(candidates, kotlin.random.Random.Default);
                }
                TagRepository tagRepository2 = mainActivity.tagRepo;
                if (tagRepository2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tagRepo");
                    throw null;
                }
                // copy passes every field through unchanged except the background path.
                tagRepository2.save(tagItem.copy(tagItem.getUid(), tagItem.getItemType(), tagItem.getTitle(), tagItem.getSubtitle(), tagItem.getFields(), tagItem.getPageNumber(), tagItem.getCreatedAt(), tagItem.getUpdatedAt(), bgPath, tagItem.isDemo()));
                // Marking the new path used stops the next tag from getting the same candidate.
                usedPaths.add(bgPath);
            }
            SharedPreferences prefs = mainActivity.getPrefs();
            Intrinsics.checkNotNullExpressionValue(prefs, "access$getPrefs(...)");
            SharedPreferences.Editor editor = prefs.edit();
            // apply updates the in-memory preferences at once and writes them to disk in the
            // background.
            editor.putBoolean("bgpath_migrated", true);
            editor.apply();
        }
        return Unit.INSTANCE;
    }
}
