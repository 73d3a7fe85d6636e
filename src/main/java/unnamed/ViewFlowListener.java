/*
 * ViewFlow listener extended with a four-value layout callback and a ViewFlow setter.
 */
package unnamed;

import com.ralreno.appad.widget.ViewFlow;

public interface ViewFlowListener extends ViewFlow.FlowListener{
    public void layout (int widthSpecSize, int heightSpecSize, int visibleHeight, int width);
    public void setViewFlow(ViewFlow viewFlow);
}
