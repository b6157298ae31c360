/*
 * A quiz question with its answers and an optional appearance, passed to ParcelableBase as
 * ModelItem.QUIZ.
 */
package app.editor9

import android.os.Parcel
import android.os.Parcelable
import app.interaction.InteractionOnVideoAppearanceParams

data class Quiz(
    val question: String,
    val answers: List<QuizData>,
    val appearance: InteractionOnVideoAppearanceParams?,
) : ParcelableBase(ModelItem.QUIZ, appearance) {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(question)
        // The answer count comes before the answers so the reader knows how many to read. The
        // appearance then follows a 0 or 1 presence flag. This order must match CREATOR's reader.
        parcel.writeInt(answers.size)
        for (answer in answers) {
            answer.writeToParcel(parcel, flags)
        }
        val appearance = this.appearance
        if (appearance == null) {
            parcel.writeInt(0)
            return
        }
        parcel.writeInt(1)
        appearance.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Quiz> = CreationViewModel(5) as Parcelable.Creator<Quiz>
    }
}
