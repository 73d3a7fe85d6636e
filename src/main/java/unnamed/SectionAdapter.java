package unnamed;

/* SKELETON core helper: being written */
public abstract class SectionAdapter extends android.widget.BaseAdapter {
}
