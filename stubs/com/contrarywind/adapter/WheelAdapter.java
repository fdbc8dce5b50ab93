/* Stand-in for WheelView (com.contrarywind), which no registry serves: only what the app calls. */
package com.contrarywind.adapter;

public interface WheelAdapter<T> {
    int getItemsCount();

    T getItem(int index);
}
