package com.selranor.bottomtrackviewlib.video;

import android.util.Log;
import android.widget.RelativeLayout;
import com.selranor.bottomtrackviewlib.entity.VideoTrackInfoEntity;
import com.selranor.bottomtrackviewlib.observer.Subject;
import com.blankj.utilcode.util.LogUtils;
import java.util.List;

/**
 * 视频剪辑编辑轴的容器View
 */

public class VideoTrackParentView extends RelativeLayout implements Subject {

    /**
     * getClass() makes subclasses log under their own class name.
     */
    private final String TAG = getClass().getName();
    /**
     * 每一个编辑轨道内的视频列表
     */
    private List<VideoTrackInfoEntity> videoTrackInfoEntityList;

    /**
     * This is the entry being trimmed. With null, the move methods only set scrollChange. It must
     * be an element of videoTrackInfoEntityList, because its index is looked up there.
     */
    private VideoTrackInfoEntity editVideoTrackInfoEntity;

    /**
     * 是否开始拖动左右两侧
     */
    private boolean scrollChange;

    /**
     * 按下的时候x轴的位置
     */
    private float downX;

    /**
     * 最大的视频编辑长度
     */
    private int maxVideoEditWidth;
    /**
     * 视频时长
     */
    private long videoDuration;
    /**
     * 每毫秒对应的像素
     */
    private float oneSecondsPx = 0.081f;



