// Stand-in for the card swipe library, which no registry serves: what the app calls.
package me.yuqirong.cardswipelayout;

import android.support.v7.widget.RecyclerView;

public interface OnSwipeListener<T> {
    void onSwiping(RecyclerView.ViewHolder holder, float ratio, int direction);

    void onSwiped(RecyclerView.ViewHolder holder, T data, int direction);

    void onSwipedClear();
}
