package callbacks

import androidx.activity.OnBackPressedCallback
import androidx.activity.OnBackPressedDispatcher

// The back-press names d_2.d takes: GarneRexBottomSheet hands it a dialog's onBackPressedDispatcher as
// the host, and the callback it makes is the app's merged back-press callback (o0_2, an
// OnBackPressedCallback).

typealias CallbackHost = OnBackPressedDispatcher

typealias BackCallback = OnBackPressedCallback
