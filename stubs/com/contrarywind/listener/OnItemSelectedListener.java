/* Stand-in for WheelView (com.contrarywind), which no registry serves: only what the app calls. */
package com.contrarywind.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
