package app.ui.screen

/** What the pattern-lock screen is for: setting a new pattern or checking the stored one. */
enum class PatternLockStep { SETUP, VERIFY }