    /**
     * 视频右侧拖动裁剪
     *
     * @param downX   当前触摸的x轴位置
     * @param moveX   本次移动的距离
     */
    private void moveRight(final float downX, float moveX) {
        // This flag is set on every call, even when no trim is applied.
        scrollChange = true;
        if (editVideoTrackInfoEntity != null) {
           // Rightward moves extend the end and leftward moves shrink it. A zero move falls into
           // the leftward branch, where changeTime equals the current end, so only the
           // recomputation from the original end takes effect.
           if (moveX > 0) {
               if (editVideoTrackInfoEntity.isHaveCurveSpeed()) {
                   if (editVideoTrackInfoEntity.getCurveCutEndTime() < editVideoTrackInfoEntity.getOriginCutEndTime()) {
                       //有曲线，那么拖动的时候只对曲线的进行剪裁
                       int index = videoTrackInfoEntityList.indexOf(editVideoTrackInfoEntity);
                       //计算当前移动的像素
                       int movePx = (int) (moveX / oneSecondsPx);
                       // Despite its name, movePx holds milliseconds: moveX / oneSecondsPx
                       // converts pixels to time, and the int cast truncates toward zero. For
                       // example, 8.1 px / 0.081 gives 100 ms, which is added to the
                       // curve-timeline end.
                       long changeTime = movePx + editVideoTrackInfoEntity.getCurveCutEndTime();//改变后现在的CutEndTime

                       if (changeTime > editVideoTrackInfoEntity.getCurveOriginCutEndTime()) changeTime = editVideoTrackInfoEntity.getCurveOriginCutEndTime();

                       //开始计算是否越界，当前的剪裁时间要合情合理
                       long realChangeDrag = Math.abs((long) ((changeTime - editVideoTrackInfoEntity.getCurveCutEndTime()) * editVideoTrackInfoEntity.getCurveSpeedRate()));
                       long realCutEndTime;
                       long currentRealCutEndTime = editVideoTrackInfoEntity.getCutEndTime() + realChangeDrag;

                       // When the timeline end reaches its original limit, the real end snaps
                       // straight to the original cut end. This way the truncated product above
                       // cannot leave it short.
                       if (changeTime == editVideoTrackInfoEntity.getCurveOriginCutEndTime()) {
                           //越界
                           realCutEndTime = editVideoTrackInfoEntity.getOriginCutEndTime();
                       }else {
                           //未越界
                           if (editVideoTrackInfoEntity.getCutEndTime() + realChangeDrag > editVideoTrackInfoEntity.getOriginCutEndTime()) {
                               //越界
                               realCutEndTime = editVideoTrackInfoEntity.getOriginCutEndTime();
                           }else {
                               //未越界
                               realCutEndTime = currentRealCutEndTime;
                           }
                       }

                       Log.d(TAG,"当前的速度裁剪时间：" + changeTime + "原来的曲线速度裁剪时间：" + editVideoTrackInfoEntity.getCurveOriginCutEndTime() + "真实变化的时间：" + realChangeDrag);

                       // This uses the curve end as it stood before this move, because
                       // setCurveCutEndTime runs afterwards. It is capped at the original curve
                       // duration.
                       long curve_speed_cut_duration = editVideoTrackInfoEntity.getCurveCutEndTime() - editVideoTrackInfoEntity.getCurveCutStartTime();
                       if (curve_speed_cut_duration > editVideoTrackInfoEntity.getOriginCurveDuration()) {
                           curve_speed_cut_duration = editVideoTrackInfoEntity.getOriginCurveDuration();
                       }


                       editVideoTrackInfoEntity.setCurveSpeedDuration(curve_speed_cut_duration);
                       editVideoTrackInfoEntity.setCurveCutEndTime(changeTime);
                       editVideoTrackInfoEntity.setCutEndTime(realCutEndTime);

                       //当前对原本的轨道内对应视频的结束坐标进行移动
                       int endPositionPX = (int) (editVideoTrackInfoEntity.getStartPositionPx() + editVideoTrackInfoEntity.getCurveSpeedDuration() * oneSecondsPx);
                       Log.d(TAG,"当前的裁剪时间：" + editVideoTrackInfoEntity.getCutStartTime() + "结束时间：" + editVideoTrackInfoEntity.getCutEndTime());
                       editVideoTrackInfoEntity.setEndPositionPx(endPositionPX);
                       // The edited entry's end time and end pixel are set first, because the
                       // following entries are chained to them.
                       changeAddInsertPX(index);
                       //后面视频的位置改变后刷新转场的插入时间
                       refreshTransitionInsertTime(index);

                       // downX is stored only when a change is applied, so moves rejected at a
                       // limit do not advance the reference point.
                       this.downX = downX;

                       // This runs last so observers see the total that includes this trim.
                       changeMaxVideoWidth();

                   }
               } else {
                   //没有曲线,只对速度进行剪裁
                   if (editVideoTrackInfoEntity.getSpeedCutEndTime() < editVideoTrackInfoEntity.getSpeedOriginCutEndTime()) {
                       // If the entry is not in the list, index is −1, and the later ripple reads
                       // get(−1), which throws IndexOutOfBoundsException.
                       int index = videoTrackInfoEntityList.indexOf(editVideoTrackInfoEntity);
                       //计算当前移动的像素
                       int movePx = (int) (moveX / oneSecondsPx);
                       long changeTime = movePx + editVideoTrackInfoEntity.getSpeedCutEndTime();//改变后现在的CutEndTime

                       if (changeTime > editVideoTrackInfoEntity.getSpeedOriginCutEndTime()) changeTime = editVideoTrackInfoEntity.getSpeedOriginCutEndTime();

                       //开始计算是否越界，当前的剪裁时间要合情合理
                       long realChangeDrag = Math.abs((long) ((changeTime - editVideoTrackInfoEntity.getSpeedCutEndTime()) * editVideoTrackInfoEntity.getSpeed()));
                       long realCutEndTime;
                       long currentRealCutEndTime = editVideoTrackInfoEntity.getCutEndTime() + realChangeDrag;

                       if (changeTime == editVideoTrackInfoEntity.getSpeedOriginCutEndTime()) {
                           //越界
                           realCutEndTime = editVideoTrackInfoEntity.getOriginCutEndTime();
                       }else {
                           //未越界
                           if (editVideoTrackInfoEntity.getCutEndTime() + realChangeDrag > editVideoTrackInfoEntity.getOriginCutEndTime()) {
                               //越界
                               realCutEndTime = editVideoTrackInfoEntity.getOriginCutEndTime();
                           }else {
                               //未越界
                               realCutEndTime = currentRealCutEndTime;
                           }
                       }

                       Log.d(TAG,"当前的速度裁剪时间：" + changeTime + "原来的速度裁剪时间：" + editVideoTrackInfoEntity.getSpeedOriginCutEndTime() + "真实变化的时间：" + realChangeDrag);



                       editVideoTrackInfoEntity.setSpeedCutEndTime(changeTime);
                       editVideoTrackInfoEntity.setCutEndTime(realCutEndTime);

                       //当前对原本的轨道内对应视频的结束坐标进行移动
                       int endPositionPX = (int) (editVideoTrackInfoEntity.getStartPositionPx() + editVideoTrackInfoEntity.getSpeedCutDuration() * oneSecondsPx);
                       Log.d(TAG,"当前的裁剪时间：" + editVideoTrackInfoEntity.getCutStartTime() + "结束时间：" + editVideoTrackInfoEntity.getCutEndTime());
                       editVideoTrackInfoEntity.setEndPositionPx(endPositionPX);
                       changeAddInsertPX(index);
                       refreshTransitionInsertTime(index);
                       this.downX = downX;

                       changeMaxVideoWidth();

                   }
               }
           } else {//左移动拖动
               if (editVideoTrackInfoEntity.isHaveCurveSpeed()) {
                   // Shrinking is allowed only while the curve end lies past the curve start.
                   if (editVideoTrackInfoEntity.getCurveCutEndTime() > editVideoTrackInfoEntity.getCurveCutStartTime()) {

                       int index = videoTrackInfoEntityList.indexOf(editVideoTrackInfoEntity);
                       int movePx = (int) (moveX / oneSecondsPx);
                       //计算当前移动的像素，有了移动距离之后需要将移动的距离添加在中，判断是否越左侧界限，如果越了界限，就设置为最左侧界限
                       long changeTime = movePx + editVideoTrackInfoEntity.getCurveCutEndTime();
                       if (changeTime < editVideoTrackInfoEntity.getCurveCutStartTime()) changeTime = editVideoTrackInfoEntity.getCurveCutStartTime();

                       // Unlike the rightward branch, this measures from the curve's original end
                       // rather than from the current end, so the real cut end is rebuilt from the
                       // original each move. For example, original cut end 10000, curve original
                       // end 8000, changeTime 6000 and rate 1.5 give 10000 − 3000 = 7000.
                       long realChangeDrag = Math.abs((long) ((editVideoTrackInfoEntity.getCurveOriginCutEndTime() - changeTime) * editVideoTrackInfoEntity.getCurveSpeedRate()));

                       Log.d(TAG,"当前的速度裁剪时间：左滑" + changeTime + "原来的曲线速度裁剪时间：" + editVideoTrackInfoEntity.getCurveOriginCutEndTime() + "真实变化的时间：" + realChangeDrag);

                       // The real end never drops below the cut start.
                       long realCutEndTime = editVideoTrackInfoEntity.getOriginCutEndTime() - realChangeDrag;
                       if (editVideoTrackInfoEntity.getOriginCutEndTime() - realChangeDrag < editVideoTrackInfoEntity.getCutStartTime()) {
                           realCutEndTime = editVideoTrackInfoEntity.getCutStartTime();
                       }

                       // At the left limit, the real cut end collapses onto the cut start, giving
                       // zero length.
                       if (changeTime == editVideoTrackInfoEntity.getCurveCutStartTime()) {
                           realCutEndTime = editVideoTrackInfoEntity.getCutStartTime();
                       }

                       // This reads the curve end before setCurveCutEndTime below updates it, and
                       // is floored at 0.
                       long speedCutDuration = editVideoTrackInfoEntity.getCurveCutEndTime() - editVideoTrackInfoEntity.getCurveCutStartTime();
                       if (speedCutDuration < 0) speedCutDuration = 0;

                       LogUtils.d("当前的曲线变速时间：" + speedCutDuration);

                       editVideoTrackInfoEntity.setCurveSpeedDuration(speedCutDuration);
                       editVideoTrackInfoEntity.setCurveCutEndTime(changeTime);
                       editVideoTrackInfoEntity.setCutEndTime(realCutEndTime);

                       int endPositionPX = (int) (editVideoTrackInfoEntity.getStartPositionPx() + editVideoTrackInfoEntity.getCurveSpeedDuration() * oneSecondsPx);
                       editVideoTrackInfoEntity.setEndPositionPx(endPositionPX);
                       Log.d(TAG,"当前的裁剪时间：" + editVideoTrackInfoEntity.getCutStartTime() + "结束时间：" + editVideoTrackInfoEntity.getCutEndTime());


                       //同步后面视频的位置
                       changeSubtractInsertPX(index);
                       refreshTransitionInsertTime(index);
                       this.downX = downX;

                       changeMaxVideoWidth();
                   }
               }
               else {

                   // Shrinking is allowed only while the speed end lies past the speed start.
                   if (editVideoTrackInfoEntity.getSpeedCutEndTime() > editVideoTrackInfoEntity.getSpeedCutStartTime()) {

                       int index = videoTrackInfoEntityList.indexOf(editVideoTrackInfoEntity);
                       int movePx = (int) (moveX / oneSecondsPx);
                       //计算当前移动的像素，有了移动距离之后需要将移动的距离添加在中，判断是否越左侧界限，如果越了界限，就设置为最左侧界限
                       long changeTime = movePx + editVideoTrackInfoEntity.getSpeedCutEndTime();
                       if (changeTime < editVideoTrackInfoEntity.getSpeedCutStartTime()) changeTime = editVideoTrackInfoEntity.getSpeedCutStartTime();

                       // This is rebuilt from the speed-timeline original end, scaled by speed.
                       // For example, original end 8000, changeTime 6000 and speed 2 give 4000 ms
                       // removed from the original cut end.
                       long realChangeDrag = Math.abs((long) ((editVideoTrackInfoEntity.getSpeedOriginCutEndTime() - changeTime) * editVideoTrackInfoEntity.getSpeed()));

                       long realCutEndTime = editVideoTrackInfoEntity.getOriginCutEndTime() - realChangeDrag;
                       if (editVideoTrackInfoEntity.getOriginCutEndTime() - realChangeDrag < editVideoTrackInfoEntity.getCutStartTime()) {
                           realCutEndTime = editVideoTrackInfoEntity.getCutStartTime();
                       }

                       if (changeTime == editVideoTrackInfoEntity.getSpeedCutStartTime()) {
                           realCutEndTime = editVideoTrackInfoEntity.getCutStartTime();
                       }

                       Log.d(TAG,"当前的速度裁剪时间：左滑" + changeTime + "原来的速度裁剪时间：" + editVideoTrackInfoEntity.getSpeedOriginCutEndTime() + "真实变化的时间：" + realChangeDrag);

                       editVideoTrackInfoEntity.setSpeedCutEndTime(changeTime);
                       editVideoTrackInfoEntity.setCutEndTime(realCutEndTime);

                       int endPositionPX = (int) (editVideoTrackInfoEntity.getStartPositionPx() + editVideoTrackInfoEntity.getSpeedCutDuration() * oneSecondsPx);
                       editVideoTrackInfoEntity.setEndPositionPx(endPositionPX);
                       Log.d(TAG,"当前的裁剪时间：" + editVideoTrackInfoEntity.getCutStartTime() + "结束时间：" + editVideoTrackInfoEntity.getCutEndTime());


                       //同步后面视频的位置
                       changeSubtractInsertPX(index);
                       refreshTransitionInsertTime(index);
                       this.downX = downX;

                       changeMaxVideoWidth();
                   }
               }
           }
            // This redraws even when every guard rejected the move.
            invalidate();

        }
    }

