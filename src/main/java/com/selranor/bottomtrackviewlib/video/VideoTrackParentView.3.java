package com.selranor.bottomtrackviewlib.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.selranor.bottomtrackviewlib.BottomTrackView;
import com.selranor.bottomtrackviewlib.TrackModel;
import com.selranor.bottomtrackviewlib.entity.VideoTrackInfoEntity;
import com.selranor.bottomtrackviewlib.entity.VideoTransitionInfo;
import com.selranor.bottomtrackviewlib.interfaces.VideoTrackListener;
import com.selranor.bottomtrackviewlib.observer.Subject;
import com.selranor.bottomtrackviewlib.utils.DensityUtil;
import com.selranor.bottomtrackviewlib.utils.ScaleUtils;
import java.util.List;

/**
 * Container view for the video track. It draws the clips, transitions, cover and trim handles in
 * the normal, simple and drag-reorder modes, and reports taps, trims and reorders to the
 * VideoTrackListener.
 */
public class VideoTrackParentView extends RelativeLayout implements Subject {
    private final String TAG = getClass().getName();
    private Paint mPaint;
    private Context mContext;
    private BottomTrackView bottomTrackView;
    public int screenWidth;
    private int defaultHeight;
    public int halfScreenWidth;
    private float oneSecondsPx = 0.081f;
    private int maxVideoEditWidth;
    public int sidleRectWidth;
    private int transitionIconMargin;
    public Bitmap leftSidleBitmap;
    public Bitmap rightSidleBitmap;
    public RectF leftSidleRectF, rightSidleRectF;
    private RectF emptyRectF;
    private RectF coverRect;
    RectF videoRectF;
    private Paint emptyPaint;
    private boolean isClickCover = false;
    private boolean isClickTransition = false;
    private boolean isClickVideo = false;
    private boolean isEdit = false;
    private boolean scrollLeft, scrollRight, scrollChange;
    private float downX, downY;
    private VideoTrackInfoEntity editVideoTrackInfoEntity;
    private VideoTrackInfoEntity videoHeadInfoEntity;
    private List<VideoTrackInfoEntity> videoTrackInfoEntityList;
    private List<VideoTransitionInfo> videoTransitionInfos;
    private VideoTransitionInfo currentClickTransitionInfo;
    private VideoTrackListener videoTrackListener;
    private TrackModel.VideoTrackModel videoTrackModel = TrackModel.VideoTrackModel.NORMAL;
    private boolean fullControlDraw = true;
    private boolean isDrawTransitionIcon = true;
    private boolean isDrawCover = true;
    /**
     * Compared with maxVideoEditWidth. When it is larger, the empty rounded area and the wider
     * layout width cover the difference.
     */
    private int maxHistoryVideoWidth = 0, videoFrameWidth;

    private boolean isDrawEmptyBolder = false;

