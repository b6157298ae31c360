/*
 * Carries one draft as a DraftAction; toString prints Pick(draft=...).
 */
package app.drafts

import app.gallery3.Draft

data class PickDraft(val draft: Draft): DraftAction() {
    override fun toString() = "Pick(draft=$draft)"
}
