/*
 * One-shot layout listener: on a global layout it unregisters the layout listener the ViewFlow
 * holds, then selects the current adapter index, so the selection is applied once the view has
 * been laid out.
 */
package unnamed;

import android.view.ViewTreeObserver;

import com.ralreno.appad.widget.ViewFlow;

public class ViewFlowLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final ViewFlow viewFlow;

    public ViewFlowLayoutListener(ViewFlow viewFlow) {
        this.viewFlow = viewFlow;
    }

    @Override
    public void onGlobalLayout() {
        viewFlow.getViewTreeObserver()
                .removeGlobalOnLayoutListener(ViewFlow.getLayoutListener(viewFlow));
        viewFlow.setSelection(ViewFlow.getCurrentAdapterIndex(viewFlow));
    }
}
