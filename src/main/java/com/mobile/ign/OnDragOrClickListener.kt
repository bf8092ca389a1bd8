package com.mobile.ign

import android.view.MotionEvent
import android.view.View

/**
 *  For a normal onClickListener, any drag events should trigger the cancel event. However, for a dragUpView,
 *  we don't want the cancel event. We want to detect if the view was dragged and if so, treat it as a drag up.
 */
abstract class OnDragOrClickListener(val interpretAsClickDistance: Int = 10): View.OnTouchListener {
    /**
     * This is the view's position in the window, not the finger's. A press counts as a drag only
     * if the view itself moved, for example by onMove repositioning it.
     */
    private var startingLocation = IntArray(2)

    abstract fun onDown(view: View, motionEvent: MotionEvent)
    abstract fun onMove(view: View, motionEvent: MotionEvent)

    abstract fun onUpInterpretedAsClick(view: View, motionEvent: MotionEvent)
    abstract fun onUpInterpretedAsDragUp(view: View, motionEvent: MotionEvent)

    override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
        when(motionEvent.action) {
            // Returning true on ACTION_DOWN claims the gesture, which is needed to receive the
            // later MOVE and UP events.
            MotionEvent.ACTION_DOWN -> {
                view.getLocationInWindow(startingLocation)
                onDown(view, motionEvent)

                return true
            }
            MotionEvent.ACTION_MOVE -> {
                onMove(view, motionEvent)

                return true
            }
            MotionEvent.ACTION_UP -> {
                val endLocation = IntArray(2)
                view.getLocationInWindow(endLocation)
                // Both axes must move strictly less than interpretAsClickDistance. With the
                // default of 10, a move of 9 and 3 is a click, while 10 on either axis is a drag
                // up in any direction.
                if((Math.abs(startingLocation[0] - endLocation[0]) < interpretAsClickDistance) && (Math.abs(startingLocation[1] - endLocation[1]) < interpretAsClickDistance)) {
                    onUpInterpretedAsClick(view, motionEvent)
                } else {
                    onUpInterpretedAsDragUp(view, motionEvent)
                }

                return true
            }
            else -> {
                return false
            }
        }
    }
}
