/*
 * A Screen value that carries one Intent, exposed as a plain field.
 */
package app.stories

import android.content.Intent

data class RequestUi(@JvmField val intent: Intent) : Screen()
