package unnamed;

/* SKELETON core helper: being written */
public class BroadcastHelper {
}
