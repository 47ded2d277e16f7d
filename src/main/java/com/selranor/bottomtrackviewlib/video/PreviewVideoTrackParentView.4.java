package com.selranor.bottomtrackviewlib.video;
import android.graphics.RectF;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.RelativeLayout;
import com.selranor.bottomtrackviewlib.TrackModel;
import com.selranor.bottomtrackviewlib.entity.VideoTrackInfoEntity;
import com.selranor.bottomtrackviewlib.entity.VideoTransitionInfo;
import com.selranor.bottomtrackviewlib.interfaces.VideoTrackListener;
import com.selranor.bottomtrackviewlib.observer.Subject;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class PreviewVideoTrackParentView extends RelativeLayout implements Subject {
    private final String TAG = this.getClass().getName();

    private int maxVideoEditWidth;

    private RectF coverRect;

    private float downX, downY;

    /**
     * 默认描画Video的Top和Bottom，自己定义会经常变化，所有让其在创建的时候就知道Top和Bottom
     */
    private int defaultHeight;

    private VideoTrackListener videoTrackListener;
    private VideoTrackInfoEntity videoHeadInfoEntity;

    private List<VideoTransitionInfo> videoTransitionInfos;
    private List<VideoTrackInfoEntity> videoTrackInfoEntityList;
    private VideoTransitionInfo currentClickTransitionInfo;
    private VideoTrackInfoEntity editVideoTrackInfoEntity;

    /**
     * 时间与像素的换算比例，默认0.081
     */
    private float oneSecondsPx = 0.081F;

    /**
     * 两侧滑块滑动的时候是不用传递给 Parent 的 requestDisallowInterceptTouchEvent((true)
     */
    public RectF leftSidleRectF, rightSidleRectF;
    private boolean scrollLeft;
    private boolean scrollRight;
    private boolean scrollChange;   //两侧判断滑动改变

    private boolean isClickCover = false;
    private boolean isClickTransition = false;
    private boolean isClickVideo = false;

    private int transitionIconMargin;
    private int videoFrameWidth;
    private boolean isEdit = false;


    private TrackModel.VideoTrackModel videoTrackModel = TrackModel.VideoTrackModel.NORMAL;

    /**
     * 历史视频中最长的视频宽度
     */
    private int maxHistoryVideoWidth = 0;
    private boolean isDrawEmptyBolder = false;

    private Disposable downTimeDisposable;
    private boolean isDragMode = false;
    private int dragDownPosition = -1;
    private float dragDownX;
    public int screenWidth;
    private int startTouchMoveFrameX = halfScreenWidth;
    private int movePosition = -1;

    VideoTrackInfoEntity touchEntity = null;

    /**
     * Touch handling that only recognises taps on transitions.
     */
    private boolean transitionTouch(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Claims the gesture on DOWN. Moving past the click tolerance gives it back to the
                // parent.
                getParent().requestDisallowInterceptTouchEvent(true);
                downX = event.getX();
                downY = event.getY();
                if (checkIsTouchTransition(downX, downY)) {
                    isClickTransition = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX; //偏移的距离
                float dy = event.getY() - downY;
                float currentX = event.getX(); //滑动后的x坐标。
                //如果移动范围过大，还是给父级拦截。
                if (!checkTouchIsClick(dx, dy)) {
                    //如果是判断移动，不可用拦截。
                    getParent().requestDisallowInterceptTouchEvent(false);
                    isClickVideo = false;
                    isClickTransition = false;
                    isClickCover = false;
                    currentClickTransitionInfo = null;
                }
                break;
            case MotionEvent.ACTION_UP:
                float pcd = event.getX() - downX; //偏移的距离
                float pcd2 = event.getY() - downY;
                if (checkTouchIsClick(pcd, pcd2) && isClickTransition) {
                    isClickTransition = false;
                    if (currentClickTransitionInfo != null && videoTrackListener != null) {
                        videoTrackListener.addTransitionClick(videoTransitionInfos.indexOf(currentClickTransitionInfo), currentClickTransitionInfo);
                    }
                }
                break;
        }
        // Always consumes the event so that MOVE and UP keep arriving.
        return true;
    }


    /**
     * Main touch handling: handle drags to trim, taps on cover, transition or video, and arming of
     * long-press drag.
     */
    private boolean normalTouchEvent(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                //因为在滑动的时候，如果抬手外部不会收到 MotionEvent.ACTION_UP 所有外部消费之后可能这里使用了
                // requestDisallowInterceptTouchEvent(false); 但内部不会触发 MotionEvent.ACTION_UP
                getParent().requestDisallowInterceptTouchEvent(true);
                downX = event.getX();
                downY = event.getY();
                if (isEdit) {
                    // The hit zones extend 10 px past the outer edge of each handle so thin
                    // handles are easier to grab.
                    if (downX > leftSidleRectF.left - 10 && downX < leftSidleRectF.right) {
                        scrollLeft = true;
                        getParent().requestDisallowInterceptTouchEvent(true);
                    } else if (downX > rightSidleRectF.left && downX < rightSidleRectF.right + 10) {
                        scrollRight = true;
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (downX >= coverRect.left && downX <= coverRect.right && downY >= coverRect.top && downY <= coverRect.bottom) {
                    isClickCover = true;
                }
                if (checkIsTouchTransition(downX, downY)) {
                    isClickTransition = true;
                }

                if (checkIsTouchVideo(downX, downY)) {
                    // A long press to drag is only armed in NORMAL mode and when there is more
                    // than one entity to reorder.
                    if (videoTrackModel == TrackModel.VideoTrackModel.NORMAL && videoTrackInfoEntityList.size() > 1) {
                        startCountDownTime();
                    }
                    isClickVideo = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float pcdX = event.getX() - downX; //偏移的距离
                float pcdY = event.getY() - downY;
                float currentX = event.getX(); //滑动后的x坐标。
                float moveX = currentX - downX; //移动的偏移量
                //如果移动范围过大，还是给父级拦截。
                if (!checkTouchIsClick(pcdX, pcdY)) {
                    if (scrollLeft) {
                        //如果滑动左侧，不允许父级拦截。
                        getParent().requestDisallowInterceptTouchEvent(true);
                        // The left handle does nothing for images. The right handle uses a
                        // separate path for images.
                        if (editVideoTrackInfoEntity != null && !editVideoTrackInfoEntity.isImage()) {
                            moveLeft(currentX, moveX);
                        }
                    } else if (scrollRight) {
                        //如果是滑动右侧的小滑块也不允许拦截
                        getParent().requestDisallowInterceptTouchEvent(true);
                        if (editVideoTrackInfoEntity != null) {
                            if (editVideoTrackInfoEntity.isImage()) {
                                moveImageRight(currentX, moveX);
                            } else {
                                moveRight(currentX, moveX);
                            }
                        }
                    } else {
                        //如果不在两侧，那就允许通知父级拦截。
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    isClickVideo = false;
                    isClickTransition = false;
                    isClickCover = false;
                    currentClickTransitionInfo = null;
                    cancelDownTime();
                }
                break;
            case MotionEvent.ACTION_UP:
                float pcd = event.getX() - downX; //偏移的距离
                float pcd2 = event.getY() - downY;
                scrollRight = false;
                scrollLeft = false;
                cancelDownTime();
                // A handle drag takes precedence over click handling. The listener gets the summed
                // cut duration of every entity, not just the edited one.
                if (scrollChange) { //是在滑动两侧或者左右滑动
                    scrollChange = false;
                    if (videoTrackListener != null && editVideoTrackInfoEntity != null) { //通知裁剪后的总时长
                        long drapTotalTime = 0;
                        for (VideoTrackInfoEntity videoTrackInfoEntity : videoTrackInfoEntityList) {
                            drapTotalTime += videoTrackInfoEntity.getCutDuration();
                        }
                        int index = videoTrackInfoEntityList.indexOf(editVideoTrackInfoEntity);
                        Log.d(TAG, "视频裁剪回调：入点：" + editVideoTrackInfoEntity.getCutStartTime() + "出点：" + editVideoTrackInfoEntity.getCutEndTime());
                        // When videoHeadInfoEntity is set, the listener receives the list position
                        // minus one.
                        videoTrackListener.videoDurationChanged(videoHeadInfoEntity != null ? (index - 1) : index, drapTotalTime, maxVideoEditWidth, editVideoTrackInfoEntity);
                    }
                    if (videoTrackListener != null) {
                        videoTrackListener.haveVideoEdit(isEdit);
                    }
                } else if (checkTouchIsClick(pcd, pcd2)) {
                    if (isClickCover) {
                        isClickCover = false;
                        if (videoTrackListener != null) {
                            videoTrackListener.addCoverClick();
                        }
                    } else if (isClickTransition) {
                        isClickTransition = false;
                        if (currentClickTransitionInfo != null && videoTrackListener != null) {
                            videoTrackListener.addTransitionClick(videoTransitionInfos.indexOf(currentClickTransitionInfo), currentClickTransitionInfo);
                        }
                    } else if (isClickVideo) {
                        isClickVideo = false;
                        changeVideoToEdit(downX, downY);
                        if (videoTrackListener != null) {
                            int index = videoTrackInfoEntityList.indexOf(editVideoTrackInfoEntity);
                            videoTrackListener.onVideoClick(videoHeadInfoEntity != null ? index - 1 : index, editVideoTrackInfoEntity);
                        }
                        if (videoTrackListener != null) {
                            videoTrackListener.haveVideoEdit(isEdit);
                        }
                    } else {
                        if (videoTrackListener != null) {
                            videoTrackListener.haveVideoEdit(isEdit);
                        }
                    }
                } else {
                    if (videoTrackListener != null) {
                        videoTrackListener.haveVideoEdit(isEdit);
                    }
                }
                if (!isDrawEmptyBolder) {
                    // Width is reset to the content width plus one screen width, taking the
                    // history maximum when isDrawEmptyBolder is set. It is only set when it
                    // differs, to avoid needless relayouts.
                    if (getWidth() != maxVideoEditWidth + screenWidth) {
                        RelativeLayout.LayoutParams layoutParams = (LayoutParams) getLayoutParams();
                        layoutParams.width = this.maxVideoEditWidth + screenWidth;
                        setLayoutParams(layoutParams);
                    }
                } else {
                    if (getWidth() != maxHistoryVideoWidth + screenWidth) {
                        RelativeLayout.LayoutParams layoutParams = (LayoutParams) getLayoutParams();
                        layoutParams.width = maxHistoryVideoWidth + screenWidth;
                        setLayoutParams(layoutParams);
                    }
                }
                invalidate();
                break;
            // A cancelled gesture clears every flag and the pending long press without notifying
            // the listener.
            case MotionEvent.ACTION_CANCEL:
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

    /**
     * Starts the long-press timer, replacing any pending one.
     */
    private void startCountDownTime() {
        cancelDownTime(); //每次点击就把延时操作都取消掉，只响应这次的
        // After 500 ms this switches to drag mode. Any move past the click threshold, any UP and
        // any CANCEL dispose the timer first. Results are delivered on the main thread because
        // view state and invalidate() are touched.
        Observable.timer(500, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Keeps the handle so cancelDownTime can stop a pending long press.
                downTimeDisposable = d;
            }

            @Override
            public void onNext(Long aLong) {
                // Stops the timer now that it has fired.
                cancelDownTime();
                //这里响应长按事件
                dragDownPosition = getTouchVideoPosition(downX, downY);
                movePosition = dragDownPosition;
                // -1 means no video lies under the original down point, so drag mode is not
                // entered.
                if (dragDownPosition != -1) {
                    dragDownX = downX;
                    // Worked example: with videoFrameWidth 100, transitionIconMargin 20,
                    // dragDownPosition 2 and dragDownX 300, this gives 300 - 50 - 120 * 2 = 10.
                    // The next line then puts the drag frame at 10 + 200 + 40 = 250, so the frame
                    // spans 250 to 350 and is centred under the finger. videoFrameWidth / 2 is
                    // integer division.
                    startTouchMoveFrameX = (int) (dragDownX - videoFrameWidth / 2 - (transitionIconMargin + videoFrameWidth) * dragDownPosition);
                    touchEntity = videoTrackInfoEntityList.get(dragDownPosition);
                    touchEntity.getDragFrameRectF().left = startTouchMoveFrameX + dragDownPosition * videoFrameWidth + dragDownPosition * transitionIconMargin;
                    touchEntity.getDragFrameRectF().right = touchEntity.getDragFrameRectF().left + videoFrameWidth;
                    touchEntity.getDragFrameRectF().top = 0;
                    touchEntity.getDragFrameRectF().bottom = defaultHeight;
                    isClickVideo = false;
                    isDragMode = true;
                    startVibrate();
                    invalidate();
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * The field is not cleared, so later calls dispose the same handle again, which RxJava treats
     * as a no-op.
     */
    private void cancelDownTime() {
        if (downTimeDisposable != null) {
            downTimeDisposable.dispose();
        }
    }


    /**
     * 左侧滑块滑动
     */
    private void moveLeft(float currentX, float moveX) {
        scrollChange = true;
        if (editVideoTrackInfoEntity != null) {
            if (moveX > 0) {
                // Trimming inward is allowed only while the start is still before the end.
                if (editVideoTrackInfoEntity.getSpeedCutStartTime() < editVideoTrackInfoEntity.getSpeedCutEndTime()) {
                    /**
                     * 1.如果计算出来具体的片段时间之后不能大于视频的结束时间
                     * 2.不能小于此时速度运算的尽头(因为有些速度视频被移位到最大尽头了)
                     * 3.不能小于0
                     */
                    //编辑片段在列表中的位置
                    int index = videoTrackInfoEntityList.indexOf(editVideoTrackInfoEntity);
                    //按像素换算出移动的时间
                    int card = (int) (moveX / oneSecondsPx);
                    //速度视频剪切起始时间
                    long startTime = editVideoTrackInfoEntity.getSpeedCutStartTime() + card;
                    //1.
                    if (startTime > editVideoTrackInfoEntity.getSpeedCutEndTime()) {
                        startTime = editVideoTrackInfoEntity.getSpeedCutEndTime();
                    }
                    //2.
                    if (startTime < editVideoTrackInfoEntity.getSpeedOriginCutStartTime()) {
                        startTime = editVideoTrackInfoEntity.getSpeedOriginCutStartTime();
                    }
                    //3.
                    if (startTime < 0) {
                        startTime = 0;
                    }
                    //得出原生速度的剪切尽头
                    long originStartTime = ((long) ((startTime - editVideoTrackInfoEntity.getSpeedOriginCutStartTime()) * editVideoTrackInfoEntity.getSpeed())) + (editVideoTrackInfoEntity.getOriginCutStartTime());

                    // A start of 0 pins the source start to the original cut start instead of the
                    // computed value.
                    if (startTime == 0) {
                        //等于0说明，左滑到头了，原生剪切等于一开始的开头的剪切位置。
                        originStartTime = editVideoTrackInfoEntity.getOriginCutStartTime();
                    }

                    // When the start reaches the end, the source start is pinned to the current
                    // cut end so the two stay equal.
                    if (startTime == editVideoTrackInfoEntity.getSpeedCutEndTime()) {
                        //等于结束时间说明，右滑到头了，原生剪切等于剪切结束位置。
                        originStartTime = editVideoTrackInfoEntity.getCutEndTime();
                    }

                    editVideoTrackInfoEntity.setSpeedCutStartTime(startTime);
                    editVideoTrackInfoEntity.setCutStartTime(originStartTime);

                    //赋值结束位置
                    int endPositionPx = (int) (editVideoTrackInfoEntity.getStartPositionPx() + editVideoTrackInfoEntity.getSpeedCutDuration() * oneSecondsPx);
                    editVideoTrackInfoEntity.setEndPositionPx(endPositionPx);
                    // Trimming inward uses the subtract variant and extending outward uses the add
                    // variant. The two branches must stay paired this way.
                    changeSubtractInsertPX(index);
                    Log.d(TAG, "\u53f3\u6ed1\u52a8\u539f\u59cb\u7684\u88c1\u526a\u51fa\u5165\u70b9\uff1a" + editVideoTrackInfoEntity.getOriginCutStartTime() + "--->" + editVideoTrackInfoEntity.getOriginCutEndTime() + "\u5de6\u6ed1\u5757\u5f53\u524d\u7684\u88c1\u526a\u65f6\u95f4\uff1a" + editVideoTrackInfoEntity.getCutStartTime() + "\u7ed3\u675f\u65f6\u95f4\uff1a" + editVideoTrackInfoEntity.getCutEndTime());
                    refreshTransitionInsertTime(index);
                    // Moves are applied as deltas from downX, so downX is advanced after each
                    // applied step. Without this, each MOVE event would re-apply the whole
                    // distance since the finger went down.
                    downX = currentX;
                    changeMaxVideoWidth();
                }
            } else {
                //左滑
                if (editVideoTrackInfoEntity.getSpeedCutStartTime() > editVideoTrackInfoEntity.getSpeedOriginCutStartTime()) {
                    //编辑片段在列表中的位置
                    int index = videoTrackInfoEntityList.indexOf(editVideoTrackInfoEntity);
                    int card = (int) (moveX / oneSecondsPx);
                    long startTime = editVideoTrackInfoEntity.getSpeedCutStartTime() + card;
                    //1.
                    if (startTime > editVideoTrackInfoEntity.getSpeedCutEndTime()) {
                        startTime = editVideoTrackInfoEntity.getSpeedCutEndTime();
                    }
                    //2.
                    if (startTime < editVideoTrackInfoEntity.getSpeedOriginCutStartTime()) {
                        startTime = editVideoTrackInfoEntity.getSpeedOriginCutStartTime();
                    }

                    //得出原生速度的剪切尽头
                    long originStartTime = ((long) ((startTime - editVideoTrackInfoEntity.getSpeedOriginCutStartTime()) * editVideoTrackInfoEntity.getSpeed())) + (editVideoTrackInfoEntity.getOriginCutStartTime());
                    // If the start collapses onto the end, the source start is pinned to the cut
                    // end.
                    if (startTime == editVideoTrackInfoEntity.getSpeedCutEndTime()) {
                        //开始位置等于结束位置，
                        originStartTime = editVideoTrackInfoEntity.getCutEndTime();
                    }
                    editVideoTrackInfoEntity.setSpeedCutStartTime(startTime);
                    editVideoTrackInfoEntity.setCutStartTime(originStartTime);
                    //赋值结束位置
                    int endPositionPx = (int) (editVideoTrackInfoEntity.getStartPositionPx() + editVideoTrackInfoEntity.getSpeedCutDuration() * oneSecondsPx);
                    editVideoTrackInfoEntity.setEndPositionPx(endPositionPx);
                    changeAddInsertPX(index);
                    Log.d(TAG, "\u5de6\u6ed1\u52a8\u539f\u59cb\u7684\u88c1\u526a\u51fa\u5165\u70b9\uff1a" + editVideoTrackInfoEntity.getOriginCutStartTime() + "--->" + editVideoTrackInfoEntity.getOriginCutEndTime() + "\u5de6\u6ed1\u5757\u5f53\u524d\u7684\u88c1\u526a\u65f6\u95f4\uff1a" + editVideoTrackInfoEntity.getCutStartTime() + "\u7ed3\u675f\u65f6\u95f4\uff1a" + editVideoTrackInfoEntity.getCutEndTime());
                    refreshTransitionInsertTime(index);
                    downX = currentX;
                    changeMaxVideoWidth();
                }
            }
            invalidate();
        }
    }
}
