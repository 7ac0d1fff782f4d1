// Stand-in for BaseRecyclerViewAdapterHelper 2.x (BRVAH, not served on Maven Central): only the members this app calls.
package com.chad.library.adapter.base.entity;

/** A section list item: either a header with its title, or a row carrying t. */
public abstract class SectionEntity<T> {

    public boolean isHeader;
    public T t;
    public String header;

    public SectionEntity(boolean isHeader, String header) {
        this.isHeader = isHeader;
        this.header = header;
        this.t = null;
    }

    public SectionEntity(T t) {
        this.isHeader = false;
        this.header = null;
        this.t = t;
    }
}
