package com.selranor.bottomtrackviewlib.video;

import android.util.Log;
import android.widget.RelativeLayout;
import com.selranor.bottomtrackviewlib.entity.VideoTrackInfoEntity;
import com.selranor.bottomtrackviewlib.observer.Subject;
import com.selranor.bottomtrackviewlib.utils.ScaleUtils;
import com.blankj.utilcode.util.LogUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * A track row that starts a drag after a 500 ms press and trims a clip's start time as the finger
 * moves.
 */
public class VideoTrackParentView extends RelativeLayout implements Subject {

    /**
     * Full class name, used as the log tag.
     */
    private final String TAG = getClass().getName();

    //过渡icon的间距
    private int transitionIconMargin;

    //倒计时
    private Disposable downTimeDisposable;

    //手指按下的位置
    private float downX;
    private float downY;

    //开始移动的位置
    private float dragDownX;

    //1秒的像素距离
    private float oneSecondsPx = 0.081F;


    //当前素材默认的高度
    private int defaultHeight;


    //当前滑块轨道数组
    private List<VideoTrackInfoEntity> videoTrackInfoEntityList;

    //是否发生了滑动
    private boolean scrollChange;
    //视频片段的宽度
    private int videoFrameWidth;

    //当前编辑的滑块轨道实体类
    private VideoTrackInfoEntity editVideoTrackInfoEntity;


    /**
     * 点击进入改变时间模式
     */
    private boolean isClickVideo = false;

    /**
     * 是否是拖拽模式
     */
    private boolean isDragMode = false;

    /**
     * 拖拽模式按下手指的位置
     */
    private int dragDownPosition = -1;

    /**
     * 移动时跟踪手指位置的素材
     */
    private int movePosition = -1;


    /**
     * 开击开始移动的整个帧的x坐标
     */
    private int startTouchMoveFrameX = halfScreenWidth;

    VideoTrackInfoEntity touchEntity = null;


