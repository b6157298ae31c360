package media

/** A row of the clip-order sheet (EditorFragment.onReorderClosed): the CheckableData of a clip that the sheet lists. */
typealias ReorderItem = app.gallery3.CheckableData<*>
