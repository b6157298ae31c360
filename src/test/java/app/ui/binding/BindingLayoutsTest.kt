package app.ui.binding

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding2.CaptionsListBinding
import com.circliva.circliva.R
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

/** Each binding class of the app finds every view that it requires in the layout it binds. */
@RunWith(RobolectricTestRunner::class)
class BindingLayoutsTest {
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_Circliva)
    private val inflater = LayoutInflater.from(context)
    private val parent = FrameLayout(context)

    private fun inflate(layout: Int): View = inflater.inflate(layout, parent, false)

    @Test
    fun everyBindingFindsTheViewsOfItsLayout() {
        ShadowLog.clear()
        assertNotNull(EffectItemBinding.inflate(inflater, parent))
        assertNotNull(EffectItemBinding.inflateCheckableEffect(inflater, ConstraintLayout(context)))
        assertNotNull(EffectItemBinding.bind(inflate(R.layout.item_photo_editor_action_button)))

        val templates = inflate(R.layout.fragment_templates_list)
        assertNotNull(HeaderBinding.bindNavBar(templates.findViewById(R.id.topContainer)))
        assertNotNull(HeaderBinding.bindErrorView(templates.findViewById(R.id.errorView)))

        assertNotNull(CaptionsListBinding.bind(inflate(R.layout.captions_editing_bottom_sheet)))

        assertTrue(ShadowLog.getLogsForTag("ErrorReporter").joinToString { it.msg }, ShadowLog.getLogsForTag("ErrorReporter").isEmpty())
    }
}
