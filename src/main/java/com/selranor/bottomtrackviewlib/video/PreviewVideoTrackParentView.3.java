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
import com.selranor.bottomtrackviewlib.entity.CoverEntity;
import com.selranor.bottomtrackviewlib.entity.VideoTrackInfoEntity;
import com.selranor.bottomtrackviewlib.entity.VideoTransitionInfo;
import com.selranor.bottomtrackviewlib.interfaces.VideoTrackListener;
import com.selranor.bottomtrackviewlib.observer.Subject;
import com.selranor.bottomtrackviewlib.utils.DensityUtil;
import java.util.List;

public class PreviewVideoTrackParentView extends RelativeLayout implements Subject {

    private final String TAG = getClass().getName();

    private BottomTrackView bottomTrackView;
    private CoverEntity coverEntity;
    private int defaultHeight;
    private VideoTrackInfoEntity editVideoTrackInfoEntity;
    private RectF emptyRectF;
    public int halfScreenWidth;
    public Bitmap leftSidleBitmap;
    public RectF leftSidleRectF;
    private Paint mPaint;
    private int maxVideoEditWidth;
    public Bitmap rightSidleBitmap;
    public RectF rightSidleRectF;
    public int screenWidth;
    public int sidleRectWidth;
    RectF videoRectF;
    private List<VideoTrackInfoEntity> videoTrackInfoEntityList;
    private VideoTrackListener videoTrackListener;
    private List<VideoTransitionInfo> videoTransitionInfos;
    // 每毫秒对应的像素
    private float oneSecondsPx = 0.081F;
    private TrackModel.VideoTrackModel videoTrackModel = TrackModel.VideoTrackModel.NORMAL;
    private Context mContext;

    /**
     * 因为第一个视频是从中间开始算起来的所以end-start=到屏幕中心点宽度+halfScreenWidth个距离
     */
    // 视频的总时长
    private long videoDuration;
    // 视频轨道的总宽度
    private int videoTrackWidth;
    // 视频预览的宽度
    private int videoFrameWidth;
    // 转场图标左右两边间距
    private int transitionIconMargin;


    private boolean isNeedDrawTransition = false;
    private boolean isEdit = false;
    // 当前是平铺状态显示还是可控状态平铺显示
    private boolean fullControlDraw = false;
    // 是否是绘制出转场图标
    private boolean isDrawTransitionIcon = false;
    private boolean isDrawCover = false;
    // 记录最大历史的视频长度
    private long maxHistoryVideoDuration = 0L;
    // 记录最大历史视频宽度
    private int maxHistoryVideoWidth = 0;
    // 当前是否需要绘制占位框
    private boolean isDrawEmptyBolder = false;
    //是否是拖动模式
    private boolean isDragMode = false;
    //按下的位置
    private int dragDownPosition = -1;
    // 移动以后的位置（待定 ）
    private int movePosition = -1;
    //是否允许触屏事件
    private boolean isEnableTouch = true;


    public void deleteCover() {
        // Skips the redraw when there is no cover.
        if (coverEntity == null) {
            return;
        }
        coverEntity = null;
        invalidate();
    }

    public boolean haveCover() {
        return coverEntity != null;
    }

    public void deleteVideo() {
        // Nothing is deleted unless a clip is being edited. Afterwards the edit state is cleared
        // and observers are notified.
        if (editVideoTrackInfoEntity == null) {
            return;
        }
        int currentInt = videoTrackInfoEntityList.indexOf(editVideoTrackInfoEntity);
        // Deleting the last clip also removes the last transition entry, with a shift of 0.
        if (currentInt == videoTrackInfoEntityList.size() - 1) {
            deleteTransitionToList(videoTransitionInfos.size() - 1, 0L);
        }
        removeListVideo(currentInt);
        // Transitions sit between clips, so at least two clips are needed.
        if (videoTrackInfoEntityList.size() >= 2) {
            isNeedDrawTransition = true;
        } else {
            isNeedDrawTransition = false;
        }
        editVideoTrackInfoEntity = null;
        isEdit = false;
        notifyObservers();
    }


