package app.ui.screen

/** Where a card's detail stands: waiting for its keycard, read, showing, editing. */
enum class LoadState { WAITING, Success, SHOWING, EDITING, READ_SUCCESS, WAITING_TAP }
