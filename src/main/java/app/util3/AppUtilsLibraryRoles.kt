package app.util3

// AppUtils.getTemplate, moved here verbatim: a copy of Tink's KeyTemplates.get (a key template by name from the
// global parameters registry), on that registry and its template and parameters types under invented names
// (keyregistry.KeySpecRegistry, keyspec.KeySpecTemplate, keyspec.KeySpecParameters), which hand on to tink-android's;
// nothing calls it.

import keyregistry.KeySpecRegistry
import keyspec.KeySpecParameters
import keyspec.KeySpecTemplate
import java.security.GeneralSecurityException

        @Throws(GeneralSecurityException::class)
        fun AppUtils.Companion.getTemplate(name: String): KeySpecTemplate {
            val registry = KeySpecRegistry.instance
            // Lookup and read happen under the registry's lock, so the name cannot vanish between
            // the check and the read. An unknown name throws GeneralSecurityException.
            val parameters = synchronized(registry) {
                if (!registry.templatesByName.containsKey(name)) {
                    throw GeneralSecurityException("Name $name does not exist")
                }
                registry.templatesByName[name] as KeySpecParameters
            }
            return KeySpecTemplate(parameters, 2)
        }