    private void removeListVideo(int currentInt) {
        if (currentInt >= 0) {
            VideoTrackInfoEntity videoTrackInfoEntity = videoTrackInfoEntityList.get(currentInt);
            // Every later clip shifts left by the removed clip's duration and width. This must run
            // before remove(), while the removed entity is still in the list.
            for (int i = currentInt + 1; i < videoTrackInfoEntityList.size(); i++) {
                VideoTrackInfoEntity videoTrackInfoEntity1 = videoTrackInfoEntityList.get(i);
                videoTrackInfoEntity1.setInsertTime(videoTrackInfoEntity1.getInsertTime() - videoTrackInfoEntity.getShowDuration());
                videoTrackInfoEntity1.setStartPositionPx(videoTrackInfoEntity1.getStartPositionPx() - videoTrackInfoEntity.getWidth(oneSecondsPx));
                videoTrackInfoEntity1.setEndPositionPx(videoTrackInfoEntity1.getEndPositionPx(oneSecondsPx) - videoTrackInfoEntity.getWidth(oneSecondsPx));
            }
            // Transitions are removed by the clip's index before the list shrinks.
            deleteTransitionToList(currentInt, videoTrackInfoEntity.getShowDuration());
            videoTrackInfoEntityList.remove(currentInt);
            refreshVideoInfo();
        }
        // Runs even when the index is -1, so margins are reapplied without removing anything.
        refreshVideoPosition();
        invalidate();
    }


    /**
     * 重新刷新视频item的布局
     */
    private void refreshVideoPosition() {
        // The first clip gets no left margin. Each later one is spaced by transitionIconMargin to
        // leave room for a transition icon.
        for (int i = 0; i < videoTrackInfoEntityList.size(); i++) {
            if (i == 0) {
                videoTrackInfoEntityList.get(i).setLeftMargin(0);
            } else {
                videoTrackInfoEntityList.get(i).setLeftMargin(transitionIconMargin);
            }
        }

    }


    private void deleteTransitionIcon() {
        int currectInt = 0;
        if (editVideoTrackInfoEntity != null) {
            currectInt = videoTrackInfoEntityList.indexOf(editVideoTrackInfoEntity);
            // The last clip has no transition after it, so the one at the end of the previous clip
            // is removed instead. A lone clip falls to the else branch.
            if (currectInt == videoTrackInfoEntityList.size() - 1 && currectInt > 0) {
                VideoTrackInfoEntity videoTrackInfoEntity = videoTrackInfoEntityList.get(currectInt - 1);
                VideoTransitionInfo videoTransitionInfo = new VideoTransitionInfo(videoTrackInfoEntity.getEndTime());
                // contains and indexOf compare a new instance by equals, so they match only if
                // VideoTransitionInfo equality is decided by the time passed to its constructor.
                if (videoTransitionInfos.contains(videoTransitionInfo)) {
                    int index = videoTransitionInfos.indexOf(videoTransitionInfo);
                    videoTransitionInfos.remove(index);
                }
            } else {
                VideoTransitionInfo videoTransitionInfo = new VideoTransitionInfo(editVideoTrackInfoEntity.getEndTime());
                if (videoTransitionInfos.contains(videoTransitionInfo)) {
                    int index = videoTransitionInfos.indexOf(videoTransitionInfo);
                    videoTransitionInfos.remove(index);
                }
            }
            Log.d(TAG, "删除转场后剩余的转场：" + videoTransitionInfos.size());
        }
        invalidate();

    }

    /**
     * 刷新视视频和点位信息
     */
    private void refreshVideoInfo() {
        long time = 0L;
        for (VideoTrackInfoEntity videoTrackInfoEntity : videoTrackInfoEntityList) {
            time += videoTrackInfoEntity.getShowDuration();
        }
        videoDuration = time;
        // Width is duration in ms times oneSecondsPx; 10000 ms at 0.081 gives 810 px.
        maxVideoEditWidth = (int) (videoDuration * oneSecondsPx);
        // The track is one screen width longer than its clips: half a screen before the first clip
        // and half after the last, so either end can reach the screen centre. With 810 px of clips
        // on a 1080 px screen the view is 1890 px wide.
        videoTrackWidth = maxVideoEditWidth + screenWidth;
        // The cast requires the parent to supply RelativeLayout.LayoutParams; any other type
        // throws here.
        RelativeLayout.LayoutParams parentParams = (RelativeLayout.LayoutParams) getLayoutParams();
        parentParams.width = videoTrackWidth;
        setLayoutParams(parentParams);
        invalidate();
        notifyObservers();
    }

