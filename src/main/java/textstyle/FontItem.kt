package textstyle

/** A font of the text editor's lists, as EditorFragment's restyle looks one up: the font entry (its name is its id). */
typealias FontItem = font.FontEntry
