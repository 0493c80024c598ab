/*
 * Tracks a two-finger twist: the first pointer down is the primary, the next is the secondary, and
 * their start positions are stored along with the speaker nearest their midpoint. On each move it
 * computes the angle between the start line and the current line. Once that angle differs from the
 * first angle measured by more than 5 degrees, the listener receives onRotate for that speaker,
 * unless a scale gesture is in progress. Lifting a finger or cancelling resets the rotating state
 * and tells the listener that fewer than two fingers are down.
 */
package com.melririx.ui.view.stage;

import android.graphics.Point;
import android.view.MotionEvent;

public class RotationGestureDetector {

    private float angle;
    /**
     * -1000 means no reference angle yet; computed angles lie within -180..180, so the marker
     * cannot clash with them.
     */
    private float lastAngle = -1000;
    private float x1;
    private float y1;
    private float x2;
    private float y2;
    private RotationListener listener;
    private boolean rotating;

    /**
     * -1 means no pointer is tracked in that slot; ACTION_MOVE acts only when both slots are set.
     */
    private int primaryPointerId;
    private int secondaryPointerId;

    private StageSpeakerView pointedSpeaker;

    public RotationGestureDetector(RotationListener aListener) {
        listener = aListener;
        primaryPointerId = -1;
        secondaryPointerId = -1;
    }

    public float getAngle() {
        return angle;
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                primaryPointerId = event.getPointerId(event.getActionIndex());
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                secondaryPointerId = event.getPointerId(event.getActionIndex());
                // These starting finger positions stay the reference line for every later angle
                // until a new second finger goes down.
                x1 = event.getX(event.findPointerIndex(primaryPointerId));
                y1 = event.getY(event.findPointerIndex(primaryPointerId));
                x2 = event.getX(event.findPointerIndex(secondaryPointerId));
                y2 = event.getY(event.findPointerIndex(secondaryPointerId));
                Point middle = listener.toViewPoint((x1 + x2) / 2, (y1 + y2) / 2);
                pointedSpeaker = listener.findSpeakerAt(middle, true);
                break;

            case MotionEvent.ACTION_UP:
                rotating = false;
                lastAngle = -1000;
                listener.setMoreThanOneFingerDown(false);
                primaryPointerId = -1;
                break;

            case MotionEvent.ACTION_POINTER_UP:
                rotating = false;
                lastAngle = -1000;
                // Any second-finger lift clears the secondary slot, so moves are ignored until
                // another finger goes down.
                secondaryPointerId = -1;
                listener.setMoreThanOneFingerDown(false);
                break;

            case MotionEvent.ACTION_MOVE:
                if (primaryPointerId != -1 && secondaryPointerId != -1) {
                    listener.setMoreThanOneFingerDown(true);
                    float x1n = event.getX(event.findPointerIndex(primaryPointerId));
                    float y1n = event.getY(event.findPointerIndex(primaryPointerId));
                    float x2n = event.getX(event.findPointerIndex(secondaryPointerId));
                    float y2n = event.getY(event.findPointerIndex(secondaryPointerId));

                    // Passes the old second, old first, new second and new first points, giving
                    // the turn in degrees from the start line to the current line.
                    angle = computeAngle(x2, y2, x1, y1, x2n, y2n, x1n, y1n);

                    if (lastAngle == -1000)
                        lastAngle = angle;

                    // The reference is the first angle of the gesture and is never updated; once
                    // past 5 degrees, rotating stays on until a lift or cancel.
                    if (Math.abs(lastAngle - angle) > 5)
                        rotating = true;

                    if (rotating && !listener.isScaling()) {
                        if (listener != null)
                            listener.onRotate(this, pointedSpeaker);
                        // True is returned only when onRotate was dispatched; every other event
                        // returns false.
                        return true;
                    }
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                rotating = false;
                lastAngle = -1000;
                primaryPointerId = -1;
                secondaryPointerId = -1;
                listener.setMoreThanOneFingerDown(false);
                break;
        }
        return false;
    }

    /**
     * Subtracts the angle of line X to B from the angle of line A to C and folds the result into
     * -180..180: an old line along +x and a new line along +y give 0 - 90 = -90.
     */
    private float computeAngle(float aCx, float aCy, float aAx, float aAy, float aBx, float aBy, float aXx, float aXy) {
        float r = (float) Math.toDegrees((float) Math.atan2(aCy - aAy, aCx - aAx) - (float) Math.atan2(aBy - aXy, aBx - aXx)) % 360;
        if (r < -180.f) r += 360.0f;

        return (r > 180 ? r - 360 : r);
    }

    public interface RotationListener {

        public void onRotate(RotationGestureDetector detector, StageSpeakerView speaker);

        public boolean isScaling();

        public void setMoreThanOneFingerDown(boolean aMoreThanOne);

        public StageSpeakerView findSpeakerAt(Point viewPoint, boolean closest);

        public Point toViewPoint(float anX, float anY);
    }
}
