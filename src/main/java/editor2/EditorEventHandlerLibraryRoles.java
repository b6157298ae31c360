/*
 * Dispatches one untyped Kotlin callback by its event number: each branch casts the incoming value
 * to the type that event carries, acts on the template editor presenter it holds, and returns
 * Unit. Branches 0 and 3 open bottom sheets in the same order: animate the handle, build and show
 * the sheet in the presenter's child fragment manager, then wire the shown sheet's dialog and
 * adapter. The other branches pass a value on to the player, the text field, a list adapter, the
 * back dispatcher or the view model.
 */
package editor2;

// EditorEventHandler's kinds 0 and 2-9, moved here verbatim: nothing creates them, and they read
// TemplateEditorFragment's getMaxHeight, getImageLoading and getBinding36, the sheets' resultCallback and D0,
// EffectsAdapter's imageLoading and listener fields and TemplateEditorViewModel.onConfirmClick, which exist nowhere. EditorEventHandler keeps the roles that the program creates. This file
// stays out of the build (README, not-compiled.txt).

final class EditorEventHandlerLibraryRoles {
public final class EditorEventHandler implements Function1 {
    public final Object invoke(Object value) {
        // An event number with no case here falls out of the switch without returning.
        switch (event) {
            // A null item does nothing; otherwise the trim sheet opens for the item's record.
            case 0: {
                TimedVideoItem videoItem = (TimedVideoItem) value;

                MediaSupport companion = TemplateEditorFragment.companion;
                if (videoItem != null) {
                    // The sheet opens only when no trim fragment is found or that fragment's
                    // isVisible() is false, so a second tap while trimming adds no second sheet.
                    Fragment trimFragment = presenter.findTrimFragment();
                    // The sheet opens only when no trim fragment is found or that fragment's isVisible()
                    // is false.
                    if (trimFragment == null || !trimFragment.isVisible()) {
                        presenter.animateHandleScale(true);

                        Objects.toString(videoItem);

                        EditorFragmentFactory factory = TrimBottomSheet.Companion;
                        int maxHeight = presenter.getMaxHeight();
                        VideoRecordRange video = videoItem.item;
                        long limitDuration = videoItem.positionMs;

                        factory.getClass();
                        // getClass() throws NullPointerException on a null record, so a null
                        // record stops the branch before any sheet is built.
                        video.getClass();

                        TrimBottomSheet sheet = new TrimBottomSheet();
                        // The arguments bundle carries the presenter's max height, the clip record
                        // and the item's positionMs under the keys the sheet reads.
                        sheet.setArguments(ApplicationContextHelper.toBundle(TuplesKt.to("MAX_HEIGHT", maxHeight), TuplesKt.to("EXTRA_VIDEO", video), TuplesKt.to("EXTRA_LIMIT_DURATION", limitDuration)));
                        // The sheet's result goes back to the presenter through adapter kind 17.
                        sheet.resultCallback = new CallbackAdapter(presenter, 17);

                        sheet.show(presenter.getChildFragmentManager(), "VEV2Trim");
                        // The dismiss listener is set only if the sheet holds a dialog right after
                        // show(); when D0 is null no listener is attached.
                        Dialog dialog = sheet.D0;
                        if (dialog != null) {
                            dialog.setOnDismissListener(new EditorDismissListener(presenter, 5));
                        }
                    }
                }

                return Unit.INSTANCE;
            }
            // A click on the given view asks the view model to load the template's effects; a null
            // view throws at getClass().
            case 2: {
                View view = (View) value;

                MediaSupport companion = TemplateEditorFragment.companion;
                view.getClass();

                presenter.getViewModel().loadTemplateEffects();

                return Unit.INSTANCE;
            }
            // A null bundle does nothing. A visible sheet is reused by its tag; otherwise a new
            // sheet is built and shown.
            case 3: {
                EffectsBottomSheetFragment sheet = null;
                String tag = "EffectsV2BottomSheet";

                Integer typeId = null;
                CheckableEffectsBundle bundle = (CheckableEffectsBundle) value;

                MediaSupport companion = TemplateEditorFragment.companion;
                if (bundle != null) {
                    Objects.toString(bundle);

                    if (presenter.isEffectsSheetVisible()) {
                        Fragment existing = presenter.getChildFragmentManager().findFragmentByTag(tag);
                        // If the tagged fragment is not an EffectsBottomSheetFragment, sheet stays
                        // null and every step below is skipped.
                        if (existing instanceof EffectsBottomSheetFragment) {
                            sheet = (EffectsBottomSheetFragment) existing;
                        }
                    } else {
                        presenter.animateHandleScale(true);
                        // The sheet is checkable only when the first item's effect has type id
                        // 2007; an empty list or a null effect leaves typeId null and checkable
                        // false.
                        com.fenriro.sdk.core.effects.CheckableEffect first = (com.fenriro.sdk.core.effects.CheckableEffect) CollectionsKt.firstOrNull(bundle.items);

                        if (first != null) {
                            com.fenriro.sdk.core.effects.Effect effect = first.getEffect();
                            if (effect != null) {
                                typeId = effect.getTypeId();
                            }
                        }

                        EditorFragmentFactory factory = EffectsBottomSheetFragment.Companion;
                        int maxHeight = presenter.getMaxHeight();
                        String name = bundle.name;

                        boolean checkable = false;
                        if (typeId != null && typeId == 2007) {
                            checkable = true;
                        }

                        factory.getClass();
                        sheet = EditorFragmentFactory.newInstance(name, maxHeight, checkable, true);

                        sheet.resultCallback = new CallbackAdapter(presenter, 16);
                        sheet.show(presenter.getChildFragmentManager(), tag);
                        // The image loader is set only on a newly built sheet; a reused sheet
                        // keeps the one it already has.
                        ImageLoading imageLoading = presenter.getImageLoading();
                        imageLoading.getClass();
                        sheet.getEffectsAdapter().imageLoading = imageLoading;
                    }

                    // The touch listener, the dismiss listener and the bundle's data go to the
                    // sheet whether it was reused or new, so a reused sheet shows the latest
                    // bundle.
                    if (sheet != null) {
                        NotificationAdapter listener = presenter.touchListener;
                        sheet.getEffectsAdapter().listener = listener;
                    }

                    if (sheet != null) {
                        Dialog dialog = sheet.D0;
                        if (dialog != null) {
                            dialog.setOnDismissListener(new DismissAction(1));
                        }
                    }
                    if (sheet != null) {
                        sheet.setEffectsData(bundle);
                    }
                }

                return Unit.INSTANCE;
            }
            // Sets the viewport before seeking, so the position applies to the new viewport.
            case 4: {
                PlayerViewPortParams params = (PlayerViewPortParams) value;

                MediaSupport companion = TemplateEditorFragment.companion;
                presenter.getBinding36().playerView.setScreenViewport(params.viewPort);
                presenter.getBinding36().playerView.setPosition(params.playerPositionMs);

                return Unit.INSTANCE;
            }
            // Nothing happens while the presenter has no animations source; otherwise the style
            // goes onto the keyboard's edit text.
            case 5: {
                TextStyle style = (TextStyle) value;

                LocalEffectsSource source = presenter.animations;
                if (source != null) {
                    style.getClass();

                    Log.d("TemplateEditorPresenter", "setTextStyle = " + style);
                    AutoSizeEditText editText = ((BoardPlayerBinding) source.target).controls.keyboardView;

                    editText.setGravity(style.alignment.gravity);
                    editText.setTypeface(style.typeface);

                    Context context = editText.getContext();
                    context.getClass();

                    editText.setTextColor(context.getColor(style.colorRes));
                    int backgroundColor = style.backgroundColorRes;
                    // The second argument is a quarter of the current text size, so 48 px text
                    // gives 12.
                    EditorUtils.applyTextShadow(((Number) ((Lazy) source.textSizeLazy).getValue()).floatValue(), editText.getTextSize() / 4, backgroundColor, editText);
                }

                return Unit.INSTANCE;
            }
            // A null text adapter drops the list; the same holds for the overlay adapter in case
            // 7.
            case 6: {
                List items = (List) value;

                ItemListAdapter adapter = presenter.textAdapter;
                if (adapter != null) {
                    adapter.setItems(items);
                }

                return Unit.INSTANCE;
            }
            case 7: {
                List items = (List) value;

                ItemListAdapter adapter = presenter.overlayAdapter;
                if (adapter != null) {
                    adapter.setItems(items);
                }

                return Unit.INSTANCE;
            }
            // Hands the click to the activity's back dispatcher; with no attached activity nothing
            // happens.
            case 8: {
                View view = (View) value;

                MediaSupport companion = TemplateEditorFragment.companion;
                view.getClass();

                FragmentActivity activity = presenter.getActivity();
                if (activity != null) {
                    OnBackPressedDispatcher dispatcher = activity.getOnBackPressedDispatcher();
                    if (dispatcher != null) {
                        dispatcher.onBackPressed();
                    }
                }

                return Unit.INSTANCE;
            }
            // The confirm click goes straight to the view model; a null view throws at getClass()
            // first.
            case 9: {
                View view = (View) value;

                MediaSupport companion = TemplateEditorFragment.companion;

                view.getClass();
                presenter.getViewModel().onConfirmClick();

                return Unit.INSTANCE;
            }
        }
    }
}
}
