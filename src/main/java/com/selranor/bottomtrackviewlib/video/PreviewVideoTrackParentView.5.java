package com.selranor.bottomtrackviewlib.video;

import android.util.Log;
import android.widget.RelativeLayout;
import com.selranor.bottomtrackviewlib.entity.VideoTrackInfoEntity;
import com.selranor.bottomtrackviewlib.observer.Subject;
import java.util.List;

public class PreviewVideoTrackParentView extends RelativeLayout implements Subject {

    /**
     * getClass() gives the runtime class, so subclasses log under their own name.
     */
    private final String TAG = this.getClass().getName();

    /**
     * 每毫秒对应的像素
     */
    private float oneSecondsPx = 0.081F;

    private List<VideoTrackInfoEntity> videoTrackInfoEntityList;
    /**
     * 获取手指按下后的value
     */
    private float downX;
    /**
     * 当前选中编辑的视频
     */
    private VideoTrackInfoEntity editVideoTrackInfoEntity;
    private long videoDuration;
    private boolean isEdit = false;

    private int maxVideoEditWidth;
    /**
     * 是否需要绘制转场动画
     */
    private boolean isNeedDrawTransition = false;
    /**
     * 转场icon转场的间距
     */
    private int transitionIconMargin;
    private boolean scrollChange;

