package interactive

/**
 * The appearance of an interaction view (question, quiz) under the name that EditorTask kinds 1 and 3 read it by:
 * the views' setAppearanceParams hands these params to those kinds.
 */
typealias InteractiveItemParams = app.interaction.InteractionOnVideoAppearanceParams
