/*
 * Carries one draft as a DraftAction; toString prints Remove(draft=...).
 */
package app.drafts

import app.gallery3.Draft

data class RemoveDraft(val draft: Draft) : DraftAction() {
    override fun toString() = "Remove(draft=$draft)"
}
