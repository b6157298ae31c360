package player.core;

// DispatchTask's kind 10, moved here: a copy of a Flutter biometric plugin's resume task, which starts
// androidx.biometric's prompt again (BiometricPrompt.authenticate) with the request's PromptInfo. The
// plugin's request is a stand-in (stubs/biometric), whose plugin (biometric.LocalAuthPlugin) shows its prompt through it.

import androidx.biometric.BiometricPrompt;

import biometric.BiometricRequest;

final class DispatchTaskBiometric {
    static void run(DispatchTask task) {
                BiometricRequest biometricRequest = (BiometricRequest) task.first;
                ((BiometricPrompt) task.second).authenticate(biometricRequest.promptInfo);
    }
}
