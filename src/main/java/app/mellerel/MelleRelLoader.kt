/*
 * Fills a map supplied by the caller with photo-editor effects built from one asset list, chosen
 * by the category number given at construction. load reads the file entries from the loader's
 * asset provider and derives a lowercase tag from each file name. It stores a
 * PhotoEditorActionEffect under that tag with an id, an icon looked up by name, and scene commands
 * that point back at the same asset file. Several loaders can fill one map. A later entry with an
 * equal tag replaces the earlier value but keeps the original insertion position.
 */
package app.mellerel

import app.mirefen.EditorCategory
import app.mirefen.EffectCategory
import app.mirefen.PhotoEditorActionEffect
import app.util4.CoreUtils.Companion.getResourceId
import com.circliva.circliva.R
import java.io.File
import java.util.LinkedHashMap
import java.util.Locale

// category 0: backdrops, 1: foregrounds, 2: makeups, any other: luts
class EffectsLoader(val loader: EffectFeaturesProvider, private val
effects: LinkedHashMap<String, PhotoEditorActionEffect>, private val category: Int) {

    /**
     * Nothing is cleared first, so entries already in the map stay. When the asset list is null,
     * the safe call skips it and the map is left unchanged.
     */
    fun load() = with(loader) {
        when (category) {
            0 -> {
                assetProvider.getStringArray("beautyeffect_backdrops")?.forEach { path ->
                    val file = File(path)
                    // For example, "Sky_tile.png" gives "Sky_tile", then "Sky", then the tag
                    // "sky". That makes the id "Background/sky" and the icon name
                    // "ic_pe_backdrop_sky".
                    val tag = file.nameWithoutExtension.removeSuffix("_tile").lowercase(Locale.ROOT)
                    // file.name keeps only the last part of the entry, so the scene command
                    // rebuilds the asset path from the folder name. The icon is 0 when
                    // getResourceId returns null.
                    effects[tag] = PhotoEditorActionEffect(
                        id = "Background/$tag",
                        category = EffectCategory.EFFECTS,
                        editorCategory = EditorCategory.BACKDROP,
                        tag = tag,
                        icon = context.getResourceId("ic_pe_backdrop_$tag", "drawable") ?: 0,
                        // apply backdrop effect
                        scenedef = "Background.texture('beautyeffect_backdrops/${file.name}')"
                    )
                }
            }
            1 -> {
                assetProvider.getStringArray("beautyeffect_foregrounds")?.forEach { entry ->
                    val file = File(entry)
                    val tag = file.nameWithoutExtension.lowercase(Locale.ROOT)
                    // Foregrounds have no scenedef. They are applied by the three preview_scenedef
                    // commands in this order: enable, texture, then blend.
                    effects[tag] = PhotoEditorActionEffect(
                        id = "Foreground/$tag",
                        category = EffectCategory.EFFECTS,
                        editorCategory = EditorCategory.OVERLAYS,
                        tag = tag,
                        icon = context.getResourceId("ic_overlay_${tag.lowercase()}", "drawable") ?: 0,
                        // apply overlay effect
                        preview_scenedef = listOf(
                            "Foreground.enable()",
                            "Foreground.texture('beautyeffect_foregrounds/${file.name}')",
                            "Foreground.blend(6)",
                        )
                    )
                }
            }
            2 -> {
                assetProvider.getStringArray("beautyeffect_makeups")?.forEach { entry ->
                    val file = File(entry)
                    val tag = file.nameWithoutExtension.lowercase(Locale.ROOT)
                    // Unlike the tag, the id keeps the file name's case: "Rose.png" gives the id
                    // "Looks/Rose" and the tag "rose".
                    effects[tag] = PhotoEditorActionEffect(
                        id = "Looks/${file.nameWithoutExtension}",
                        category = EffectCategory.MAKEUP,
                        editorCategory = EditorCategory.LOOKS,
                        tag = tag,
                        icon = context.getResourceId("ic_looks_${tag.lowercase()}", "drawable") ?: 0,
                        // apply makeup effect
                        scenedef = "Makeup.set('beautyeffect_makeups/${file.name}')"
                    )
                }
            }
            else -> {
                assetProvider.getStringArray("beautyeffect_luts")?.forEach { lutFile ->
                    val file = File(lutFile)
                    val tag = file.nameWithoutExtension.lowercase(Locale.ROOT)
                    // Filters fall back to R.drawable.ic_lut_default rather than 0. Spaces become
                    // underscores for the icon lookup, so "Warm Glow.cube" looks up
                    // "ic_lut_warm_glow".
                    effects[tag] = PhotoEditorActionEffect(
                        id = "Lut/${file.nameWithoutExtension}",
                        category = EffectCategory.EFFECTS,
                        editorCategory = EditorCategory.FILTERS,
                        tag = tag,
                        icon = context.getResourceId("ic_lut_${tag.lowercase().replace(" ", "_")}", "drawable")
                            ?: R.drawable.ic_lut_default,
                        // apply filter effect
                        preview_scenedef = listOf(
                            "Filter.strength(1.0)",
                            "Filter.set('beautyeffect_luts/${file.name}')",
                        )
                    )
                }
            }
        }
    }
}
