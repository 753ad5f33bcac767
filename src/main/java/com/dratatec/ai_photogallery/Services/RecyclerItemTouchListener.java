/*
 * Turns raw touches on a RecyclerView into item tap and long-press callbacks. Each intercepted
 * event over a child view is passed to a GestureDetector. A tap is reported when the detector
 * returns true for that event, and a long press is reported from the detector's own callback. The
 * listener never claims the touch stream, so scrolling and the children's own handling keep
 * working.
 */
package com.dratatec.ai_photogallery.Services;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerItemTouchListener implements RecyclerView.OnItemTouchListener {
    OnItemClickListener listener;
    private GestureDetector gestureDetector;

    public RecyclerItemTouchListener(Context context, final RecyclerView recyclerView, final OnItemClickListener listener) {
        this.listener = listener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {


            @Override
            public void onLongPress(MotionEvent e) {
                View view = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (view != null && listener != null) {
                    // getChildAdapterPosition can return RecyclerView.NO_POSITION (-1), for
                    // example while the layout is changing, and the listener receives that value
                    // as it is.
                    listener.onItemLongClick(view, recyclerView.getChildAdapterPosition(view));
                }
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true makes gestureDetector.onTouchEvent return true for the finger-up
                // of a tap, and onInterceptTouchEvent uses that to fire onItemClick.
                return true;
            }
        });
    }


    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent motionEvent) {

        View childView = rv.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
        // Events that fall outside every child are not passed to the detector at all.
        if (childView != null && listener != null && gestureDetector.onTouchEvent(motionEvent)) {
            listener.onItemClick(childView, rv.getChildAdapterPosition(childView));
        }

        // Returning false leaves every event with the RecyclerView and its children.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

}
