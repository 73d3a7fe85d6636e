/*
 * Pairs a section title with the adapter that supplies that section's rows for SectionedAdapter.
 */
package unnamed;

import android.widget.Adapter;

/**
 * holds all info on a section
 * 
 */
public class SectionEntry {
  private String title;
  private Adapter adapter;

  public SectionEntry(String title, Adapter adapter) {
    this.title = title;
    this.adapter = adapter;
  }

  public String getTitle() {
    return title;
  }

  public Adapter getAdapter() {
    return adapter;
  }

}
