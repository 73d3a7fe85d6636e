package unnamed;

/** The choice made in a tip dialog (TipDialogs): the positive or the negative button. */
public abstract interface ActionListener {
  /**
   * Called when the positive button is chosen; onNegative is called for the negative one.
   */
  public abstract void onPositive();

  public abstract void onNegative();
}
