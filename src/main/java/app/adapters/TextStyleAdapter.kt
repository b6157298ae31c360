package app.adapters

/** The captions sheet's preview adapter under the name the sheet declares it by (CaptionsBottomSheet.styleAdapter). */
typealias TextStyleAdapter = listadapter.SizedItemAdapter
