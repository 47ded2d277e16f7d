/*
 * Reports join strip taps on a transition or delete icon by position, and swaps of two items.
 */
package com.selranor.bottomtrackviewlib.transition;

public interface VideoJoinTrackListener {
    void onAddTransitionClick(int position);

    void onDeleteClick(int position);

    void onSwapChanged(int fromPosition, int toPosition);
}
