package callbacks

import androidx.activity.OnBackPressedCallback
import androidx.activity.OnBackPressedDispatcher

// The back-press names MiscUtils.addBackCallback takes: GarneRexBottomSheet hands it a dialog's onBackPressedDispatcher as
// the host, and the callback it makes (androidx.activity's addCallback) is an
// OnBackPressedCallback that runs MiscUtils.addBackCallback's function.

typealias CallbackHost = OnBackPressedDispatcher

typealias BackCallback = OnBackPressedCallback