    /**
     * 图片右侧拖动裁剪，图片最长10秒，最短1秒
     * @param downX 当前触摸的x轴位置
     * @param moveX 本次移动的距离
     */
    private void moveImageRight(final float downX, float moveX) {
        scrollChange = true;
        if (editVideoTrackInfoEntity != null) {
            if (moveX > 0) {
                //向右拖动
                Log.d(TAG,"图片裁剪向右拖动--------");
                // An image can be extended only while its end is under the 10 s cap, which is 10 ×
                // 1000 ms.
                if (editVideoTrackInfoEntity.getSpeedCutEndTime() < 10 * 1000) {
                    int index = videoTrackInfoEntityList.indexOf(editVideoTrackInfoEntity);
                    //计算当前移动的像素
                    int movePx = (int) (moveX / oneSecondsPx);
                    long speedCutEndTime = movePx + editVideoTrackInfoEntity.getSpeedCutEndTime();//改变后现在的CutEndTime

                    // The new end is capped at 10000 ms.
                    if (speedCutEndTime > 10 * 1000) speedCutEndTime = 10 * 1000;

                    //开始计算是否越界，当前的剪裁时间要合情合理
                    long realChangeDrag = Math.abs((long) ((speedCutEndTime - editVideoTrackInfoEntity.getSpeedCutEndTime()) * editVideoTrackInfoEntity.getSpeed()));
                    long realCutEndTime;
                    long currentRealCutEndTime = editVideoTrackInfoEntity.getCutEndTime() + realChangeDrag;

                    if (speedCutEndTime == 10 * 1000) {
                        //越界
                        realCutEndTime = 10 * 1000;
                    }else {
                        //未越界
                        if (editVideoTrackInfoEntity.getCutEndTime() + realChangeDrag > 10 * 1000) {
                            //越界
                            realCutEndTime = 10 * 1000;
                        }else {
                            //未越界
                            realCutEndTime = currentRealCutEndTime;
                        }
                    }

                    Log.d(TAG,"当前的速度裁剪时间：" + speedCutEndTime + "原来的速度裁剪时间：" + editVideoTrackInfoEntity.getSpeedOriginCutEndTime() + "真实变化的时间：" + realChangeDrag);

                    editVideoTrackInfoEntity.setSpeedCutEndTime(speedCutEndTime);
                    editVideoTrackInfoEntity.setCutEndTime(realCutEndTime);

                    //当前对原本的轨道内对应视频的结束坐标进行移动
                    int endPositionPX = (int) (editVideoTrackInfoEntity.getStartPositionPx() + editVideoTrackInfoEntity.getSpeedCutDuration() * oneSecondsPx);
                    Log.d(TAG,"当前的裁剪时间：" + editVideoTrackInfoEntity.getCutStartTime() + "结束时间：" + editVideoTrackInfoEntity.getCutEndTime());
                    editVideoTrackInfoEntity.setEndPositionPx(endPositionPX);
                    changeAddInsertPX(index);
                    refreshTransitionInsertTime(index);
                    this.downX = downX;

                    changeMaxVideoWidth();
                }

            } else {
                //向左拖动
                if (editVideoTrackInfoEntity.getSpeedCutEndTime() > editVideoTrackInfoEntity.getSpeedCutStartTime()) {

                    int index = videoTrackInfoEntityList.indexOf(editVideoTrackInfoEntity);
                    int movePx = (int) (moveX / oneSecondsPx);
                    //计算当前移动的像素，有了移动距离之后需要将移动的距离添加在中，判断是否越左侧界限，如果越了界限，就设置为最左侧界限
                    long speedCutEndTime = movePx + editVideoTrackInfoEntity.getSpeedCutEndTime();
                    if (speedCutEndTime < editVideoTrackInfoEntity.getSpeedCutStartTime()) speedCutEndTime = editVideoTrackInfoEntity.getSpeedCutStartTime();

                    // The 1 s floor is applied after clamping to the start, so the end stays at
                    // least 1000 ms past the start.
                    if (speedCutEndTime - editVideoTrackInfoEntity.getSpeedCutStartTime() < 1 * 1000) {
                        //最小后最短距离不能小于1s
                        speedCutEndTime = editVideoTrackInfoEntity.getSpeedCutStartTime() + 1 * 1000;
                    }

                    // This is measured from the 10 s cap, not from the current end. For example,
                    // at speed 1 an end of 4000 ms gives 6000 removed and a real end of 4000.
                    long realChangeDrag = Math.abs((long) ((10 * 1000 - speedCutEndTime) * editVideoTrackInfoEntity.getSpeed()));

                    Log.d(TAG,"当前的速度裁剪时间：左滑" + speedCutEndTime + "原来的速度裁剪时间：" + 10 * 1000 + "真实变化的时间：" + realChangeDrag);

                    long realCutEndTime = 10 * 1000 - realChangeDrag;
                    if (10 * 1000 - realChangeDrag < editVideoTrackInfoEntity.getCutStartTime()) {
                        realCutEndTime = editVideoTrackInfoEntity.getCutStartTime();
                    }

                    if (speedCutEndTime == editVideoTrackInfoEntity.getSpeedCutStartTime()) {
                        realCutEndTime = editVideoTrackInfoEntity.getCutStartTime();
                    }

                    editVideoTrackInfoEntity.setSpeedCutEndTime(speedCutEndTime);
                    editVideoTrackInfoEntity.setCutEndTime(realCutEndTime);

                    int endPositionPX = (int) (editVideoTrackInfoEntity.getStartPositionPx() + editVideoTrackInfoEntity.getSpeedCutDuration() * oneSecondsPx);
                    editVideoTrackInfoEntity.setEndPositionPx(endPositionPX);
                    Log.d(TAG,"当前的裁剪时间：" + editVideoTrackInfoEntity.getCutStartTime() + "结束时间：" + editVideoTrackInfoEntity.getCutEndTime());


                    //同步后面视频的位置
                    changeSubtractInsertPX(index);
                    refreshTransitionInsertTime(index);
                    this.downX = downX;

                    changeMaxVideoWidth();
                }
            }
            invalidate();
        }
    }

