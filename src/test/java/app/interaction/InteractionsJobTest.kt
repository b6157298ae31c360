package app.interaction

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.editor6.VideoEditorFragment
import app.editor9.ModelItem
import app.editor9.Poll
import app.editor9.Question
import app.editor9.Quiz
import app.stories.ConsumableValue
import com.circliva.circliva.R
import com.fenriro.sdk.ve.flow.VideoCreationActivity
import com.fenriro.sdk.ve.flow.forgetLicence
import com.fenriro.sdk.ve.flow.idleUntil
import com.fenriro.sdk.ve.flow.openEditorOnAClip
import com.fenriro.sdk.ve.flow.tools
import effects3.InteractionEffect
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * The editor's interactions (job 19) as far as a user reaches them. The first commit hides the first editor's
 * interactions button (setSupportsInteractions(false)) and the picker's grid, and no session or draft format stores an
 * interaction (EditorUtils.toSerializableObjectEffect leaves it out), so no shown view leads to one: from the start, the
 * editor shows no interactions button; the interaction editor then opens as the activity's screen test opens it (the
 * type that the picker's grid would give, on the editor's view model, which the editor answers by opening it). Its
 * texts typed in, done places the interaction over the video and the editor comes back with it among its object effects.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [app.egl.HostEGL14::class, app.egl.HostMediaCodec::class])
class InteractionsJobTest {
    @After
    fun forget() = forgetLicence()

    /** The first editor shown (again, once an interaction editor over it has left). */
    private fun editor(activity: VideoCreationActivity): VideoEditorFragment {
        assertTrue(idleUntil { activity.supportFragmentManager.fragments.any { it is VideoEditorFragment && it.isResumed } })
        return activity.supportFragmentManager.fragments.single { it is VideoEditorFragment } as VideoEditorFragment
    }

    private fun pick(activity: VideoCreationActivity, type: ModelItem): InteractionOnVideoFragment {
        val editor = editor(activity)
        assertEquals(View.GONE, editor.tools.interactionsBtn.visibility)
        editor.viewModel.stickerSelectedEvent.setValue(ConsumableValue(type))
        assertTrue(idleUntil { (activity.supportFragmentManager.findFragmentByTag("InteractionOnVideoFragment"))?.isResumed == true })
        return activity.supportFragmentManager.findFragmentByTag("InteractionOnVideoFragment") as InteractionOnVideoFragment
    }

    private fun InteractionOnVideoFragment.type(id: Int, text: String) = binding.viewContainer.findViewById<EditText>(id).setText(text)

    private fun interactions(activity: VideoCreationActivity): List<Any> =
        editor(activity).editorViewModel.objectEffects.value.orEmpty().filterIsInstance<InteractionEffect>().map { it.params }

    @Test
    fun pollQuizAndQuestionArePlacedWithTheirTexts() {
        val (activity, _) = openEditorOnAClip()

        val poll = pick(activity, ModelItem.POLL)
        poll.type(R.id.pollQuestionView, "Tea or coffee?")
        poll.type(R.id.pollPositiveEditView, "Tea")
        poll.type(R.id.pollNegativeEditView, "Coffee")
        poll.binding.doneButton.performClick()
        assertEquals(listOf(Poll("Tea or coffee?", "Tea", "Coffee")), interactions(activity))

        // A quiz needs two answers typed over its placeholders: refused until then, with its message.
        val quiz = pick(activity, ModelItem.QUIZ)
        quiz.type(R.id.quizQuestionEditView, "Which came first?")
        quiz.binding.doneButton.performClick()
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.interaction_quiz_err_small_count) })
        val answers = quiz.binding.viewContainer.findViewById<RecyclerView>(R.id.answersRecyclerView)
        listOf("The egg", "The chicken").forEachIndexed { index, answer ->
            answers.findViewHolderForAdapterPosition(index)!!.itemView.findViewById<EditText>(R.id.answerEditView).setText(answer)
        }
        quiz.binding.doneButton.performClick()
        val question = pick(activity, ModelItem.QUESTION)
        question.type(R.id.questionEditView, "Ask me anything")
        question.binding.doneButton.performClick()

        val placed = interactions(activity)
        assertEquals(3, placed.size)
        val placedQuiz = placed[1] as Quiz
        assertEquals("Which came first?", placedQuiz.question)
        assertEquals(listOf("The egg", "The chicken"), placedQuiz.answers.map { it.text })
        assertEquals("Ask me anything", (placed[2] as Question).question)
    }

    @Test
    fun aQuestionWithoutTextIsRefusedAndStaysOpen() {
        val (activity, _) = openEditorOnAClip()
        val question = pick(activity, ModelItem.QUESTION)
        question.binding.doneButton.performClick()
        idleUntil { ShadowToast.getLatestToast() != null }

        assertEquals(activity.getString(R.string.interaction_err_no_question), ShadowToast.getTextOfLatestToast())
        assertTrue(question.isResumed)
        assertEquals(View.VISIBLE, question.binding.doneButton.visibility)
        assertEquals(View.VISIBLE, question.binding.viewContainer.visibility)
        assertTrue(question.sessionViewModel.value.objectEffects.value.orEmpty().none { it is InteractionEffect })
    }
}