    private void moveRight(float x, float distanceX) {
        // Set on every call, even when the drag is past a limit and nothing moves.
        scrollChange = true;
        if (null != editVideoTrackInfoEntity) {
            if (distanceX > 0) {
                //向右滑动时,判断是否可以继续移动
                if (editVideoTrackInfoEntity.getSpeedCutEndTime() < editVideoTrackInfoEntity.getSpeedOriginCutEndTime()) {
                    int positionIndex = videoTrackInfoEntityList.indexOf(editVideoTrackInfoEntity);
                    // Converts the drag from pixels to milliseconds on the speed-adjusted
                    // timeline. At 0.081 px per ms, a drag of 8.1 px gives 100 ms. The int cast
                    // truncates, so a drag under about 0.081 px gives 0.
                    int distance = (int) (distanceX / oneSecondsPx);
                    long videoEndTime = editVideoTrackInfoEntity.getSpeedCutEndTime() + distance;
                    if (videoEndTime > editVideoTrackInfoEntity.getSpeedOriginCutEndTime()) {
                        videoEndTime = editVideoTrackInfoEntity.getSpeedOriginCutEndTime();
                    }
                    // Scales the speed-timeline step back to source time. For example, 100 ms at
                    // speed 2 moves the source cut end by 200 ms.
                    long factChange = Math.abs((long) ((videoEndTime - editVideoTrackInfoEntity.getSpeedCutEndTime())
                            * editVideoTrackInfoEntity.getSpeed()));
                    //判断是否移动到右边的极限值
                    long realEndTime = editVideoTrackInfoEntity.getCutEndTime() + factChange;
                    // When the speed end reaches its original value, the source end snaps to its
                    // original value too. This keeps truncation in the scaled steps from leaving
                    // the two ends out of step.
                    if (videoEndTime == editVideoTrackInfoEntity.getSpeedOriginCutEndTime()) {
                        realEndTime = editVideoTrackInfoEntity.getOriginCutEndTime();
                    } else if (editVideoTrackInfoEntity.getCutEndTime() + factChange > editVideoTrackInfoEntity.getOriginCutEndTime()) {
                        realEndTime = editVideoTrackInfoEntity.getOriginCutEndTime();
                    }
                    Log.d(TAG, "当前的速度裁剪时间：" + videoEndTime + "原来的速度裁剪时间：" + editVideoTrackInfoEntity.getSpeedOriginCutEndTime() + "真实变化的时间：" + factChange);
                    editVideoTrackInfoEntity.setSpeedCutEndTime(videoEndTime);
                    editVideoTrackInfoEntity.setCutEndTime(realEndTime);
                    // The end pixel is recomputed from the start pixel and the new speed duration.
                    // Changing the cut only moves the clip's right edge, never its left.
                    int endPosition = (int) (editVideoTrackInfoEntity.getStartPositionPx() + editVideoTrackInfoEntity.getSpeedCutDuration() * oneSecondsPx);
                    Log.d(TAG, "当前的裁剪时间：" + editVideoTrackInfoEntity.getCutStartTime() + "结束时间：" + editVideoTrackInfoEntity.getCutEndTime());
                    editVideoTrackInfoEntity.setEndPositionPx(endPosition);
                    changeAddInsertPX(positionIndex);
                    //视频有转场，修改转场动画的时间
                    refreshTransitionInsertTime(positionIndex);
                    //保存当前手指滑动的值
                    downX = x;
                    //改变最大值
                    changeMaxVideoWidth();
                }
            } else {
                if (editVideoTrackInfoEntity.getSpeedCutEndTime() > editVideoTrackInfoEntity.getSpeedCutStartTime()) {
                    int positionIndex = videoTrackInfoEntityList.indexOf(editVideoTrackInfoEntity);
                    int distance = (int) (distanceX / oneSecondsPx);
                    long videoEndTime = editVideoTrackInfoEntity.getSpeedCutEndTime() + distance;
                    if (videoEndTime < editVideoTrackInfoEntity.getSpeedCutStartTime()) {
                        videoEndTime = editVideoTrackInfoEntity.getSpeedCutStartTime();
                    }
                    // Unlike the right-drag branch, this measures from the original end rather
                    // than adding a step. The source end is rebuilt from the original on every
                    // move, so repeated drags do not stack rounding.
                    long factChange = Math.abs((long) ((editVideoTrackInfoEntity.getSpeedOriginCutEndTime() - videoEndTime)
                            * editVideoTrackInfoEntity.getSpeed()));
                    Log.d(TAG, "当前的速度裁剪时间：左滑" + videoEndTime + "原来的速度裁剪时间：" + editVideoTrackInfoEntity.getSpeedOriginCutEndTime() + "真实变化的时间：" + factChange);
                    long realEndTime = editVideoTrackInfoEntity.getOriginCutEndTime() - factChange;
                    if (editVideoTrackInfoEntity.getOriginCutEndTime() - factChange < editVideoTrackInfoEntity.getCutStartTime()) {
                        realEndTime = editVideoTrackInfoEntity.getCutStartTime();
                    }
                    //当左滑时，裁剪右边的值不能小于左右边开始裁剪的值
                    if (videoEndTime == editVideoTrackInfoEntity.getSpeedCutStartTime()) {
                        realEndTime = editVideoTrackInfoEntity.getCutStartTime();
                    }
                    editVideoTrackInfoEntity.setSpeedCutEndTime(videoEndTime);
                    editVideoTrackInfoEntity.setCutEndTime(realEndTime);
                    int endPosition = (int) (editVideoTrackInfoEntity.getStartPositionPx() + editVideoTrackInfoEntity.getSpeedCutDuration() * oneSecondsPx);
                    editVideoTrackInfoEntity.setEndPositionPx(endPosition);
                    Log.d(TAG, "当前的裁剪时间：" + editVideoTrackInfoEntity.getCutStartTime() + "结束时间：" + editVideoTrackInfoEntity.getCutEndTime());
                    changeSubtractInsertPX(positionIndex);
                    //视频有转场，修改转场动画的时间
                    refreshTransitionInsertTime(positionIndex);
                    //保存当前手指滑动的值
                    downX = x;
                    //改变最大值
                    changeMaxVideoWidth();
                }
            }
            invalidate();
        }
    }

