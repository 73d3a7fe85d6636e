package unnamed;

/**
 * Told when a guide sequence moves to another step (index from 0).
 */
public interface StepListener {
	void onStep(int index);
}
