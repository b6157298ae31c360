package keyspec

import com.google.crypto.tink.KeyTemplate
import com.google.crypto.tink.Parameters

/** Tink's key template and its parameters (tink-android), under the names AppUtils.getTemplate uses. */
typealias KeySpecTemplate = KeyTemplate
typealias KeySpecParameters = Parameters

/**
 * A key template made from parameters, as Tink's KeyTemplates.get makes it (KeyTemplate.createFrom); `kind` is the
 * shrunk constructor's form tag (2: from parameters), which Tink's one factory doesn't need.
 */
fun KeySpecTemplate(parameters: KeySpecParameters, kind: Int): KeySpecTemplate = KeyTemplate.createFrom(parameters)
