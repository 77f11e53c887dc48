package app.ui.screen

// Content type lookup for grid items: the element is read, but no content type is assigned.
class ListItemLambda(private val items: List<Any?>, private val kind: Int) : (Int) -> Any? {
    override fun invoke(p1: Int): Any? {
        // Indexing still throws when p1 is outside the list bounds.
        items[p1]
        return null
    }
}
