/*
 * Holds sixteen ComposableLambda values. Each one is built once, when the class is initialized, by
 * wrapping a content object in composableLambdaInstance with its own integer key and false for
 * tracking. Callers share these static instances instead of building a new lambda on each
 * composition.
 */
package app.ui2;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import app.compose.ButtonLabelLambda;
import app.compose.ComposableSingleton;

/**
 * Abstract and holding only static fields, so the class itself cannot be instantiated.
 */
public abstract class ComposeLambdas {

    /**
     * Every key below differs from the others, so each lambda has its own identity in the
     * composition.
     */
    public static final ComposableLambda buttonLabel = ComposableLambdaKt.composableLambdaInstance(376757643, false, ButtonLabelLambda.INSTANCE);

    public static final ComposableLambda exportButton = ComposableLambdaKt.composableLambdaInstance(-712789012, false, ExportButtonContent.INSTANCE);

    public static final ComposableLambda cancelButton = ComposableLambdaKt.composableLambdaInstance(63458542, false, CancelButtonContent.INSTANCE);

    public static final ComposableLambda backupPasswordTitle = ComposableLambdaKt.composableLambdaInstance(-1135977427, false, BackupPasswordTitle.INSTANCE);

    public static final ComposableLambda backupPasswordHint = ComposableLambdaKt.composableLambdaInstance(319657790, false, BackupPasswordHint.INSTANCE);

    public static final ComposableLambda restoreButton = ComposableLambdaKt.composableLambdaInstance(-469252149, false, RestoreButtonLabel.INSTANCE);

    public static final ComposableLambda cancelButton2 = ComposableLambdaKt.composableLambdaInstance(306995405, false, CancelButtonContent2.INSTANCE);

    public static final ComposableLambda enterBackupPasswordTitle = ComposableLambdaKt.composableLambdaInstance(-892440564, false, EnterBackupPasswordTitle.INSTANCE);

    public static final ComposableLambda backupLabel = ComposableLambdaKt.composableLambdaInstance(563194653, false, BackupLabel.INSTANCE);

    /**
     * Despite its name, this field wraps ConfirmLabel content.
     */
    public static final ComposableLambda dialogText = ComposableLambdaKt.composableLambdaInstance(-225715286, false, ConfirmLabel.INSTANCE);

    public static final ComposableLambda cancelLabel = ComposableLambdaKt.composableLambdaInstance(550532268, false, CancelLabel.INSTANCE);

    public static final ComposableLambda confirmImportText = ComposableLambdaKt.composableLambdaInstance(-648903701, false, ConfirmImportTextContent.INSTANCE);

    public static final ComposableLambda overwriteWarningText = ComposableLambdaKt.composableLambdaInstance(1886703724, false, OverwriteWarningTextContent.INSTANCE);

    /**
     * textButton and backIcon wrap newly created content objects rather than shared INSTANCE
     * singletons; as static fields, each is still created only once.
     */
    public static final ComposableLambda textButton = ComposableLambdaKt.composableLambdaInstance(17821577, false, new TextButtonContent());

    /**
     * The content comes from ComposableSingleton.NEW_KEY_LABEL rather than from a class in this
     * package.
     */
    public static final ComposableLambda newKeyLabel = ComposableLambdaKt.composableLambdaInstance(72694920, false, ComposableSingleton.NEW_KEY_LABEL);

    public static final ComposableLambda backIcon = ComposableLambdaKt.composableLambdaInstance(774765351, false, new BackIconContent());
}