    private boolean isDragMode = false;
    /**
     * -1 means no drag is in progress. ACTION_CANCEL puts both indices back to -1, and onDraw
     * draws drag frames only while dragDownPosition is not -1.
     */
    private int dragDownPosition = -1;
    private int movePosition = -1;
    private float dragDownX;
    VideoTrackInfoEntity touchEntity = null;
    private int startTouchMoveFrameX = halfScreenWidth;
    private boolean isEnableTouch = true;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isDragMode) {
            drawCoverImg(canvas);
            drawCover(canvas);
            if (dragDownPosition != -1) {
                drawDragFrame(canvas);
            }
        } else {
            drawBackGround(canvas);

            if (videoTrackModel.equals(TrackModel.VideoTrackModel.SIMPLE_ONLY_VIDEO_AND_TRANSITION)) {
                drawVideoFrame(canvas);
                drawAllVideoBolder(canvas);
                drawTransitionIcon(canvas);
            } else {
                if (isDrawCover) {
                    drawCoverImg(canvas);
                }
                if (isDrawEmptyBolder) {
                    drawEmptyBolder(canvas);
                }
                if (fullControlDraw) {
                    drawVideoFrame(canvas);
                } else {
                    drawFullVideoFrame(canvas);
                }
                drawFilter(canvas);
                if (isDrawTransitionIcon) {
                    drawTransitionIcon(canvas);
                }
                if (isDrawCover) {
                    drawCover(canvas);
                }
                if (fullControlDraw) {
                    drawBolderBg(canvas);
                } else {
                    drawFullBolderBg(canvas);
                }
            }
        }
        drawAnimationMask(canvas);
    }

    //Draws the first frame of every video in drag mode; the dragged one is drawn last, on top
    private void drawDragFrame(Canvas canvas) {
        for (int i = 0; i < videoTrackInfoEntityList.size(); i++) {
            // The slot at movePosition is skipped so the dragged frame keeps the rect that
            // dragMove shifts, instead of snapping back to its slot.
            if (movePosition != i) {
                VideoTrackInfoEntity currentEntity = videoTrackInfoEntityList.get(i);
                currentEntity.getDragFrameRectF().left = startTouchMoveFrameX + videoFrameWidth * i + transitionIconMargin * i;
                currentEntity.getDragFrameRectF().right = currentEntity.getDragFrameRectF().left + videoFrameWidth;
                currentEntity.getDragFrameRectF().top = 0;
                currentEntity.getDragFrameRectF().bottom = defaultHeight;
                if (currentEntity.getVideoFrameInfoList() != null && currentEntity.getVideoFrameInfoList().size() > 0) {
                    VideoTrackInfoEntity.VideoFrameInfo frameInfo = (VideoTrackInfoEntity.VideoFrameInfo) currentEntity.getVideoFrameInfoList().get(0);
                    if (frameInfo.getBitmap() != null && !frameInfo.getBitmap().isRecycled()) {
                        canvas.drawBitmap(frameInfo.getBitmap(), null, currentEntity.getDragFrameRectF(), mPaint);
                    }
                } else {
                    mPaint.setColor(Color.BLACK);
                    canvas.drawRect(currentEntity.getDragFrameRectF(), mPaint);
                }
            }
        }
        // The dragged clip is drawn after the others so it is always on top.
        if (null != touchEntity) {
            if (touchEntity.getVideoFrameInfoList() != null && touchEntity.getVideoFrameInfoList().size() > 0) {
                VideoTrackInfoEntity.VideoFrameInfo frameInfo = (VideoTrackInfoEntity.VideoFrameInfo) touchEntity.getVideoFrameInfoList().get(0);
                if (frameInfo.getBitmap() != null && !frameInfo.getBitmap().isRecycled()) {
                    canvas.drawBitmap(frameInfo.getBitmap(), null, touchEntity.getDragFrameRectF(), mPaint);
                }
            } else {
                mPaint.setColor(Color.BLACK);
                canvas.drawRect(touchEntity.getDragFrameRectF(), mPaint);
            }
        }
    }

    //Draws the empty area left behind when the edited video became shorter than its historic maximum
    private void drawEmptyBolder(Canvas canvas) {
        // With a current width of 1000, a historic maximum of 1300, halfScreenWidth 540 and a
        // margin of 20, the area spans 1560 to 1800. It is inset 10px at the top and bottom.
        if (maxHistoryVideoWidth > maxVideoEditWidth) {
            Log.d(TAG, "\u5f53\u524d\u7684\u5386\u53f2\u6700\u5927\u503c\uff1a" + maxHistoryVideoWidth + "----->\u76ee\u524d\u7684\uff1a" + maxVideoEditWidth);
            emptyRectF.left = maxVideoEditWidth + halfScreenWidth + transitionIconMargin;
            emptyRectF.right = maxHistoryVideoWidth + halfScreenWidth - transitionIconMargin * 2;
            emptyRectF.top = 10;
            emptyRectF.bottom = defaultHeight - 10;
            canvas.drawRoundRect(emptyRectF, 10, 10, emptyPaint);
        }
    }

    //Draws a white border around every video and the two side handles around the whole track
    private void drawAllVideoBolder(Canvas canvas) {
        int strokeWidth = DensityUtil.dip2px(mContext, 3);
        for (VideoTrackInfoEntity videoTrackInfoEntity : videoTrackInfoEntityList) {
            mPaint.setStrokeWidth(strokeWidth);
            mPaint.setColor(Color.WHITE);
            videoRectF = new RectF();
            videoRectF.left = videoTrackInfoEntity.getStartPositionPx() + videoTrackInfoEntity.getLeftMargin();
            videoRectF.right = videoTrackInfoEntity.getEndPositionPx(oneSecondsPx);
            videoRectF.top = 0;
            videoRectF.bottom = getHeight();
            // The vertical lines are moved 2px inward so that half of the stroke is not cut off at
            // the clip edges.
            canvas.drawLine(videoRectF.left + 2, 0, videoRectF.left + 2, getHeight(), mPaint);
            canvas.drawLine(videoRectF.right - 2, 0, videoRectF.right - 2, getHeight(), mPaint);
            canvas.drawLine(videoRectF.left, 0, videoRectF.right, 0, mPaint);
            canvas.drawLine(videoRectF.left, getHeight(), videoRectF.right, getHeight(), mPaint);
        }
        // The left handle ends at the start of the track (halfScreenWidth), and the right handle
        // begins right after maxVideoEditWidth. normalTouchEvent reads these rects for trim hit
        // tests.
        leftSidleRectF.left = halfScreenWidth - sidleRectWidth;
        leftSidleRectF.right = halfScreenWidth;
        leftSidleRectF.top = 0;
        leftSidleRectF.bottom = getHeight();
        rightSidleRectF.left = halfScreenWidth + maxVideoEditWidth;
        rightSidleRectF.right = rightSidleRectF.left + sidleRectWidth;
        rightSidleRectF.top = 0;
        rightSidleRectF.bottom = getHeight();
        canvas.drawBitmap(leftSidleBitmap, null, leftSidleRectF, mPaint);
        canvas.drawBitmap(rightSidleBitmap, null, rightSidleRectF, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isEnableTouch) {
            if (videoTrackModel.equals(TrackModel.VideoTrackModel.SIMPLE_ONLY_VIDEO_AND_TRANSITION)) {
                transitionTouch(event);
            } else {
                if (fullControlDraw) {
                    if (isDragMode) {
                        dragHandlerTouch(event);
                    } else {
                        normalTouchEvent(event);
                    }
                }
            }
        }
        // Always consumed, even when touch is disabled or fullControlDraw is false. The view keeps
        // the whole gesture and ignores it.
        return true;
    }

    private boolean dragHandlerTouch(MotionEvent event) {
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            // DOWN sets nothing here, so downX and downY must already hold the drag start when
            // drag mode begins.
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                getParent().requestDisallowInterceptTouchEvent(true);
                float dragMoveY = event.getY() - downY;
                float dragMoveX = event.getX() - downX;
                float touchMoveX = event.getX();
                // Movement still within click distance is ignored, so small jitter does not shift
                // the frame.
                if (checkTouchIsClick(dragMoveX, dragMoveY)) {
                    return true;
                }
                if (touchEntity != null) {
                    //Near the screen edges the track is scrolled while dragging
                    if (event.getRawX() > (screenWidth - 120)) {
                        if (null != bottomTrackView) {
                            bottomTrackView.scrollToAddX(4, 0, maxVideoEditWidth);
                        }
                        dragMove(dragMoveX, touchMoveX);
                    } else if (event.getRawX() < 120) {
                        if (null != bottomTrackView) {
                            bottomTrackView.scrollToDelX(4, 0, startTouchMoveFrameX - videoFrameWidth * 2);
                        }
                        dragMove(dragMoveX, touchMoveX);
                    } else {
                        dragMove(dragMoveX, touchMoveX);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // UP leaves touchEntity and both positions as they are so the callback can use
                // them. Clearing isDragMode alone stops the drag frames from drawing.
                isDragMode = false;
                ScaleUtils.isTriggerSingleFingerTouch = false;
                // Positions and insert times are rebuilt before the listener is told, so the
                // listener sees the new order.
                refreshVideoAndTransition();
                invalidate();
                if (null != videoTrackListener) {
                    if (dragDownPosition != movePosition) {
                        videoTrackListener.moveVideoCallBack(dragDownPosition, movePosition);
                    } else {
                        Log.d(TAG, "\u5f53\u524d\u6ca1\u6709\u89c6\u9891\u7684\u4f4d\u7f6e\u53d1\u751f\u6539\u53d8\u4e0d\u8fdb\u884c\u56de\u8c03-------\u300b" + dragDownPosition + "\u76ee\u6807\uff1a" + movePosition);
                    }
                }
                break;
            // CANCEL clears all drag state and sends no move callback.
            case MotionEvent.ACTION_CANCEL:
                ScaleUtils.isTriggerSingleFingerTouch = false;
                isDragMode = false;
                touchEntity = null;
                dragDownPosition = -1;
                movePosition = -1;
                invalidate();
                break;
        }
        return true;
    }

    //Recomputes positions and insert times of videos and transitions after reordering
    private void refreshVideoAndTransition() {
        for (int i = 0; i < videoTrackInfoEntityList.size(); i++) {
            VideoTrackInfoEntity currentInfoEntity = videoTrackInfoEntityList.get(i);
            if (i == 0) {
                currentInfoEntity.setStartPositionPx(halfScreenWidth);
                currentInfoEntity.setLeftMargin(0);
                currentInfoEntity.setInsertTime(0L);
            } else {
                VideoTrackInfoEntity lastInfoEntity = videoTrackInfoEntityList.get(i - 1);
                currentInfoEntity.setInsertTime(lastInfoEntity.getEndTime());
                currentInfoEntity.setLeftMargin(transitionIconMargin);
                currentInfoEntity.setStartPositionPx(lastInfoEntity.getEndPositionPx(oneSecondsPx));
            }
        }
        // Transition i takes the end time of clip i, so it sits between clips i and i+1. This
        // requires no more transitions than clips, or get(i) throws.
        for (int i = 0; i < videoTransitionInfos.size(); i++) {
            VideoTransitionInfo videoTransitionInfo = videoTransitionInfos.get(i);
            VideoTrackInfoEntity currentInfoEntity = videoTrackInfoEntityList.get(i);
            videoTransitionInfo.setInsertTime(currentInfoEntity.getEndTime());
        }
    }

    //Moves the dragged frame and swaps it with a neighbour once it passes that neighbour's middle
    private void dragMove(float dragMoveX, float touchMoveX) {
        touchEntity.getDragFrameRectF().left += dragMoveX;
        touchEntity.getDragFrameRectF().right = touchEntity.getDragFrameRectF().left + videoFrameWidth;
        try {
            // Moving right swaps with a later clip once the dragged right edge passes that clip's
            // midpoint. With a width of 100 and a clip left of 660, that happens past 710. Moving
            // left swaps with an earlier clip once the right edge falls below its midpoint.
            if (dragMoveX > 0) {
                for (int i = movePosition; i < videoTrackInfoEntityList.size(); i++) {
                    VideoTrackInfoEntity currentEntity = videoTrackInfoEntityList.get(i);
                    if (!currentEntity.equals(touchEntity)) {
                        if (touchEntity.getDragFrameRectF().right > (currentEntity.getDragFrameRectF().left + videoFrameWidth / 2)) {
                            Log.d(TAG, "\u5f53\u524d\u9700\u8981\u4ea4\u6362\u4e24\u4e2a\u89c6\u9891\u7684\u4f4d\u7f6e\uff1a" + movePosition + "---->" + videoTrackInfoEntityList.indexOf(currentEntity));
                            int targetPosition = videoTrackInfoEntityList.indexOf(currentEntity);
                            // Writing both slots swaps the two entries. The list size stays the
                            // same, and movePosition follows the dragged clip.
                            videoTrackInfoEntityList.set(movePosition, currentEntity);
                            videoTrackInfoEntityList.set(targetPosition, touchEntity);
                            movePosition = targetPosition;
                            dragDownX = touchEntity.getDragFrameRectF().left - videoFrameWidth / 2;
                            invalidate();
                        }
                    }
                }
            } else {
                for (int i = 0; i < movePosition; i++) {
                    VideoTrackInfoEntity currentEntity = videoTrackInfoEntityList.get(i);
                    if (!currentEntity.equals(touchEntity)) {
                        if (touchEntity.getDragFrameRectF().right < (currentEntity.getDragFrameRectF().left + videoFrameWidth / 2)) {
                            Log.d(TAG, "\u5f53\u524d\u5de6\u79fb\u9700\u8981\u4ea4\u6362\u4e24\u4e2a\u89c6\u9891\u7684\u4f4d\u7f6e\uff1a" + movePosition + "---->" + videoTrackInfoEntityList.indexOf(currentEntity));
                            int targetPosition = videoTrackInfoEntityList.indexOf(currentEntity);
                            videoTrackInfoEntityList.set(movePosition, currentEntity);
                            videoTrackInfoEntityList.set(targetPosition, touchEntity);
                            movePosition = targetPosition;
                            dragDownX = touchEntity.getDragFrameRectF().left - videoFrameWidth / 2;
                            invalidate();
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "\u62d6\u52a8\u4f4d\u7f6e\u5931\u8d25\uff1a" + e.toString());
        }
        downX = touchMoveX;

        invalidate();
    }

    private boolean transitionTouch(MotionEvent event) {
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // The parent is kept from intercepting until the finger moves farther than a
                // click. After that it is allowed to take the gesture back to scroll.
                getParent().requestDisallowInterceptTouchEvent(true);
                downX = event.getX();
                downY = event.getY();
                if (checkIsTouchTransition(downX, downY)) {
                    isClickTransition = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = event.getX() - downX;
                float moveY = event.getY() - downY;
                float moveCurrentX = event.getX();
                if (!checkTouchIsClick(moveX, moveY)) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    // Once the gesture counts as a drag, all click flags are cleared so that UP
                    // reports no tap.
                    isClickVideo = false;
                    isClickTransition = false;
                    isClickCover = false;
                    currentClickTransitionInfo = null;
                }
                break;
            case MotionEvent.ACTION_UP:
                float upX = event.getX() - downX;
                float upY = event.getY() - downY;
                // Only a click-sized gesture with a transition set reports addTransitionClick.
                if (!checkTouchIsClick(upX, upY)) {
                    break;
                }
                if (isClickTransition) {
                    isClickTransition = false;
                    if (null != currentClickTransitionInfo) {
                        if (null != videoTrackListener) {
                            videoTrackListener.addTransitionClick(videoTransitionInfos.indexOf(currentClickTransitionInfo), currentClickTransitionInfo);
                        }
                    }
                }
                break;
        }
        return true;
    }

    private boolean normalTouchEvent(MotionEvent event) {
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                downX = event.getX();
                downY = event.getY();
                //In edit mode a touch on a side handle starts trimming
                if (isEdit) {
                    // The handle hit zones extend 10px outward so the thin handles are easier to
                    // hit.
                    if (downX > (leftSidleRectF.left - 10) && downX < leftSidleRectF.right) {
                        scrollLeft = true;
                        getParent().requestDisallowInterceptTouchEvent(true);
                    } else if (downX > rightSidleRectF.left && downX < (rightSidleRectF.right + 10)) {
                        scrollRight = true;
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                // More than one flag can be set on DOWN. On UP the cover wins over the transition,
                // and the transition wins over the video.
                if (downX >= coverRect.left && downX <= coverRect.right && downY >= coverRect.top && downY <= coverRect.bottom) {
                    isClickCover = true;
                }
                if (checkIsTouchTransition(downX, downY)) {
                    isClickTransition = true;
                }
                if (checkIsTouchVideo(downX, downY)) {
                    // The long-press countdown, which leads to reordering, starts only in NORMAL
                    // mode and only with at least two clips.
                    if (videoTrackModel == TrackModel.VideoTrackModel.NORMAL) {
                        if (videoTrackInfoEntityList.size() > 1) {
                            startCountDownTime();
                        }
                    }
                    isClickVideo = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = event.getX() - downX;
                float moveY = event.getY() - downY;
                float moveCurrentX = event.getX();
                float scrollX = moveCurrentX - downX;
                if (!checkTouchIsClick(moveX, moveY)) {
                    if (scrollLeft) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                        if (null != editVideoTrackInfoEntity) {
                            // Image clips cannot be trimmed from the left. Dragging their right
                            // handle goes to moveImageRight instead.
                            if (!editVideoTrackInfoEntity.isImage()) {
                                moveLeft(moveCurrentX, scrollX);
                            }
                        }
                    } else if (scrollRight) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                        if (null != editVideoTrackInfoEntity) {
                            if (editVideoTrackInfoEntity.isImage()) {
                                moveImageRight(moveCurrentX, scrollX);
                            } else {
                                moveRight(moveCurrentX, scrollX);
                            }
                        }
                    } else {
                        // A move that is not on a handle goes back to the parent so the track can
                        // scroll.
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    isClickVideo = false;
                    isClickTransition = false;
                    isClickCover = false;
                    currentClickTransitionInfo = null;
                    // A drag cancels the long-press countdown so it cannot start a reorder.
                    cancelDownTime();
                }
                break;
            case MotionEvent.ACTION_UP:
                float upX = event.getX() - downX;
                float upY = event.getY() - downY;
                scrollRight = false;
                scrollLeft = false;
                cancelDownTime();
                // After a trim, the total is the sum of every clip's cut duration.
                if (scrollChange) {
                    scrollChange = false;
                    if (null != videoTrackListener) {
                        if (null != editVideoTrackInfoEntity) {
                            long duration = 0;
                            for (VideoTrackInfoEntity videoTrackInfoEntity : videoTrackInfoEntityList) {
                                duration += videoTrackInfoEntity.getCutDuration();
                            }
                            int videoPosition = videoTrackInfoEntityList.indexOf(editVideoTrackInfoEntity);
                            Log.d(TAG, "\u89c6\u9891\u88c1\u526a\u56de\u8c03\uff1a\u5165\u70b9\uff1a" + editVideoTrackInfoEntity.getCutStartTime() + "\u51fa\u70b9\uff1a" + editVideoTrackInfoEntity.getCutEndTime());
                            // When a head entity exists, the reported index is one less than the
                            // list index.
                            videoTrackListener.videoDurationChanged(videoHeadInfoEntity != null ? videoPosition - 1 : videoPosition, duration, maxVideoEditWidth, editVideoTrackInfoEntity);
                        }
                    }
                    if (null != videoTrackListener) {
                        videoTrackListener.haveVideoEdit(isEdit);
                    }
                } else {
                    // A drag that is not a trim only reports the current edit state.
                    if (!checkTouchIsClick(upX, upY)) {
                        if (null != videoTrackListener) {
                            videoTrackListener.haveVideoEdit(isEdit);
                        }
                    } else {
                        if (isClickCover) {
                            isClickCover = false;
                            if (null != videoTrackListener) {
                                videoTrackListener.addCoverClick();
                            }
                        } else if (isClickTransition) {
                            isClickTransition = false;
                            if (null != currentClickTransitionInfo) {
                                if (null != videoTrackListener) {
                                    videoTrackListener.addTransitionClick(videoTransitionInfos.indexOf(currentClickTransitionInfo), currentClickTransitionInfo);
                                }
                            }
                        } else if (isClickVideo) {
                            isClickVideo = false;
                            changeVideoToEdit(downX, downY);
                            if (null != videoTrackListener) {
                                int videoPosition = videoTrackInfoEntityList.indexOf(editVideoTrackInfoEntity);
                                videoTrackListener.onVideoClick(videoHeadInfoEntity != null ? videoPosition - 1 : videoPosition, editVideoTrackInfoEntity);
                            }
                            if (null != videoTrackListener) {
                                videoTrackListener.haveVideoEdit(isEdit);
                            }
                        } else {
                            if (null != videoTrackListener) {
                                videoTrackListener.haveVideoEdit(isEdit);
                            }
                        }
                    }
                }
                //Resize the view to fit the track (including the empty area when it is drawn)
                if (isDrawEmptyBolder) {
                    if (getWidth() != maxHistoryVideoWidth + screenWidth) {
                        RelativeLayout.LayoutParams layoutParams = (LayoutParams) getLayoutParams();
                        layoutParams.width = maxHistoryVideoWidth + screenWidth;
                        setLayoutParams(layoutParams);
                    }
                } else {
                    if (getWidth() != maxVideoEditWidth + screenWidth) {
                        RelativeLayout.LayoutParams layoutParams = (LayoutParams) getLayoutParams();
                        layoutParams.width = maxVideoEditWidth + screenWidth;
                        setLayoutParams(layoutParams);
                    }
                }
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
                // CANCEL resets every touch flag and stops the countdown, with no callbacks.
                scrollRight = false;
                scrollLeft = false;
                isClickTransition = false;
                scrollChange = false;
                isClickCover = false;
                isClickVideo = false;
                currentClickTransitionInfo = null;
                cancelDownTime();
                invalidate();
                break;
        }
        return true;
    }

}
