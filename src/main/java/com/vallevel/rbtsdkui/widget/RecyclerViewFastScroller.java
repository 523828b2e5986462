package com.vallevel.rbtsdkui.widget;

/** Fast scrolling of a list by its sections. */
public class RecyclerViewFastScroller {

    /** An adapter that names the section of each position, such as a contact's first letter. */
    public interface SectionProvider {
        String getSectionName(int position);
    }
}