    /**
     * 图片向右拖动裁剪事件修改
     *
     * @param x         位置
     * @param distanceX 距离
     */
    private void moveImageRight(float x, float distanceX) {
        scrollChange = true;
        if (null != editVideoTrackInfoEntity) {
            if (distanceX > 0) {
                //向右滑动时,判断是否可以继续移动
                Log.d(TAG, "图片裁剪向右拖动--------");
                // Image clips are capped at 10000 ms on the speed timeline, unlike video clips,
                // which are bounded by their original cut end.
                if (editVideoTrackInfoEntity.getSpeedCutEndTime() < 10000L) {
                    int positionIndex = videoTrackInfoEntityList.indexOf(editVideoTrackInfoEntity);
                    int distance = (int) (distanceX / oneSecondsPx);
                    long videoEndTime = editVideoTrackInfoEntity.getSpeedCutEndTime() + distance;
                    if (videoEndTime > 10000L) {
                        videoEndTime = 10000L;
                    }
                    long factChange = Math.abs((long) ((videoEndTime - editVideoTrackInfoEntity.getSpeedCutEndTime())
                            * editVideoTrackInfoEntity.getSpeed()));
                    //判断是否移动到右边的极限值
                    long realEndTime = editVideoTrackInfoEntity.getCutEndTime() + factChange;
                    if (videoEndTime == 10000L) {
                        realEndTime = 10000L;
                    } else if (editVideoTrackInfoEntity.getCutEndTime() + factChange > 10000L) {
                        realEndTime = 10000L;
                    }
                    Log.d(TAG, "当前的速度裁剪时间：" + videoEndTime + "原来的速度裁剪时间：" + editVideoTrackInfoEntity.getSpeedOriginCutEndTime() + "真实变化的时间：" + factChange);
                    editVideoTrackInfoEntity.setSpeedCutEndTime(videoEndTime);
                    editVideoTrackInfoEntity.setCutEndTime(realEndTime);
                    int endPosition = (int) (editVideoTrackInfoEntity.getStartPositionPx() + editVideoTrackInfoEntity.getSpeedCutDuration() * oneSecondsPx);
                    Log.d(TAG, "当前的裁剪时间：" + editVideoTrackInfoEntity.getCutStartTime() + "结束时间：" + editVideoTrackInfoEntity.getCutEndTime());
                    editVideoTrackInfoEntity.setEndPositionPx(endPosition);
                    changeAddInsertPX(positionIndex);
                    //视频有转场，修改转场动画的时间
                    refreshTransitionInsertTime(positionIndex);
                    //保存当前手指滑动的值
                    downX = x;
                    //改变最大值
                    changeMaxVideoWidth();
                }
            } else {
                if (editVideoTrackInfoEntity.getSpeedCutEndTime() > editVideoTrackInfoEntity.getSpeedCutStartTime()) {
                    int positionIndex = videoTrackInfoEntityList.indexOf(editVideoTrackInfoEntity);
                    int distance = (int) (distanceX / oneSecondsPx);
                    long videoEndTime = editVideoTrackInfoEntity.getSpeedCutEndTime() + distance;
                    if (videoEndTime < editVideoTrackInfoEntity.getSpeedCutStartTime()) {
                        videoEndTime = editVideoTrackInfoEntity.getSpeedCutStartTime();
                    }
                    // Image clips keep at least 1000 ms between speed start and end when
                    // shortened.
                    if (videoEndTime - editVideoTrackInfoEntity.getSpeedCutStartTime() < 1000L) {
                        videoEndTime = editVideoTrackInfoEntity.getSpeedCutStartTime() + 1000L;
                    }
                    // The source end is derived from the 10000 ms cap, in the same way the video
                    // branch derives it from the original cut end.
                    long factChange = Math.abs((long) ((10000L - videoEndTime)
                            * editVideoTrackInfoEntity.getSpeed()));
                    Log.d(TAG, "当前的速度裁剪时间：左滑" + videoEndTime + "原来的速度裁剪时间：10000真实变化的时间：" + factChange);
                    long realEndTime = 10000L - factChange;
                    if (10000L - factChange < editVideoTrackInfoEntity.getCutStartTime()) {
                        realEndTime = editVideoTrackInfoEntity.getCutStartTime();
                    }
                    //当左滑时，裁剪右边的值不能小于左右边开始裁剪的值
                    if (videoEndTime == editVideoTrackInfoEntity.getSpeedCutStartTime()) {
                        realEndTime = editVideoTrackInfoEntity.getCutStartTime();
                    }
                    editVideoTrackInfoEntity.setSpeedCutEndTime(videoEndTime);
                    editVideoTrackInfoEntity.setCutEndTime(realEndTime);
                    int endPosition = (int) (editVideoTrackInfoEntity.getStartPositionPx() + editVideoTrackInfoEntity.getSpeedCutDuration() * oneSecondsPx);
                    editVideoTrackInfoEntity.setEndPositionPx(endPosition);
                    Log.d(TAG, "当前的裁剪时间：" + editVideoTrackInfoEntity.getCutStartTime() + "结束时间：" + editVideoTrackInfoEntity.getCutEndTime());
                    changeSubtractInsertPX(positionIndex);
                    //视频有转场，修改转场动画的时间
                    refreshTransitionInsertTime(positionIndex);
                    //保存当前手指滑动的值
                    downX = x;
                    //改变最大值
                    changeMaxVideoWidth();
                }
            }
            invalidate();
        }
    }

