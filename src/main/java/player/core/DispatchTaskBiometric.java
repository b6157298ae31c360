package player.core;

// DispatchTask's kind 10, moved here: a copy of a Flutter biometric plugin's resume task, which starts
// androidx.biometric's prompt again (BiometricPrompt.authenticate) with the request's PromptInfo. Neither
// the plugin nor androidx.biometric is served, BiometricRequest exists nowhere, and nothing creates
// DispatchTask(10, ...), so this file stays out of the build (README, not-compiled.txt).

import app.adapter.TaggedAdapter;

import biometric.BiometricRequest;

final class DispatchTaskBiometric {
    static void run(DispatchTask task) {
                BiometricRequest biometricRequest = (BiometricRequest) task.first;
                ((TaggedAdapter) task.second).startBiometricPrompt(biometricRequest.promptInfo);
    }
}