    /**
     * 按历史最大时长绘制占位框，并加宽轨道
     */
    public void drawEmptyRoundBolder(long size) {
        isDrawEmptyBolder = true;
        maxHistoryVideoDuration = size;
        // size is a duration in ms, like videoDuration; 20000 ms gives 1620 px. The track is sized
        // to the history, not to the current clips.
        maxHistoryVideoWidth = (int) (maxHistoryVideoDuration * oneSecondsPx);
        videoTrackWidth = maxHistoryVideoWidth + screenWidth;
        RelativeLayout.LayoutParams parentParams = (RelativeLayout.LayoutParams) getLayoutParams();
        parentParams.width = videoTrackWidth;
        setLayoutParams(parentParams);
        invalidate();
        notifyObservers();
    }

    /**
     * 清除空画布
     */
    public void clearEmptyRoundBolder() {
        isDrawEmptyBolder = false;
        maxHistoryVideoDuration = 0;
        maxHistoryVideoWidth = 0;
        // Returns to the width of the current clips plus one screen width.
        videoTrackWidth = maxVideoEditWidth + screenWidth;
        RelativeLayout.LayoutParams parentParams = (RelativeLayout.LayoutParams) getLayoutParams();
        parentParams.width = videoTrackWidth;
        setLayoutParams(parentParams);
        invalidate();
        notifyObservers();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBackGround(canvas);
        // Simple mode draws only frames, borders and transition icons, and ignores the cover,
        // placeholder and fullControlDraw flags. Later calls paint over earlier ones.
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
        // The animation mask is drawn last in both modes, so it covers everything else.
        drawAnimationMask(canvas);
    }

    /**
     * 绘制拖动模式下的视频帧，正在拖动的item最后绘制
     *
     * @param canvas
     */
    private void drawDragFrame(Canvas canvas) {

        for (int i = 0; i < videoTrackInfoEntityList.size(); i++) {
            // The slot at movePosition belongs to the dragged clip, which is drawn last so it
            // stays on top.
            if(movePosition!=i){
                VideoTrackInfoEntity videoTrackInfoEntity = videoTrackInfoEntityList.get(i);
                // Each clip that is not being dragged gets a fixed-width slot by list index,
                // whatever its duration. With a start of 540, frame width 100 and margin 20, slot
                // 2 starts at 780.
                videoTrackInfoEntity.getDragFrameRectF().left = startTouchMoveFrameX + videoFrameWidth * i + transitionIconMargin * i;
                videoTrackInfoEntity.getDragFrameRectF().right = videoTrackInfoEntity.getDragFrameRectF().left + videoFrameWidth;
                videoTrackInfoEntity.getDragFrameRectF().top = 0;
                videoTrackInfoEntity.getDragFrameRectF().bottom = defaultHeight;
                if (videoTrackInfoEntity.getVideoFrameInfoList() != null && videoTrackInfoEntity.getVideoFrameInfoList().size() > 0) {
                    Bitmap bitmap = videoTrackInfoEntity.getVideoFrameInfoList().get(0).getBitmap();
                    // The first extracted frame is the thumbnail; with no frames, a black block is
                    // drawn.
                    canvas.drawBitmap(bitmap, null, videoTrackInfoEntity.getDragFrameRectF(), mPaint);
                } else {
                    mPaint.setColor(Color.BLACK);
                    canvas.drawRect(videoTrackInfoEntity.getDragFrameRectF(), mPaint);
                }
            }

        }
        if (touchEntity != null) {
            if (touchEntity.getVideoFrameInfoList() != null && touchEntity.getVideoFrameInfoList().size() > 0) {
                Bitmap bitmap = touchEntity.getVideoFrameInfoList().get(0).getBitmap();
                canvas.drawBitmap(bitmap, null, touchEntity.getDragFrameRectF(), mPaint);
            } else {
                mPaint.setColor(Color.BLACK);
                canvas.drawRect(touchEntity.getDragFrameRectF(), mPaint);
            }
        }
    }


    /**
     * 在当前视频末尾到历史最大长度之间绘制占位框
     *
     * @param canvas
     */
    private void drawEmptyBolder(Canvas canvas) {
        // Drawn only when the history is longer than the current clips. The box runs from the end
        // of the clips to the end of the history, both offset by halfScreenWidth, inset by the
        // icon margin and by 10 px top and bottom. With 810 px of clips, 1620 px of history,
        // halfScreenWidth 540 and margin 20, it spans 1370 to 2120.
        if (maxHistoryVideoWidth > maxVideoEditWidth) {
            Log.d(TAG, "当前的历史最大值：" + maxHistoryVideoWidth + "----->目前的：" + maxVideoEditWidth);
            emptyRectF.left = maxVideoEditWidth + halfScreenWidth + transitionIconMargin;
            emptyRectF.right = maxHistoryVideoWidth + halfScreenWidth - transitionIconMargin * 2;
            emptyRectF.top = 10;
            emptyRectF.bottom = defaultHeight - 10;
            canvas.drawRoundRect(emptyRectF, 10, 10, emptyPaint);

        }
    }