    /**
     * 当某个视频被改变之后，就需要改变后面的视频的insertPx
     * @param index
     */
    private void changeAddInsertPX(int index) {
        // Each following entry is re-chained to its predecessor's end time and end pixel, so one
        // change ripples through every later entry in list order. With one entry, or when the last
        // entry is edited, nothing moves.
        if (editVideoTrackInfoEntity != null && videoTrackInfoEntityList.size() > 1) {
            for (int i = index + 1; i < videoTrackInfoEntityList.size(); i++) {
                if (index + 1 < videoTrackInfoEntityList.size()) {
                    VideoTrackInfoEntity preVideoTrackInfoEntity = videoTrackInfoEntityList.get(i - 1);
                    VideoTrackInfoEntity nextVideoTrackInfoEntity = videoTrackInfoEntityList.get(i);
                    //首先设置视频的插入时间
                    long changeTime = preVideoTrackInfoEntity.getEndTime();
                    nextVideoTrackInfoEntity.setInsertTime(changeTime);

                    //然后把视频的开始位置接在上一个视频的结束位置上
                    int startPX = preVideoTrackInfoEntity.getEndPositionPx(oneSecondsPx);
                    nextVideoTrackInfoEntity.setStartPositionPx(startPX);
                    // The end pixel is the new start plus the entry's own width at the current
                    // pixels-per-millisecond.
                    nextVideoTrackInfoEntity.setEndPositionPx(nextVideoTrackInfoEntity.getStartPositionPx() + nextVideoTrackInfoEntity.getWidth(oneSecondsPx));

                }
            }
        }
    }