    /**
     * 开始倒计时
     */
    private void startCountDownTime() {

        // Only one press timer is pending at a time, and a new press restarts the 500 ms.
        cancelDownTime();
        // The delay runs on io and is observed on the main thread, because onNext changes view
        // state and calls invalidate.
        Observable.timer(500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so cancelDownTime can stop the timer before it fires.
                        downTimeDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {

                        // Set before the hit test, so it is true even when no clip is under the
                        // finger.
                        ScaleUtils.isTriggerSingleFingerTouch = true;
                        //删除倒计时
                        cancelDownTime();
                        // Reads downX and downY as they are when the timer fires, not when it
                        // started.
                        dragDownPosition = getTouchVideoPosition(downX, downY);
                        movePosition = dragDownPosition;
                        // -1 means no clip was hit. Then drag mode stays off and there is no
                        // vibration.
                        if (dragDownPosition != -1) {

                            dragDownX = downX;
                            // Places the frame row so the pressed frame is centred under the
                            // finger. For example, downX 500, width 100, margin 20 and position 2
                            // give 500 - 50 - 240 = 210, so the rect below spans 450 to 550.
                            startTouchMoveFrameX = (int) (dragDownX - videoFrameWidth / 2 - (videoFrameWidth + transitionIconMargin) * dragDownPosition);
                            // Needs a non-null list, and the position must be a valid index.
                            touchEntity = videoTrackInfoEntityList.get(dragDownPosition);
                            touchEntity.getDragFrameRectF().left = startTouchMoveFrameX + dragDownPosition * videoFrameWidth + (dragDownPosition * transitionIconMargin);
                            touchEntity.getDragFrameRectF().right = touchEntity.getDragFrameRectF().left + videoFrameWidth;
                            // The drag rect always spans the full row height, from 0 to
                            // defaultHeight.
                            touchEntity.getDragFrameRectF().top = 0;
                            touchEntity.getDragFrameRectF().bottom = defaultHeight;

                            //停止是单击模式
                            isClickVideo = false;
                            //开启拖拽模式
                            isDragMode = true;
                            startVibrate();
                            invalidate();
                        }
                    }

                    // Errors are ignored, so the drag simply does not start.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * 取消倒计时
     */
    private void cancelDownTime() {
        // This is null until the first timer subscribes. Disposing again is a no-op.
        if (downTimeDisposable != null) {
            downTimeDisposable.dispose();
        }
    }

    /**
     * 向左滑动
     *
     * @param actionMoveX 当前的move事件坐标
     * @param offsetX     与当前down点已经偏移的距离
     */
    private void moveLeft(float actionMoveX, float offsetX) {

        // Set even when no entity is being edited or nothing changes.
        scrollChange = true;
        if (editVideoTrackInfoEntity == null)
            return;
        // A positive offset moves the start later and shortens the clip. Zero or negative offsets
        // go to the branch that extends it.
        if (offsetX > 0) {
            if (editVideoTrackInfoEntity.isHaveCurveSpeed()) {
                LogUtils.d("曲线变速当前的裁剪时间：" + editVideoTrackInfoEntity.getCurveCutStartTime(), editVideoTrackInfoEntity.getCurveCutEndTime());
                // Trimming happens only while start is before end. Once they meet, further drags
                // this way change nothing.
                if (editVideoTrackInfoEntity.getCurveCutStartTime() < editVideoTrackInfoEntity.getCurveCutEndTime()) {
                    // This is -1 if the entity is not in the list, and that value is passed on as
                    // is.
                    int position = videoTrackInfoEntityList.indexOf(editVideoTrackInfoEntity);
                    // Converts the pixel offset to track time by dividing by oneSecondsPx, and the
                    // int cast truncates toward zero. An offset of 81px gives about 1000.
                    int pxMove = (int) (offsetX / oneSecondsPx);
                    long resultStartCutSecond = editVideoTrackInfoEntity.getCurveCutStartTime() + pxMove;
                    // The end clamp is applied first and the lower bounds last, so if the origin
                    // start exceeds the end, the origin start wins.
                    if (resultStartCutSecond > editVideoTrackInfoEntity.getCurveCutEndTime())
                        resultStartCutSecond = editVideoTrackInfoEntity.getCurveCutEndTime();

                    //当前素材最小的可裁剪开始的时间
                    if (resultStartCutSecond < editVideoTrackInfoEntity.getCurveOriginCutStartTime()) {
                        resultStartCutSecond = editVideoTrackInfoEntity.getCurveOriginCutStartTime();

                    }

                    // The result is never negative, even when the origin start is.
                    if (resultStartCutSecond < 0) {
                        resultStartCutSecond = 0;
                    }

                    //原始需要裁剪的毫秒数差值
                    long difCutStartTime = (long) ((resultStartCutSecond - editVideoTrackInfoEntity.getCurveOriginCutStartTime()) * editVideoTrackInfoEntity.getCurveSpeedRate());
                    // Scales the speed-space change back to source time. For example, rate 2 with
                    // a start 200 past the origin start moves the source start by 400.
                    long originCutStartTime = editVideoTrackInfoEntity.getCurveOriginCutStartTime() + difCutStartTime;
                    if (resultStartCutSecond == 0) {
                        originCutStartTime = editVideoTrackInfoEntity.getCurveOriginCutStartTime();
                    }
                    // When the start reaches the end, the source start snaps to the cut end, which
                    // leaves a zero-length source range.
                    if (resultStartCutSecond == editVideoTrackInfoEntity.getCurveCutEndTime()) {
                        originCutStartTime = editVideoTrackInfoEntity.getCutEndTime();
                    }

                    long curveSpeedDuration = editVideoTrackInfoEntity.getCurveCutEndTime() - editVideoTrackInfoEntity.getCurveCutStartTime();
                    if (curveSpeedDuration < 0) {
                        curveSpeedDuration = 0;
                    }

                    LogUtils.d("当前曲线变速视频时长：" + curveSpeedDuration, pxMove);
                    editVideoTrackInfoEntity.setCurveSpeedDuration(curveSpeedDuration);


                    editVideoTrackInfoEntity.setCurveCutStartTime(resultStartCutSecond);
                    editVideoTrackInfoEntity.setCutStartTime(originCutStartTime);
                    //结束点的位置
                    int scrollEndPositionPX = (int) (editVideoTrackInfoEntity.getStartPositionPx() + editVideoTrackInfoEntity.getCurveSpeedDuration() * oneSecondsPx);
                    editVideoTrackInfoEntity.setEndPositionPx(scrollEndPositionPX);
                    // The clip got shorter here. The extend branch calls changeAddInsertPX
                    // instead.
                    changeSubtractInsertPX(position);
                    Log.d(TAG, "右滑动原始的裁剪出入点：" + editVideoTrackInfoEntity.getOriginCutStartTime() + "--->" + editVideoTrackInfoEntity.getOriginCutEndTime() + "左滑块当前的裁剪时间：" + editVideoTrackInfoEntity.getCutStartTime() + "结束时间：" + editVideoTrackInfoEntity.getCutEndTime());
                    //刷新转场的入点
                    refreshTransitionInsertTime(position);
                    // Moves the reference point to this event so the next move passes only the new
                    // delta. If the guard above fails, downX stays and the offset keeps growing.
                    downX = actionMoveX;
                    //重新获取最大宽度
                    changeMaxVideoWidth();
                }

            } else {
                // Same flow as the curve branch, but using speed values and getSpeed() as the
                // scale.
                if (editVideoTrackInfoEntity.getSpeedCutStartTime() < editVideoTrackInfoEntity.getSpeedCutEndTime()) {
                    int position = videoTrackInfoEntityList.indexOf(editVideoTrackInfoEntity);
                    int pxMove = (int) (offsetX / oneSecondsPx);
                    long resultStartCutSecond = editVideoTrackInfoEntity.getSpeedCutStartTime() + pxMove;
                    if (resultStartCutSecond > editVideoTrackInfoEntity.getSpeedCutEndTime())
                        resultStartCutSecond = editVideoTrackInfoEntity.getSpeedCutEndTime();

                    //当前素材最小的可裁剪开始的时间
                    if (resultStartCutSecond < editVideoTrackInfoEntity.getSpeedOriginCutStartTime()) {
                        resultStartCutSecond = editVideoTrackInfoEntity.getSpeedOriginCutStartTime();

                    }

                    if (resultStartCutSecond < 0) {
                        resultStartCutSecond = 0;
                    }

                    //原始需要裁剪的毫秒数差值
                    long difCutStartTime = (long) ((resultStartCutSecond - editVideoTrackInfoEntity.getSpeedOriginCutStartTime()) * editVideoTrackInfoEntity.getSpeed());
                    long originCutStartTime = editVideoTrackInfoEntity.getOriginCutStartTime() + difCutStartTime;
                    if (resultStartCutSecond == 0) {
                        originCutStartTime = editVideoTrackInfoEntity.getOriginCutStartTime();
                    }
                    if (resultStartCutSecond == editVideoTrackInfoEntity.getSpeedCutEndTime()) {
                        originCutStartTime = editVideoTrackInfoEntity.getCutEndTime();
                    }
                    editVideoTrackInfoEntity.setSpeedCutStartTime(resultStartCutSecond);
                    editVideoTrackInfoEntity.setCutStartTime(originCutStartTime);
                    //结束点的位置
                    int scrollEndPositionPX = (int) (editVideoTrackInfoEntity.getStartPositionPx() + editVideoTrackInfoEntity.getSpeedCutDuration() * oneSecondsPx);
                    editVideoTrackInfoEntity.setEndPositionPx(scrollEndPositionPX);
                    changeSubtractInsertPX(position);
                    Log.d(TAG, "右滑动原始的裁剪出入点：" + editVideoTrackInfoEntity.getOriginCutStartTime() + "--->" + editVideoTrackInfoEntity.getOriginCutEndTime() + "左滑块当前的裁剪时间：" + editVideoTrackInfoEntity.getCutStartTime() + "结束时间：" + editVideoTrackInfoEntity.getCutEndTime());
                    //刷新转场的入点
                    refreshTransitionInsertTime(position);
                    downX = actionMoveX;
                    //重新获取最大宽度
                    changeMaxVideoWidth();
                }
            }
        } else {//向左
            // Negative or zero offset moves the start earlier.
            if (editVideoTrackInfoEntity.isHaveCurveSpeed()) {
                //左边可以裁剪
                if (editVideoTrackInfoEntity.getCurveCutStartTime() > editVideoTrackInfoEntity.getCurveOriginCutStartTime()) {

                    int position = videoTrackInfoEntityList.indexOf(editVideoTrackInfoEntity);
                    int pxMove = (int) (offsetX / oneSecondsPx);
                    long resultStartCutSecond = editVideoTrackInfoEntity.getCurveCutStartTime() + pxMove;

                    // This guards against a positive offset reaching this branch when offsetX is
                    // exactly 0.
                    if (resultStartCutSecond > editVideoTrackInfoEntity.getCurveCutEndTime())
                        resultStartCutSecond = editVideoTrackInfoEntity.getCurveCutEndTime();

                    //当前素材最小的可裁剪开始的时间
                    if (resultStartCutSecond < editVideoTrackInfoEntity.getCurveOriginCutStartTime()) {
                        resultStartCutSecond = editVideoTrackInfoEntity.getCurveOriginCutStartTime();

                    }

                    long difCutStartTime = (long) ((resultStartCutSecond - editVideoTrackInfoEntity.getCurveOriginCutStartTime()) * editVideoTrackInfoEntity.getCurveSpeedRate());

                    //原始需要裁剪的毫秒数差值
                    long originCutStartTime = editVideoTrackInfoEntity.getOriginCutStartTime() + difCutStartTime;
                    if (resultStartCutSecond == editVideoTrackInfoEntity.getCurveCutEndTime()) {
                        originCutStartTime = editVideoTrackInfoEntity.getCutEndTime();
                    }


                    long curveSpeedDuration = editVideoTrackInfoEntity.getCurveCutEndTime() - editVideoTrackInfoEntity.getCurveCutStartTime();
                    // The duration never exceeds the original curve duration.
                    if (curveSpeedDuration > editVideoTrackInfoEntity.getOriginCurveDuration()) {
                        curveSpeedDuration = editVideoTrackInfoEntity.getOriginCurveDuration();
                    }

                    LogUtils.d("当前曲线变速视频时长：" + curveSpeedDuration, pxMove);
                    editVideoTrackInfoEntity.setCurveSpeedDuration(curveSpeedDuration);


                    editVideoTrackInfoEntity.setCurveCutStartTime(resultStartCutSecond);
                    editVideoTrackInfoEntity.setCutStartTime(originCutStartTime);
                    //结束点的位置
                    int scrollEndPositionPX = (int) (editVideoTrackInfoEntity.getStartPositionPx() + editVideoTrackInfoEntity.getCurveSpeedDuration() * oneSecondsPx);
                    editVideoTrackInfoEntity.setEndPositionPx(scrollEndPositionPX);
                    // The clip got longer, so the add variant is used.
                    changeAddInsertPX(position);
                    Log.d(TAG, "左滑动原始的裁剪出入点：" + editVideoTrackInfoEntity.getOriginCutStartTime() + "--->" + editVideoTrackInfoEntity.getOriginCutEndTime() + "左滑块当前的裁剪时间：" + editVideoTrackInfoEntity.getCutStartTime() + "结束时间：" + editVideoTrackInfoEntity.getCutEndTime());
                    //刷新转场的入点
                    refreshTransitionInsertTime(position);
                    downX = actionMoveX;
                    //重新获取最大宽度
                    changeMaxVideoWidth();
                }

            } else {
                //左边可以裁剪
                if (editVideoTrackInfoEntity.getSpeedCutStartTime() > editVideoTrackInfoEntity.getSpeedOriginCutStartTime()) {

                    int position = videoTrackInfoEntityList.indexOf(editVideoTrackInfoEntity);
                    int pxMove = (int) (offsetX / oneSecondsPx);
                    long resultStartCutSecond = editVideoTrackInfoEntity.getSpeedCutStartTime() + pxMove;

                    if (resultStartCutSecond > editVideoTrackInfoEntity.getSpeedCutEndTime())
                        resultStartCutSecond = editVideoTrackInfoEntity.getSpeedCutEndTime();

                    //当前素材最小的可裁剪开始的时间
                    if (resultStartCutSecond < editVideoTrackInfoEntity.getSpeedOriginCutStartTime()) {
                        resultStartCutSecond = editVideoTrackInfoEntity.getSpeedOriginCutStartTime();

                    }

                    long difCutStartTime = (long) ((resultStartCutSecond - editVideoTrackInfoEntity.getSpeedOriginCutStartTime()) * editVideoTrackInfoEntity.getSpeed());

                    //原始需要裁剪的毫秒数差值
                    long originCutStartTime = editVideoTrackInfoEntity.getOriginCutStartTime() + difCutStartTime;
                    if (resultStartCutSecond == editVideoTrackInfoEntity.getSpeedCutEndTime()) {
                        originCutStartTime = editVideoTrackInfoEntity.getCutEndTime();
                    }
                    editVideoTrackInfoEntity.setSpeedCutStartTime(resultStartCutSecond);
                    editVideoTrackInfoEntity.setCutStartTime(originCutStartTime);
                    //结束点的位置
                    int scrollEndPositionPX = (int) (editVideoTrackInfoEntity.getStartPositionPx() + editVideoTrackInfoEntity.getSpeedCutDuration() * oneSecondsPx);
                    editVideoTrackInfoEntity.setEndPositionPx(scrollEndPositionPX);
                    changeAddInsertPX(position);
                    Log.d(TAG, "左滑动原始的裁剪出入点：" + editVideoTrackInfoEntity.getOriginCutStartTime() + "--->" + editVideoTrackInfoEntity.getOriginCutEndTime() + "左滑块当前的裁剪时间：" + editVideoTrackInfoEntity.getCutStartTime() + "结束时间：" + editVideoTrackInfoEntity.getCutEndTime());
                    //刷新转场的入点
                    refreshTransitionInsertTime(position);
                    downX = actionMoveX;
                    //重新获取最大宽度
                    changeMaxVideoWidth();
                }
            }

        }
        //重新绘制
        invalidate();
    }

}
