/*
 * Joins several adapters into one list and puts a header row before each section's rows. Every
 * position lookup walks the sections in order, taking away each section's size plus one for its
 * header, until the position falls inside a section. Header rows come from the subclass's
 * getSectionView, and other rows come from the section's own adapter. View types are numbered 0
 * for headers, then each section's types are shifted past those of the sections before it.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * extended BaseAdapter with functionality to add sections
 */
public abstract class SectionedAdapter extends BaseAdapter {
  private List<SectionEntry> sections = new ArrayList<SectionEntry>();

  public void addSection(String title, Adapter adapter) {
    this.sections.add(new SectionEntry(title, adapter));
  }
  
  public void clearSections() {
    this.sections.clear();
  }

  @Override
  public int getCount() {
    // Example: sections with 2 and 3 rows give 7 positions: a header, 2 rows, a header, 3 rows.
    int total = 0;
    SectionEntry section;
    for (Iterator<SectionEntry> iterator = this.sections.iterator(); iterator.hasNext();) {
      section = iterator.next();
      total += 1; // Add size of section header
      total += section.getAdapter().getCount();
    }
    return total;
  }

  @Override
  public Object getItem(int position) {
    SectionEntry section;
    for (Iterator<SectionEntry> iterator = this.sections.iterator(); iterator.hasNext();) {
      section = iterator.next();
      if (position == 0)
        return section;
      // With those sections, position 4 is not below 3, so it becomes position 1 of the second
      // section and returns that adapter's item 0. A position past the end returns null.
      int size = section.getAdapter().getCount() + 1;
      if (position < size)
        return section.getAdapter().getItem(position - 1);
      position -= size;
    }
    return null;
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public int getViewTypeCount() {
    int total = 1; // View type of the section headers
    SectionEntry section;
    for (Iterator<SectionEntry> iterator = this.sections.iterator(); iterator.hasNext();) {
      section = iterator.next();
      
      total += section.getAdapter().getViewTypeCount();
    }
    return total;
  }

  @Override
  public int getItemViewType(int position) {
    int type = 1;
    SectionEntry section;
    for (Iterator<SectionEntry> iterator = this.sections.iterator(); iterator.hasNext();) {
      section = iterator.next();
      if (position == 0)
        return 0;
      int size = section.getAdapter().getCount() + 1;
      // Example: two sections with one type each give type 0 for headers, 1 for the first
      // section's rows and 2 for the second's. A position past the end gives -1.
      if (position < size)
        return type + section.getAdapter().getItemViewType(position - 1);
      position -= size;
      type += section.getAdapter().getViewTypeCount();
    }
    return -1;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
	  SectionEntry section;
	  // Zero-based index of the section being walked, passed to getSectionView as its position
	  // when that section's header is drawn.
	  int sectionnum = 0;
	for (Iterator<SectionEntry> iterator = this.sections.iterator(); iterator.hasNext();) {
		section = iterator.next();
		if (position == 0) {
			return this.getSectionView(section.getTitle(), sectionnum, convertView, parent);
		}

		int size = section.getAdapter().getCount() + 1;
		if (position < size)
			return this.getSectionItemView(position - 1, section.getAdapter(), convertView, parent);
		position -= size;
		sectionnum++;
	}
	return null;
  }

	/**
	 * convertView is passed on unchanged. The list only offers a recycled view of the same type,
	 * and the type offsets keep each section's views apart.
	 */
	final private View getSectionItemView(int position, Adapter adapter, View convertView, ViewGroup parent) {
		return adapter.getView(position, convertView, parent);
	}

	
  protected abstract View getSectionView(String title, int position, View convertView, ViewGroup parent);
}
