package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Guide steps shown one after another by TourGuide.playInSequence. A step without its own overlay
 * uses the default overlay. With OVERLAY_LISTENER a tap on the overlay runs the overlay's own click
 * listener (which moves on with TourGuide.next or ends with cleanUp); with OVERLAY_CLICK a tap moves
 * to the next step.
 */
public class Sequence {

	public enum SequenceType {
		OVERLAY_CLICK, OVERLAY_LISTENER
	}

	final List<TourGuide> tours;
	final TourGuide.Overlay defaultOverlay;
	final StepListener stepListener;
	final SequenceType type;

	private Sequence(Builder builder) {
		// A copy, so steps added to the builder after build() do not change this sequence.
		this.tours = new ArrayList<TourGuide>(builder.tours);
		this.defaultOverlay = builder.defaultOverlay;
		this.stepListener = builder.stepListener;
		this.type = builder.type;
	}

	public static class Builder {
		private final List<TourGuide> tours = new ArrayList<TourGuide>();
		private TourGuide.Overlay defaultOverlay;
		private StepListener stepListener;
		/**
		 * OVERLAY_CLICK unless setContinueMethod or setSequenceType picks another.
		 */
		private SequenceType type = SequenceType.OVERLAY_CLICK;

		/**
		 * Steps run in the order added, duplicates included; passing a null array instead of steps
		 * throws.
		 */
		public Builder add(TourGuide... tourGuides) {
			tours.addAll(Arrays.asList(tourGuides));
			return this;
		}

		/**
		 * addTour, setOverlay, setListener and setSequenceType only forward to the methods above.
		 */
		public Builder addTour(TourGuide... tourGuides) {
			return add(tourGuides);
		}

		public Builder setDefaultOverlay(TourGuide.Overlay overlay) {
			this.defaultOverlay = overlay;
			return this;
		}

		public Builder setOverlay(TourGuide.Overlay overlay) {
			return setDefaultOverlay(overlay);
		}

		public Builder setStepListener(StepListener listener) {
			this.stepListener = listener;
			return this;
		}

		public Builder setListener(StepListener listener) {
			return setStepListener(listener);
		}

		public Builder setContinueMethod(SequenceType type) {
			this.type = type;
			return this;
		}

		public Builder setSequenceType(SequenceType type) {
			return setContinueMethod(type);
		}

		public Sequence build() {
			return new Sequence(this);
		}
	}
}
