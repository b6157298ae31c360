/*
 * Function for PipSettingsFragment whose result depends on variant. Variant 0 builds a
 * PipActionAdapter over the fragment's secondary adapter and routes each action to the view
 * model's handlePipAction. Every other variant returns the first list's usable width in pixels, as
 * an Integer. That branch calls requireBinding on every invocation, so it must only run while the
 * binding exists.
 */
package app.pip.ui;

import android.view.ViewGroup;

import app.flow.CallbackAdapter;

import app.ui.binding.TwoRecyclerViewsBinding;

import camera.CameraViewModel;

import kotlin.jvm.functions.Function0;

public final class PipLayoutFunction implements Function0 {
   public final int variant;
   public final PipSettingsFragment fragment;

   public PipLayoutFunction(PipSettingsFragment fragment, int variant) {
      this.variant = variant;
      this.fragment = fragment;
   }

   @Override
   public final Object invoke() {
      Object result;
      switch (this.variant) {
         case 0:
            result = new PipActionAdapter(this.fragment.getSecondaryAdapter(),
                  (kotlin.jvm.functions.Function1) new CallbackAdapter(1, this.fragment.getViewModel(), CameraViewModel.class, "handlePipAction",
                        "handlePipAction(Lcom/fenriro/sdk/cameraui/domain/PipLayoutAction;)V", 0, 11));
            break;
         default:
            TwoRecyclerViewsBinding binding = this.fragment.requireBinding();
            // Screen width minus the horizontal margins of the first list
            int width = this.fragment.getResources().getDisplayMetrics().widthPixels;
            ViewGroup.LayoutParams startParams = binding.firstRecyclerView.getLayoutParams();
            // A margin counts only when the params are MarginLayoutParams; otherwise it counts as
            // zero. For example, a width of 1080 with a start margin of 16 and an end margin of 24
            // gives 1040.
            width -= startParams instanceof ViewGroup.MarginLayoutParams
                  ? ((ViewGroup.MarginLayoutParams)startParams).getMarginStart() : 0;
            ViewGroup.LayoutParams endParams = binding.firstRecyclerView.getLayoutParams();
            result = width - (endParams instanceof ViewGroup.MarginLayoutParams
                  ? ((ViewGroup.MarginLayoutParams)endParams).getMarginEnd() : 0);
      }

      return result;
   }
}
