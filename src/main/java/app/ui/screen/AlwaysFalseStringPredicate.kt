package app.ui.screen

/** Predicate that rejects every string. */
internal val AlwaysFalseStringPredicate: (String) -> Boolean = { false }
