package app.ui.screen

/** Where a card's detail stands: waiting for its keycard, showing, editing. */
enum class LoadState { WAITING, SHOWING, EDITING }
