package camera

import app.stories.ContentItem

/** The items that a gallery provider handed back at once (the ContentItem's content: a list, or null). */
@Suppress("UNCHECKED_CAST")
val ContentItem.items: List<Any?>?
    get() = content as List<Any?>?
