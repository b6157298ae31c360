package app.audio

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.zalvaza.ZalvazaLibrary
import com.circliva.circliva.R
import com.fenriro.sdk.ve.flow.idleUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit

/** The music library's songs for the music jobs: 8 s tones made with Debian's ffmpeg, served by the Zalvaza stand-in. */
fun serveTones(vararg titles: String) = ZalvazaLibrary.songs(titles.toList(), { 8 }) { _, file -> tone(file, 8) }

/** A tone of [seconds], made with Debian's ffmpeg (8 kHz mono mp3, a few KB). */
fun tone(file: File, seconds: Int) {
    val ffmpeg = ProcessBuilder("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "sine=frequency=440:duration=$seconds",
        "-ac", "1", "-ar", "8000", "-b:a", "8k", file.path).inheritIO().start()
    assertEquals(0, ffmpeg.waitFor())
}

/** Lays a list out at a phone's size, as the screen shows it. */
fun View.layOut(width: Int = 1080, height: Int = 1920) {
    measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
    layout(0, 0, width, height)
}

/** The list's item views, the list laid out at a phone's size. */
fun RecyclerView.items(): List<View> {
    layOut()
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
    return (0 until childCount).map { getChildAt(it) }
}

/** The list's first item view that [matches], once the list shows it: rows are diffed on a background thread. */
fun RecyclerView.shownRow(matches: (View) -> Boolean): View {
    assertTrue(idleUntil { items().any(matches) })
    return items().first(matches)
}

/**
 * The user's pick in the library sheet: the main page's search field tapped, the search text typed, the one row found
 * taken ([take]).
 */
internal fun GarneRexBottomSheet.pick(query: String): TrackCutBottomSheet {
    childFragmentManager.fragments.filterIsInstance<GarneRexV2MainFragment>().single().binding.searchView.performClick()
    assertTrue(idleUntil { childFragmentManager.fragments.lastOrNull() is AudioSearchFragment })
    val search = childFragmentManager.fragments.filterIsInstance<AudioSearchFragment>().single()
    search.getBinding7().searchView.editText.setText(query)
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
    assertTrue(idleUntil { viewModel.trackList.value?.size == 1 })
    return take(search.getBinding7().recyclerView)
}

/**
 * A row of the sheet's track [list] taken: tapped (it plays) and its use button, once shown (the track downloads), until
 * the track cut sheet is up.
 */
internal fun GarneRexBottomSheet.take(list: RecyclerView, row: Int = 0): TrackCutBottomSheet {
    // With a track picked before, the rows' change sets the list's state back to load-more 300 ms on (TrackPollingLambda kind 5).
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
    assertTrue(idleUntil { list.items().getOrNull(row)?.findViewById<View>(R.id.trackTapArea) != null })
    list.items()[row].findViewById<View>(R.id.trackTapArea).performClick()
    // The tapped row shows its accepted state and its use button once the rows' diff (on a background thread) lands.
    assertTrue(idleUntil { list.items().getOrNull(row)?.let { it.findViewById<View>(R.id.background).isSelected && it.findViewById<View>(R.id.trackAccept).isShown } == true })
    list.items()[row].findViewById<View>(R.id.trackAccept).performClick()
    assertTrue(idleUntil { childFragmentManager.findFragmentByTag("TrackCutBottomSheet")?.isResumed == true })
    return childFragmentManager.findFragmentByTag("TrackCutBottomSheet") as TrackCutBottomSheet
}
