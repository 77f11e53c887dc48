package result

/** Keeps a registered listener so that it can be told to stop. */
class ListenerHandle(val listener: Any?)
