/*
 * Click callback given to every chip created by ComposeEditorActionListener; onAfterTVClick is
 * empty, so clicking such a chip triggers no extra action here.
 */
package unnamed;

import com.ralreno.mas.widget.CancleableTextView;

class EmptyComposeTextViewListener implements CancleableTextView.AfterTVClickListener{

	final ComposeEditorActionListener owner;
	
	
	EmptyComposeTextViewListener(ComposeEditorActionListener owner) {
		this.owner = owner;
	}

	@Override
	public void onAfterTVClick() {
	}

}
