package biometric;

import androidx.biometric.BiometricPrompt;

/** Stand-in for the Flutter local-auth plugin's authentication request (the plugin is not served): the prompt's settings that its resume task shows again. */
public class BiometricRequest {
    public BiometricPrompt.PromptInfo promptInfo;
}
