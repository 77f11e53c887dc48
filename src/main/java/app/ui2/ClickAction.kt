/*
 * Maps an integer code to an activity action and is run as a no-argument lambda, such as a click
 * handler.
 */
package app.ui2

import com.lorvito.app.MainActivity

class ClickAction(
    private val activity: MainActivity,
    private val action: Int
) : () -> Any? {
    // Actions 0..2 run a side effect; any other value yields the settings preferences.
    override fun invoke(): Any? {
        return when (action) {
            0, 1, 2 -> {
                perform()
                Unit
            }
            else -> activity.getSharedPreferences("lorvito_settings", 0)
        }
    }

    private fun perform() {
        when (action) {
            // Code 0 closes this activity and those below it in the same task.
            0 -> activity.finishAffinity()
            // Code 1 starts the activity's launcher with no input.
            1 -> activity.launcher.launch(null)
            else -> activity.finish()
        }
    }
}
