/*
 * Item click handler for the input bar's menu grid: the clicked position picks a MenuButton, and
 * the button bar shows its menu.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.ralreno.oncon.app.im.ui.common.IMMessageInputBar;

public class InputBarItemClickListener implements
        AdapterView.OnItemClickListener {
    final IMMessageInputBar inputBar;

    public InputBarItemClickListener(IMMessageInputBar inputBar) {
        this.inputBar = inputBar;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Position indexes buttons directly, so the grid items must keep the same order as
        // buttonHolder.buttons.
        MenuButton menuBtn = inputBar.buttonHolder.buttons.get(position);

        inputBar.buttonBar.showMenu(inputBar.menuOwner,
                inputBar.buttonHolder.buttons.size(), view, menuBtn,
                inputBar.buttonHolder.name);

    }
}
