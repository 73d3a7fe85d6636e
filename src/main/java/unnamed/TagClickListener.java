/*
 * Receives clicks on a number tag created by MmsEditorActionListener; its handler does nothing.
 */
package unnamed;

import com.ralreno.mas.widget.CancleableTextView;

class TagClickListener implements CancleableTextView.AfterTVClickListener {

	final MmsEditorActionListener owner;
	TagClickListener(MmsEditorActionListener owner) {
		this.owner = owner;
	}

	@Override
	public void onAfterTVClick() {
	}

}
