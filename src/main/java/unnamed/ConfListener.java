package unnamed;

/* SKELETON conf-live-sip helper: being written */
public interface ConfListener {
}