    /**
     * 画框
     *
     * @param canvas
     */
    private void drawAllVideoBolder(Canvas canvas) {
        int borderWidth = DensityUtil.dip2px(mContext, 3f);
        for (VideoTrackInfoEntity videoTrackInfoEntity : videoTrackInfoEntityList) {
            mPaint.setStrokeWidth(borderWidth);
            mPaint.setColor(Color.WHITE);
            videoRectF = new RectF();
            videoRectF.left = videoTrackInfoEntity.getStartPositionPx() + videoTrackInfoEntity.getLeftMargin();
            videoRectF.right = videoTrackInfoEntity.getEndPositionPx(oneSecondsPx);
            videoRectF.top = 0;
            videoRectF.bottom = getHeight();

            // The vertical edges are moved 2 px inward, so the stroke leans into the clip instead
            // of straddling its edge.
            canvas.drawLine(videoRectF.left + 2.0F, 0, videoRectF.left + 2.0F, getHeight(), mPaint);
            canvas.drawLine(videoRectF.right - 2.0F, 0, videoRectF.right - 2.0F, getHeight(), mPaint);
            canvas.drawLine(videoRectF.left, 0, videoRectF.right, 0, mPaint);
            canvas.drawLine(videoRectF.left, getHeight(), videoRectF.right, getHeight(), mPaint);
        }
        // The left handle ends at halfScreenWidth, where the first clip starts. The right handle
        // starts at halfScreenWidth + maxVideoEditWidth, the end of the last clip.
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

    private Paint emptyPaint;


    /********************************事件********************************************/
    private float downX;
    private float downY;
    private float dragDownX;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isEnableTouch) {
            if (videoTrackModel.equals(TrackModel.VideoTrackModel.SIMPLE_ONLY_VIDEO_AND_TRANSITION)) {
                transitionTouch(event);
            } else {
                // Outside simple mode, touches are handled only when fullControlDraw is set.
                if (fullControlDraw) {
                    //普通事件
                    if (isDragMode) {
                        dragHandlerTouch(event);
                    } else {
                        normalTouchEvent(event);
                    }
                }

            }
        }

