package app.ui.screen

import androidx.compose.runtime.Composable

/** The settings top bar's title slot, which shows nothing (SettingsScreen's `title = {}`). */
object SettingsTitleLambda : @Composable () -> Unit {
    @Composable
    override fun invoke() {}
}

/** A second empty title slot of the same top bar. */
object SecondaryTitleLambda : @Composable () -> Unit {
    @Composable
    override fun invoke() {}
}