    /**
     * 当某个视频被改变之后，就需要改变后面的视频的insertPx
     * @param index
     */
    private void changeSubtractInsertPX(int index) {
        // The body matches changeAddInsertPX. Positions are rebuilt from each predecessor, so the
        // same chaining serves a shrink.
        if (editVideoTrackInfoEntity != null && videoTrackInfoEntityList.size() > 1) {
            for (int i = index + 1; i < videoTrackInfoEntityList.size(); i++) {
                if (index + 1 < videoTrackInfoEntityList.size()) {
                    VideoTrackInfoEntity preVideoTrackInfoEntity = videoTrackInfoEntityList.get(i - 1);
                    VideoTrackInfoEntity nextVideoTrackInfoEntity = videoTrackInfoEntityList.get(i);
                    //首先设置视频的插入时间
                    long changeTime = preVideoTrackInfoEntity.getEndTime();
                    nextVideoTrackInfoEntity.setInsertTime(changeTime);

                    //然后把视频的开始位置接在上一个视频的结束位置上
                    int startPX = preVideoTrackInfoEntity.getEndPositionPx(oneSecondsPx);
                    nextVideoTrackInfoEntity.setStartPositionPx(startPX);
                    nextVideoTrackInfoEntity.setEndPositionPx(nextVideoTrackInfoEntity.getStartPositionPx() + nextVideoTrackInfoEntity.getWidth(oneSecondsPx));

                }
            }
        }
    }


    /**
     * This sums the timeline durations: curve entries count their curve speed duration and the
     * others their speed cut duration, matching how each end pixel is computed. An empty list
     * gives 0 ms and 0 px, and observers are still notified.
     */
    private void changeMaxVideoWidth() {
        long duration = 0;

        for (VideoTrackInfoEntity videoTrackInfoEntity : videoTrackInfoEntityList) {
            if (videoTrackInfoEntity.isHaveCurveSpeed()) {
                duration += videoTrackInfoEntity.getCurveSpeedDuration();
            }else {
                duration += videoTrackInfoEntity.getSpeedCutDuration();
            }
        }

        videoDuration = duration;
        // At 0.081 px per ms, 8000 ms gives 648 px, truncated by the cast.
        maxVideoEditWidth = (int) (duration * oneSecondsPx);
        notifyObservers();
    }
}