    /**
     * 添加时改变后面视频的位置
     *
     * @param positionIndex 当前修改的位置
     */
    private void changeAddInsertPX(int positionIndex) {
        // Only runs when a clip follows the edited one. Each following clip is chained to the end
        // time and end pixel of the clip before it, so the track stays gapless. The walk must go
        // forward, because each step reads the clip updated just before it.
        if (null != editVideoTrackInfoEntity && videoTrackInfoEntityList.size() > 1 && positionIndex + 1 < videoTrackInfoEntityList.size()) {
            for (int i = positionIndex + 1; i < videoTrackInfoEntityList.size(); i++) {
                VideoTrackInfoEntity videoTrackInfoEntityChange = videoTrackInfoEntityList.get(i - 1);
                VideoTrackInfoEntity videoTrackInfoEntityNext = videoTrackInfoEntityList.get(i);
                videoTrackInfoEntityNext.setInsertTime(videoTrackInfoEntityChange.getEndTime());
                videoTrackInfoEntityNext.setStartPositionPx(videoTrackInfoEntityChange.getEndPositionPx(oneSecondsPx));
                videoTrackInfoEntityNext.setEndPositionPx(videoTrackInfoEntityNext.getStartPositionPx() +
                        videoTrackInfoEntityNext.getWidth(oneSecondsPx));
            }
        }
    }

    /**
     * 向左滑动改变时间的长度
     *
     * @param positionIndex 当前修改对象的位置
     */
    private void changeSubtractInsertPX(int positionIndex) {
        // Same chaining as changeAddInsertPX, used after a clip is shortened, so following clips
        // move left.
        if (null != editVideoTrackInfoEntity && videoTrackInfoEntityList.size() > 1 && positionIndex + 1 < videoTrackInfoEntityList.size()) {
            for (int i = positionIndex + 1; i < videoTrackInfoEntityList.size(); i++) {
                VideoTrackInfoEntity videoTrackInfoEntityChange = videoTrackInfoEntityList.get(i - 1);
                VideoTrackInfoEntity videoTrackInfoEntityNext = videoTrackInfoEntityList.get(i);
                //改变后面视频的起始位置
                videoTrackInfoEntityNext.setInsertTime(videoTrackInfoEntityChange.getEndTime());
                videoTrackInfoEntityNext.setStartPositionPx(videoTrackInfoEntityChange.getEndPositionPx(oneSecondsPx));
                videoTrackInfoEntityNext.setEndPositionPx(videoTrackInfoEntityNext.getStartPositionPx() +
                        videoTrackInfoEntityNext.getWidth(oneSecondsPx));
            }
        }
    }

