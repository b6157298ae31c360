/*
 * Builds makeup color effects from effects_content_config.json, which is read through the view
 * model's featuresProvider. Kind 0 reads the hairColors array, kind 1 reads lipsColors and any
 * other kind reads eyesColors. Each array entry becomes one PhotoEditorActionEffect. Its effectId
 * is prefixed with the category, and its script call or calls embed the entry's color string. A
 * JSONException while parsing the root object gives an empty list.
 */
package app.editor5

import app.mirefen.EditorCategory
import app.mirefen.EffectCategory
import app.mirefen.PhotoEditorActionEffect
import app.util4.CoreUtils.Companion.getResourceId
import org.json.JSONException
import org.json.JSONObject

internal suspend fun loadMakeupColors(
    owner: PhotoEditorViewModel,
    kind: Int,
): List<PhotoEditorActionEffect> {
    val provider = owner.featuresProvider
    return when (kind) {
        0 -> {
            // Only parsing of the root object is inside the try; if the key is missing,
            // getJSONArray throws JSONException to the caller.
            val hairColors =
                (try {
                    JSONObject(provider.readFileText("effects_content_config.json"))
                } catch (e: JSONException) {
                    null
                })?.getJSONArray("hairColors")
            hairColors?.let { jsonArr ->
                val effects = arrayListOf<PhotoEditorActionEffect>()
                for (index in 0 until jsonArr.length()) {
                    val colorItem = jsonArr.getJSONObject(index)
                    // optString returns "" for an absent key, so a missing id gives effectId
                    // "Hair/" and the icon name "ic_hair_".
                    val id = colorItem.optString("id")
                    val colorValue = colorItem.optString("color")

                    // Turns space-separated values into quoted, comma-separated arguments. For
                    // example, "0.5 0.2  0.1" drops the blank piece, folds to
                    // "'0.5','0.2','0.1',", and dropLast removes the trailing comma, so the call
                    // is Hair.color('0.5','0.2','0.1').
                    val parsedColor = colorValue
                        .split(" ")
                        .filter { it.isNotBlank() }
                        .fold("") { acc, value -> "$acc'$value'," }
                        .dropLast(1)

                    // iconResId falls back to 0 when getResourceId finds no drawable with the
                    // lowercase name.
                    val effect = PhotoEditorActionEffect(
                        effectId = "Hair/$id",
                        action = EffectCategory.MAKEUP,
                        effectType = EditorCategory.HAIR,
                        name = colorItem.optString("id"),
                        iconResId = provider.context.getResourceId(
                            name = "ic_hair_${id.lowercase()}",
                            type = "drawable",
                        ) ?: 0,
                        jsCallString = "Hair.color($parsedColor)"
                    )
                    effects.add(effect)
                }
                effects
            } ?: emptyList()
        }

        1 -> {
            val lipsColors =
                (try {
                    JSONObject(provider.readFileText("effects_content_config.json"))
                } catch (e: JSONException) {
                    null
                })?.getJSONArray("lipsColors")
            lipsColors?.let { jsonArr ->
                val effects = arrayListOf<PhotoEditorActionEffect>()
                for (index in 0 until jsonArr.length()) {
                    val colorItem = jsonArr.getJSONObject(index)
                    val id = colorItem.optString("id")
                    val shineParams =
                        colorItem.optString("shineColor")
                    // A non-blank shineColor selects the shiny lips variant, which has five calls;
                    // otherwise a single matt call is used.
                    val effect = if (shineParams.isNotBlank()) {
                        // Split on single spaces, the values map in order to saturation,
                        // shineIntensity, shineBleeding and brightness. For example, "0.8 0.5 0.3
                        // 1.0" gives saturation 0.8 and brightness 1.0. Fewer than four values
                        // throws IndexOutOfBoundsException.
                        val params = shineParams.split(" ")
                        PhotoEditorActionEffect(
                            effectId = "Lips/" + colorItem.optString("id"),
                            action = EffectCategory.MAKEUP,
                            effectType = EditorCategory.LIPS,
                            name = id,
                            iconResId = provider.getIconResId(id.replace(" ", "")),
                            jsCallList = listOf(
                                "Lips.shiny('${colorItem.optString("color")}')",
                                "Lips.saturation(${params[0]})",
                                "Lips.shineIntensity(${params[1]})",
                                "Lips.shineBleeding(${params[2]})",
                                "Lips.brightness(${params[3]})"
                            )
                        )
                    } else {
                        // Both lips variants look up the icon through provider.getIconResId, with
                        // spaces removed from the id.
                        PhotoEditorActionEffect(
                            effectId = "Lips/" + colorItem.optString("id"),
                            action = EffectCategory.MAKEUP,
                            effectType = EditorCategory.LIPS,
                            name = id,
                            iconResId = provider.getIconResId(id.replace(" ", "")),
                            jsCallString = "Lips.matt('${colorItem.optString("color")}')"
                        )
                    }
                    effects.add(effect)
                }
                effects
            } ?: emptyList()
        }

        else -> {
            val eyesColors =
                (try {
                    JSONObject(provider.readFileText("effects_content_config.json"))
                } catch (e: JSONException) {
                    null
                })?.getJSONArray("eyesColors")
            eyesColors?.let { jsonArr ->
                val effects = arrayListOf<PhotoEditorActionEffect>()
                for (index in 0 until jsonArr.length()) {
                    val colorItem = jsonArr.getJSONObject(index)
                    val id = colorItem.optString("id")
                    // The eye color is passed as one quoted string instead of being split into
                    // several arguments as the hair color is.
                    val effect = PhotoEditorActionEffect(
                        effectId = "Eyes/$id",
                        action = EffectCategory.MAKEUP,
                        effectType = EditorCategory.EYES,
                        name = colorItem.optString("id"),
                        iconResId = provider.context.getResourceId(
                            name = "ic_eyes_${id.lowercase()}",
                            type = "drawable",
                        ) ?: 0,
                        jsCallString = "Eyes.color('${colorItem.optString("color")}')"
                    )
                    effects.add(effect)
                }
                effects
            } ?: emptyList()
        }
    }
}
