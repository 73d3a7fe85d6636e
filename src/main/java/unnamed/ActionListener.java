package unnamed;

public abstract interface ActionListener {
  public abstract void onStart();

  public abstract void onFinish();
}