    /**
     * 改变最大值的实际像素
     */
    private void changeMaxVideoWidth() {
        // Total length is the sum of every clip's show duration. The width follows from it, e.g.
        // 20000 ms gives 1620 px. Observers are notified on every call, even if the total is
        // unchanged.
        long duration = 0;
        for (VideoTrackInfoEntity videoTrackInfoEntity : videoTrackInfoEntityList) {
            duration += videoTrackInfoEntity.getShowDuration();
        }
        videoDuration = duration;
        maxVideoEditWidth = (int) (videoDuration * oneSecondsPx);
        notifyObservers();
    }

    /**
     * Replaces the clip at index with two clips split from it and selects the first. Out-of-range
     * indexes return without change. speed must be nonzero: a float division by 0 gives infinity,
     * which the long cast turns into Long.MAX_VALUE.
     */
    public void splitVideoAddTwoVideo(int index, long leftDuration, long leftCutStartTime, long leftCutEndTime, long rightDuration, long rightCutStartTime,
                                      long rightCutEndTime, float speed, boolean isPic) {
        if (index < 0 || index >= videoTrackInfoEntityList.size()) {
            return;
        }
        //原始的视频对象
        VideoTrackInfoEntity originVideoInfoEntity = videoTrackInfoEntityList.get(index);
        //分割后两个视频速度裁剪后的总时长
        long factDiff = (long) ((leftDuration + rightDuration) / speed);
        //原始视频与分割后两个视频的时长差(速度裁剪后)
        long originSpeedCutDiff = originVideoInfoEntity.getSpeedCutDuration() - factDiff;
        //移除原始视频和分割后的两个视频的宽度差(速度裁剪后的宽度差)
        int pxDiff = originVideoInfoEntity.getWidth(oneSecondsPx) - (int) (factDiff * oneSecondsPx);
        int index1 = index + 1;
        //修改当前视频后面视频的位置
        for (int i = index1; i < videoTrackInfoEntityList.size(); i++) {
            VideoTrackInfoEntity temp = videoTrackInfoEntityList.get(i);
            temp.setStartPositionPx(temp.getStartPositionPx() - pxDiff);
            temp.setEndPositionPx(temp.getEndPositionPx(oneSecondsPx) - pxDiff);
            temp.setInsertTime(temp.getInsertTime() - originSpeedCutDiff);
        }
        //删除分割的视频的转场动画
        if (index != videoTrackInfoEntityList.size() - 1) {
            // This runs before the original is removed, so the transition is still looked up at
            // its old position.
            deleteTransitionToList(index, originVideoInfoEntity.getSpeedCutDuration());
        }
        //新建两条新的数据
        //新建第一条数据
        //速度裁剪的时长
        long videoDuration1 = (long) (leftDuration / speed);
        int videoWidth1 = (int) (videoDuration1 * oneSecondsPx);
        VideoTrackInfoEntity videoInfoEntity1 = new VideoTrackInfoEntity(originVideoInfoEntity.getVideoPath(), leftDuration, videoWidth1);
        videoInfoEntity1.setSpeed(speed);
        videoInfoEntity1.setCutStartTime(leftCutStartTime);
        videoInfoEntity1.setCutEndTime(leftCutEndTime);
        videoInfoEntity1.setOriginCutStartTime(leftCutStartTime);
        videoInfoEntity1.setOriginCutEndTime(leftCutEndTime);
        //设置速度裁剪的起始点的值
        videoInfoEntity1.setSpeedCutStartTime(0L);
        videoInfoEntity1.setSpeedCutEndTime(videoDuration1);
        videoInfoEntity1.setSpeedOriginCutEndTime(videoDuration1);
        videoInfoEntity1.setSpeedOriginCutStartTime(0L);
        videoInfoEntity1.setSplit(true);
        videoInfoEntity1.setHaveFilter(originVideoInfoEntity.isHaveFilter());
        videoInfoEntity1.setInsertTime(originVideoInfoEntity.getInsertTime());
        videoInfoEntity1.setStartPositionPx(originVideoInfoEntity.getStartPositionPx());
        videoInfoEntity1.setVideoFrameInfoList(originVideoInfoEntity.getVideoFrameInfoList());
        videoInfoEntity1.setAllSecondsFrameList(originVideoInfoEntity.getAllSecondsFrameList());
        // Only the first half of a clip that has a predecessor gets the transition gap. The second
        // half always follows the first half, so it always gets the margin.
        if (index > 0) {
            videoInfoEntity1.setLeftMargin(transitionIconMargin);
        }
        //新建第二条数据
        //速度裁剪的时长
        long videoDuration2 = (long) (rightDuration / speed);
        int videoWidth2 = (int) (videoDuration2 * oneSecondsPx);
        VideoTrackInfoEntity videoInfoEntity2 = new VideoTrackInfoEntity(originVideoInfoEntity.getVideoPath(), rightDuration, videoWidth2);
        videoInfoEntity2.setSpeed(speed);
        videoInfoEntity2.setCutStartTime(rightCutStartTime);
        videoInfoEntity2.setCutEndTime(rightCutEndTime);
        videoInfoEntity2.setOriginCutStartTime(rightCutStartTime);
        videoInfoEntity2.setOriginCutEndTime(rightCutEndTime);
        //设置速度裁剪的起始点的值
        videoInfoEntity2.setSpeedCutStartTime(0L);
        videoInfoEntity2.setSpeedCutEndTime(videoDuration2);
        videoInfoEntity2.setSpeedOriginCutEndTime(videoDuration2);
        videoInfoEntity2.setSpeedOriginCutStartTime(0L);
        videoInfoEntity2.setSplit(true);
        videoInfoEntity2.setHaveFilter(originVideoInfoEntity.isHaveFilter());
        // The second half starts exactly where the first half ends, in both time and pixels.
        videoInfoEntity2.setInsertTime(videoInfoEntity1.getEndTime());
        videoInfoEntity2.setStartPositionPx(videoInfoEntity1.getEndPositionPx(oneSecondsPx));
        videoInfoEntity2.setLeftMargin(transitionIconMargin);
        videoInfoEntity2.setVideoFrameInfoList(originVideoInfoEntity.getVideoFrameInfoList());
        videoInfoEntity2.setAllSecondsFrameList(originVideoInfoEntity.getAllSecondsFrameList());
        //删除原始的视频
        videoTrackInfoEntityList.remove(index);
        //再把两条新的数据加入到集合里面
        videoTrackInfoEntityList.add(index, videoInfoEntity1);
        videoTrackInfoEntityList.add(index1, videoInfoEntity2);
        //添加第一段的转场动画
        if (videoTrackInfoEntityList.size() > 0) {
            addTransitionToList(index, videoInfoEntity1.getEndTime(), videoInfoEntity1.getSpeedCutDuration());
        }
        //添加第二段转场动画
        if (videoTrackInfoEntityList.size() > 0 && index1 != videoTrackInfoEntityList.size() - 1) {
            addTransitionToList(index1, videoInfoEntity2.getEndTime(), videoInfoEntity2.getSpeedCutDuration());
        }
        //是否有多个视频，显示转场或绘制转场动画
        if (videoTrackInfoEntityList.size() >= 2) {
            isNeedDrawTransition = true;
        } else {
            isNeedDrawTransition = false;
        }
        //有选中的视频
        editVideoTrackInfoEntity = videoInfoEntity1;
        isEdit = true;
        refreshVideoInfo();
        //重新提取两段的帧图
        if (isPic) {
            startImageFrame(videoInfoEntity1, videoInfoEntity1.getVideoPath(), videoDuration1);
            startImageFrame(videoInfoEntity2, videoInfoEntity2.getVideoPath(), videoDuration2);
        } else {
            startVideoFrame(videoInfoEntity1, videoInfoEntity1.getVideoPath());
            startVideoFrame(videoInfoEntity2, videoInfoEntity2.getVideoPath());
        }
        invalidate();
    }
}
