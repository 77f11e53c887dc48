package channels

/** A channel's hook for elements that were sent but never received. */
class ChannelState(val onUndeliveredElement: ((Any?) -> Unit)?)