        // Always consumes the event, even when touch is disabled or no handler applies.
        return true;
    }

    // 拖动模式下第一帧的起始X
    private int startTouchMoveFrameX = halfScreenWidth;
    //按下的item
    VideoTrackInfoEntity touchEntity = null;

    private boolean dragHandlerTouch(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            // 按下
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                // Stops ancestors such as a scrolling parent from taking over the gesture while a
                // clip is dragged.
                getParent().requestDisallowInterceptTouchEvent(true);
                float dX = event.getX() - downX;
                float dY = event.getY() - downY;
                float touchX = event.getX();
                float dragX = touchX - downX;
                if (checkTouchIsClick(dX, dY)) {
                    return true;
                }
                if (touchEntity == null) {
                    return true;
                }
                // 靠近屏幕边缘时滚动轨道
                if (event.getRawX() > screenWidth - 120) {
                    if (bottomTrackView != null) {
                        bottomTrackView.scrollToAddX(4, 0, maxVideoEditWidth);
                    }
                    dragMove(dragX, touchX);
                } else if (event.getRawX() < 120) {
                    if (bottomTrackView != null) {
                        bottomTrackView.scrollToDelX(4, 0, startTouchMoveFrameX - videoFrameWidth * 2);
                    }
                    dragMove(dragX, touchX);
                } else {
                    dragMove(dragX, touchX);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Positions and times are recomputed from the reordered list before the listener
                // is told. The callback fires only when the clip ended in a different slot.
                isDragMode = false;
                refreshVideoAndTransition();
                invalidate();
                if (videoTrackListener != null) {
                    if (dragDownPosition != movePosition) {
                        videoTrackListener.moveVideoCallBack(dragDownPosition, movePosition);
                    } else {
                        Log.d(TAG, "当前没有视频的位置发生改变不进行回调-------》" + dragDownPosition + "目标：" + movePosition);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                isDragMode = false;
                touchEntity = null;
                dragDownPosition = -1;
                movePosition = -1;
                invalidate();

        }
        return true;
    }

    /**
     * 刷新视频的位置
     */
    private void refreshVideoAndTransition() {

        // Rebuilds positions from list order. The first clip starts at halfScreenWidth with time 0
        // and no margin. Each later clip starts at the previous clip's end time and end pixel.
        for (int i = 0; i < videoTrackInfoEntityList.size(); i++) {
            VideoTrackInfoEntity videoTrackInfoEntity = videoTrackInfoEntityList.get(i);
            if (i == 0) {
                videoTrackInfoEntity.setStartPositionPx(halfScreenWidth);
                videoTrackInfoEntity.setLeftMargin(0);
                videoTrackInfoEntity.setInsertTime(0L);
            } else {
                VideoTrackInfoEntity lastEntity = videoTrackInfoEntityList.get(i - 1);
                videoTrackInfoEntity.setInsertTime(lastEntity.getEndTime());
                videoTrackInfoEntity.setLeftMargin(transitionIconMargin);
                videoTrackInfoEntity.setStartPositionPx(lastEntity.getEndPositionPx(oneSecondsPx));
            }
        }

        // Transition i takes the end time of clip i, so there must be no more transitions than
        // clips or get(i) throws IndexOutOfBoundsException.
        for (int i = 0; i < videoTransitionInfos.size(); i++) {
            VideoTransitionInfo videoTransitionInfo = videoTransitionInfos.get(i);
            videoTransitionInfo.setInsertTime(videoTrackInfoEntityList.get(i).getEndTime());
        }
    }


    private void dragMove(float drag, float touchX) {

        touchEntity.getDragFrameRectF().left+=drag;
        touchEntity.getDragFrameRectF().right = touchEntity.getDragFrameRectF().left + videoFrameWidth;

        // Any exception from the swaps is logged and swallowed, so one failed move event does not
        // end the gesture.
        try {
            if(drag>0){
                for (int i = movePosition; i < videoTrackInfoEntityList.size(); i++) {
                    VideoTrackInfoEntity videoTrackInfoEntity = videoTrackInfoEntityList.get(i);
                    if (videoTrackInfoEntity.equals(touchEntity)) {
                        continue;
                    }
                    // A swap happens once the dragged frame's right edge passes the midpoint of a
                    // later frame. After the swap, movePosition follows the dragged clip to its
                    // new slot.
                    if (touchEntity.getDragFrameRectF().right > videoTrackInfoEntity.getDragFrameRectF().left + (videoFrameWidth / 2)) {
                        Log.d(TAG, "当前需要交换两个视频的位置：" + movePosition + "---->" + videoTrackInfoEntityList.indexOf(videoTrackInfoEntity));
                        int newPosition = videoTrackInfoEntityList.indexOf(videoTrackInfoEntity);
                        videoTrackInfoEntityList.set(movePosition, videoTrackInfoEntity);
                        videoTrackInfoEntityList.set(newPosition, touchEntity);
                        movePosition = newPosition;
                        dragDownX = touchEntity.getDragFrameRectF().left - videoFrameWidth / 2;
                        invalidate();
                    }
                }
            }else{
                // A drag of exactly zero also takes this branch. Here the swap happens when the
                // dragged frame's right edge is left of an earlier frame's midpoint.
                for (int i = 0; i < movePosition; i++) {
                    VideoTrackInfoEntity videoTrackInfoEntity = videoTrackInfoEntityList.get(i);
                    if (videoTrackInfoEntity.equals(touchEntity)) {
                        continue;
                    }
                    if (touchEntity.getDragFrameRectF().right < videoTrackInfoEntity.getDragFrameRectF().left + (videoFrameWidth / 2)) {
                        Log.d(TAG, "当前左移需要交换两个视频的位置：" + movePosition + "---->" + videoTrackInfoEntityList.indexOf(videoTrackInfoEntity));
                        int newPosition = videoTrackInfoEntityList.indexOf(videoTrackInfoEntity);
                        videoTrackInfoEntityList.set(movePosition, videoTrackInfoEntity);
                        videoTrackInfoEntityList.set(newPosition, touchEntity);
                        movePosition = newPosition;
                        dragDownX = touchEntity.getDragFrameRectF().left - videoFrameWidth / 2;
                        invalidate();
                    }
                }
            }
            }catch(Exception e){
                Log.e(TAG, "拖动位置失败：" + e.toString());
            }
            // Resetting downX makes each move's drag the change since the previous event, not
            // since the first touch.
            downX=touchX;
            invalidate();

    }


}
