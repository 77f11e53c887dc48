package channels

/** The marker a channel slot holds when it has no element. */
object ChannelSymbols {
    val marker = Any()
}
