/*
 * Coroutine body that decides, from timestamps in the activity's preferences, whether to show a
 * backup reminder and with how many days. It takes the last backup time, or the first launch time
 * when no backup is recorded, and turns the gap into whole days. Only when that reaches 7 does it
 * look at the last dismissal. If the reminder was never dismissed, or was dismissed at least 7
 * days ago, it writes the day count to daysState and then sets visibleState to true; otherwise
 * both states stay as they were.
 */
package app.ui2;

import androidx.compose.runtime.MutableState;

import com.lorvito.app.MainActivity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class BackupReminderCheck extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final MutableState daysState;
    public final MutableState visibleState;

    public BackupReminderCheck(MainActivity mainActivity, MutableState mutableState, MutableState mutableState2, Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
        this.daysState = mutableState;
        this.visibleState = mutableState2;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new BackupReminderCheck(this.activity, this.daysState, this.visibleState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        BackupReminderCheck backupReminderCheck = (BackupReminderCheck) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        backupReminderCheck.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        MainActivity activity = this.activity;
        long lastTime = activity.getPrefs().getLong("last_backup_time", 0L);
        // A stored 0 counts as no value, because 0 is also the default passed to getLong.
        if (lastTime == 0) {
            lastTime = activity.getPrefs().getLong("first_launch_time", 0L);
        }
        // whole days since the last backup (or first launch), counted only from 7 on
        int days = 0;
        if (lastTime != 0) {
            // Integer division by 86,400,000 ms per day floors the gap, so 8.9 days gives 8. A
            // time in the future gives a negative count, which stays below 7.
            int daysSince = (int) ((System.currentTimeMillis() - lastTime) / 86400000);
            if (daysSince >= 7) {
                days = daysSince;
            }
        }
        if (days > 0) {
            long dismissedAt = activity.getPrefs().getLong("backup_reminder_dismissed", 0L);
            // Never dismissed maps to Integer.MAX_VALUE so the check below passes. Example: with a
            // 10-day gap and a dismissal 3 days ago, daysSinceDismissed is 3 and the reminder
            // stays hidden.
            int daysSinceDismissed = dismissedAt == 0 ? Integer.MAX_VALUE : (int) ((System.currentTimeMillis() - dismissedAt) / 86400000);
            if (daysSinceDismissed >= 7) {
                this.daysState.setValue(days);
                this.visibleState.setValue(Boolean.TRUE);
            }
        }
        return Unit.INSTANCE;
    }
}
