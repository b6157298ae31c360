package feature

// The text style sheet's items are the styles that CaptionsViewModel picks among: a style by id,
// or the default one (id 0) for no style.
typealias TextStyleItem = app.stories.BaseTextStyle
typealias NoTextStyle = app.stories.DefaultTextStyle
