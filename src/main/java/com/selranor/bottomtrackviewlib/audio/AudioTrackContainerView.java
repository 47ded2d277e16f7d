/*
 * Draws an audio lane sized to a video's duration, lets the user select, trim and long-press-drag
 * audio clips on it, and reports each change to AudioTrackContainerListener. Time maps to x as
 * time * oneSecondsPx + halfScreenWidth, and the measured width adds one screen width to the
 * video's pixel width, padding each end by half a screen. audioInfoEntityList is kept sorted by
 * insert time (sortMusicList, getInsertIndex) because drag limits, insertion checks and trim
 * bounds read list neighbours. Touches go to clickEvent while nothing is selected and to move once
 * changeParams selects a clip; both share downX, the handle rects and the selected clip with
 * onDraw.
 */
package com.selranor.bottomtrackviewlib.audio;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.selranor.bottomtrackviewlib.R;
import com.selranor.bottomtrackviewlib.entity.AudioInfoEntity;
import com.selranor.bottomtrackviewlib.interfaces.AudioTrackContainerListener;
import com.selranor.bottomtrackviewlib.observer.CustomObserver;
import com.selranor.bottomtrackviewlib.utils.DensityUtil;
import com.selranor.bottomtrackviewlib.utils.SpecUtil;
import com.blankj.utilcode.util.LogUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class AudioTrackContainerView extends RelativeLayout implements CustomObserver, AudioTrackAction {


    /**
     * 左滑块
     */
    public RectF leftSidleRectF;


    /**
     * 右滑块
     */
    public RectF rightSidleRectF;

    /**
     * 滑块矩形的宽度
     */
    public int rectWidth;


    /**
     * 左滑块bitmap
     */
    public Bitmap leftBitmap;


    /**
     * 右滑块bitmap
     */
    public Bitmap rightBitmap;


    /**
     * Shared by clip fills, masks, names, waveform lines and borders; each draw step sets its own
     * color, and drawFftImg and drawBolder each set the stroke width they need, so the state a
     * step starts with depends on the draw order in onDraw.
     */
    public Paint mPaint;


    /**
     * 画布的宽度
     */

    public int audioTrackWidth;


    /**
     * 左边滑块可以滑动到的最小单位值
     */
    public int minPx = 10;

    /**
     * 音频轨道的高度
     */
    public int audioTrackHeight;


    public int screenWidth;

    public int screenHeight;

    /**
     * The x coordinate of time zero; every clip rect is offset by it, and scroll offsets are
     * compared with clip rects minus this value.
     */
    public int halfScreenWidth;


    /**
     * 是否进入到音频编辑模式
     */
    public boolean isEdit = false;


    /**
     * 默认的音轨高度，是非编辑状态的高度主要在静音和非编辑状态显示
     */
    public int defaultHeight;


    /**
     * 音轨展开后的缝隙高度
     */
    public int expandHeight;

    /**
     * 展开后的父布局的高度
     */
    public int expandParentHeight;


    /**
     * 添加音乐的icon
     */
    public Bitmap addMusicBitmap;

    /**
     * 添加音乐白色的图片
     */
    private Bitmap addMusicWhiteBitmap;


    public int addMusicIconHeight;

    public int addMusicIconWidth;

    public int iconLeftMargin;
    public int topMargin;
    public int bottomMargin;


    /**
     * The index-based neighbour lookups in getMoveMinLeft, getMoveMaxRight, getCanDragMinX and
     * getCanDragMaxX rely on this list being in insert-time order.
     */
    public List<AudioInfoEntity> audioInfoEntityList;


    /**
     * 音轨容器的监听器
     */
    protected AudioTrackContainerListener audioTrackListener;


    public Paint basePaint;
    public Paint grayBgPaint;


    /**
     * The drag handlers overwrite this with the latest x after each step, so each ACTION_MOVE
     * delta is measured from the previous event rather than from the press.
     */
    protected float downX;
    protected float downY;

    /**
     * Null when nothing is selected; it is the same object held in audioInfoEntityList, so
     * changing its rect or times changes the list entry.
     */
    public AudioInfoEntity currentEditAudioInfoEntity;

    protected List<AudioInfoEntity> oldTrackList;

    /**
     * 是否已经停止获取声音波形图任务
     */
    protected boolean isStopGetWaveTask = false;


    protected List<AudioInfoEntity> waveAudioTrackList;


    //计算音乐长度的px的因子每1秒所占有的px
    public float oneSecondsPx = 0.081f;

    private Rect iconRect = new Rect();


    /**
     * Last offset from leftInScroll or rightInScroll; drawBgAndText adds it so the add-music hint
     * keeps the same place on screen.
     */
    private int scrollX = 0;
    private int iconWidth;

    private int iconHeight;

    /**
     * Fill color of clip rectangles in drawAudioRect.
     */
    private int centerColor = Color.parseColor("#FF2454");
    //编辑区域背景
    private int editBgColor = Color.parseColor("#5000ff00");
    //编辑区域之外的遮罩
    private int maskBgColor = Color.parseColor("#60000000");

    private long maxEditTime = 0;

    /**
     * Set by the scroll callbacks when little or no track remains right of the scroll offset; it
     * hides the add-music hint.
     */
    private boolean isScrollRightEnd = false;
    /**
     * Set by checkIsTouchContent when a press lands on a clip; ACTION_UP reads and clears it to
     * select that clip.
     */
    private boolean isTouchContent = false;

    /**
     * Only setModeExp can make this false; every touch and selection path sets it back to true.
     */
    public boolean isModeExp = true;

    /**
     * Whether the ACTION_DOWN in clickEvent fell inside the track span; a large move clears it so
     * ACTION_UP collapses the lane instead of selecting.
     */
    private boolean noEditTouchIsContent = false;

    /**
     * Set when a press in edit mode lands on empty track outside the selected clip; a tap then
     * calls clickAddMusic.
     */
    private boolean isClickAddMusic = false;
    public boolean isChildDragScroll = false;


    private boolean isScrolling = false;


    //视频播放状态
    private boolean isVideoPlay = false;

    //视频的总时长
    public long videoDuration;


    public final String TAG = getClass().getName();


    private boolean isLoadAudioWave = false;


    /**
     * When false, onTouchEvent swallows every event without acting.
     */
    private boolean isEnableTouch = true;

    private int roundRadios = 0;

    public AudioTrackContainerView(Context context) {
        this(context, null);
    }

    public AudioTrackContainerView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * The shorter constructors chain here with defStyleAttr -1; init runs before any measure or
     * draw, both of which read the sizes and paints it creates.
     */
    public AudioTrackContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    /**
     * Derives the track width, e.g. 0.1 px per unit over 60000 units gives 6000 px. It only
     * invalidates, so the new width takes effect at the next measure pass, where measureView
     * copies videoPxWidth into maxEditWidth.
     */
    public void initConfig(float oneSecondsPx, long videoDuration) {
        this.oneSecondsPx = oneSecondsPx;
        //计算视频的总时长的像素值
        this.videoDuration = videoDuration;
        this.videoPxWidth = (int) (oneSecondsPx * videoDuration);
        maxEditWidth = videoPxWidth;
        invalidate();
    }


    /**
     * 初始化
     */
    private void init() {

        // Screen size comes first because halfScreenWidth offsets every clip rect.
        initScreenInfo();

        mPaint = new Paint();

        mPaint.setAntiAlias(true);

        // This 5dp stroke is what drawBolder's border lines use.
        int distanceBitmap = DensityUtil.dip2px(getContext(), 5f);
        mPaint.setStrokeWidth(distanceBitmap);

        mPaint.setTextSize(DensityUtil.sp2px(getContext(), 12f));

        leftBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.aa_icon_slide_left);
        rightBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.aa_icon_right_sliding);

        rectWidth = DensityUtil.dip2px(getContext(), 20f);


        // A background drawable, even a transparent one, lets this ViewGroup run onDraw.
        setBackgroundColor(Color.parseColor("#00000000"));

        // All three heights are the same 36dp, so switching between collapsed and expanded keeps
        // the view's height.
        defaultHeight = DensityUtil.dip2px(getContext(), 36f);
        expandHeight = DensityUtil.dip2px(getContext(), 36f);

        expandParentHeight = DensityUtil.dip2px(getContext(), 36f);

        addMusicIconHeight = DensityUtil.dip2px(getContext(), 19f);
        addMusicIconWidth = DensityUtil.dip2px(getContext(), 18f);
        iconLeftMargin = DensityUtil.dip2px(getContext(), 16f);
        topMargin = DensityUtil.dip2px(getContext(), 3f);
        bottomMargin = DensityUtil.dip2px(getContext(), 3f);

        audioInfoEntityList = new ArrayList<>();

        basePaint = new Paint();
        basePaint.setColor(Color.parseColor("#AAAAAA"));
        basePaint.setAntiAlias(true);
        basePaint.setTextSize(DensityUtil.sp2px(getContext(), 10f));


        grayBgPaint = new Paint();
        grayBgPaint.setColor(Color.parseColor("#232323"));
        grayBgPaint.setAntiAlias(true);


        // Gray icon for the empty-track hint; the white variant below marks each clip's name.
        addMusicBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.aa_icon_add_music);


        addMusicWhiteBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.aa_icon_add_music_02);


        oldTrackList = new ArrayList<>();


        iconWidth = DensityUtil.dip2px(getContext(), 14f);
        iconHeight = DensityUtil.dip2px(getContext(), 15f);

        roundRadios = DensityUtil.dip2px(getContext(), 2f);

        waveAudioTrackList = new ArrayList<>();


        // The handles start empty and are placed by changeParams or setTrackScale once a clip is
        // selected.
        leftSidleRectF = new RectF();
        rightSidleRectF = new RectF();

    }


    /**
     * Starts the asynchronous waveform decode for a clip; the bitmap lands on the entity and
     * triggers a redraw.
     */
    public void addToGetWaveTask(final AudioInfoEntity audioInfoEntity) {
        getWaveMap(audioInfoEntity);
    }

    public void setAudioTrackListener(AudioTrackContainerListener listener) {
        this.audioTrackListener = listener;
    }


    /**
     * 获取当前的录音轨道每秒的时长px
     *
     * @return
     */
    public float getOneSecondsPx() {
        return oneSecondsPx;
    }

    public boolean isEdit() {
        return isEdit;
    }


    public boolean isVideoPlay() {
        return isVideoPlay;
    }


    public void setVideoPlay(boolean videoPlay) {
        isVideoPlay = videoPlay;
    }


    /**
     * 获取当前编辑的音频轨道的位置
     *
     * @return
     */
    public int getCurrentEditPosition() {
        // Returns -1 when not editing, and also when the selected clip is no longer in the list,
        // since indexOf returns -1.
        return isEdit ? audioInfoEntityList.indexOf(currentEditAudioInfoEntity) : -1;
    }


    @Override
    public void notifyWidth(int totalWidth, long videoDuration) {
        Log.d(TAG, "观察者模式回调：" + totalWidth + "----" + videoDuration);

        refreshDuration(videoDuration, totalWidth);

    }


    /**
     * 获取左边的视图的左侧边缘的x坐标值
     *
     * @return
     */
    public float getLeftInterval() {
        // After changeParams this is one handle width before the selected clip's start.
        return leftSidleRectF.left;
    }

    /**
     * 获取右边的视图的右侧侧边缘的x坐标值
     *
     * @return
     */
    public float getRightInterval() {
        return rightSidleRectF.right;
    }


    /**
     * 获取音轨的总宽度，用来计算音频时长的总长度
     *
     * @return
     */
    public float getTotalWidth() {
        // Zero before the first layout pass.
        return audioTrackWidth;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureView();
    }

    /**
     * Pixel width of the whole video, set by initConfig or refreshDuration; measureView copies it
     * into maxEditWidth on every measure.
     */
    public int videoPxWidth;

    /**
     * Width is video pixels plus one screen width, e.g. 6000 + 1080 = 7080. Height comes from
     * isModeExp, not from the layout params that other methods set.
     */
    private void measureView() {

        //设置自己的宽高
        maxEditWidth = videoPxWidth;
        int measuredWidth = maxEditWidth + screenWidth;
        int measuredHeight = isModeExp ? expandParentHeight : defaultHeight;

        setMeasuredDimension(measuredWidth, measuredHeight);
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);


        audioTrackWidth = getWidth();
        audioTrackHeight = getHeight();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawBgAndText(canvas);


        drawAudioRect(canvas);


        drawFftImg(canvas);

        //绘制拖拽区域之外的蒙层,上层蒙层
        drawMaskBg(canvas);

        //绘制音频信息
        drawAudioInfo(canvas);

        //绘制边框
        drawBolder(canvas);

    }


    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

    }


    /**
     * 绘制拖拽区域之外的蒙层
     *
     * @param canvas
     */
    private void drawMaskBg(Canvas canvas) {

        for (AudioInfoEntity audioInfoEntity : audioInfoEntityList) {
            audioInfoEntity.getRectF().top = 0;
            audioInfoEntity.getRectF().bottom = getHeight();
            mPaint.setColor(maskBgColor);

            if (audioInfoEntity.getInsertTime() < videoDuration) {
                canvas.drawRect(audioInfoEntity.getRectF(), mPaint);
            }

        }
    }


    /**
     * 绘制边框
     *
     * @param canvas
     */
    private void drawBolder(Canvas canvas) {

        if (currentEditAudioInfoEntity != null && isModeExp) {


            mPaint.setColor(Color.parseColor("#ffffff"));

            mPaint.setStrokeWidth(DensityUtil.dip2px(getContext(), 5f));

            // drawBitmap is given an integer Rect here, so the float handle bounds are truncated.
            Rect t = new Rect();
            t.left = (int) leftSidleRectF.left;
            t.top = (int) leftSidleRectF.top;
            t.right = (int) leftSidleRectF.right;
            t.bottom = (int) leftSidleRectF.bottom;
            canvas.drawBitmap(leftBitmap, null, t, mPaint);


            Rect r1 = new Rect();
            r1.left = (int) rightSidleRectF.left;
            r1.top = (int) rightSidleRectF.top;
            r1.right = (int) rightSidleRectF.right;
            r1.bottom = (int) rightSidleRectF.bottom;
            canvas.drawBitmap(rightBitmap, null, r1, mPaint);

            canvas.drawLine(leftSidleRectF.left, 0, rightSidleRectF.right, 0, mPaint);
            canvas.drawLine(leftSidleRectF.left, expandParentHeight, rightSidleRectF.right, expandParentHeight, mPaint);

        }
    }


    /**
     * 绘制背景和添加音乐的提示文案
     *
     * @param canvas
     */
    private void drawBgAndText(Canvas canvas) {


        if (videoDuration == 0) {
            return;
        }

        Rect rect = new Rect();
        // The gray band covers exactly the video span, from time zero to maxEditWidth past it.
        rect.left = halfScreenWidth;
        rect.top = 0;
        rect.bottom = getHeight();
        rect.right = maxEditWidth + halfScreenWidth;

        canvas.drawRect(rect, grayBgPaint);


        if (!isScrollRightEnd) {
            // Adding the scroll offset moves the icon along with the scroll so it keeps its screen
            // position; with half 540, margin 48 and scrollX 300 the icon starts at 888.
            iconRect.left = halfScreenWidth + iconLeftMargin + Math.abs(scrollX);
            iconRect.right = iconRect.left + addMusicIconWidth;
            iconRect.top = (getHeight() - addMusicIconHeight) / 2;
            iconRect.bottom = iconRect.top + addMusicIconHeight;
            canvas.drawBitmap(addMusicBitmap, null, iconRect, basePaint);


            basePaint.setTextAlign(Paint.Align.LEFT);
            Paint.FontMetrics fontMetrics = basePaint.getFontMetrics();
            // Centers text vertically: with top -12 and bottom 3 the offset is 7.5 - 3 = 4.5, so
            // the baseline sits 4.5 px below the band's center.
            float offset = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
            float baseline = rect.centerY() + offset;
            canvas.drawText("音乐", iconRect.right + 20, baseline, basePaint);
        }


    }


    /**
     * 最大编辑区域的宽度
     */
    public int maxEditWidth;


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnableTouch) {
            return true;
        }

        if (isVideoPlay) return true;

        if (isEdit) {
            move(event);
        } else {

            Log.d(TAG, "当前的模式是否展开：" + isModeExp + "是否是编辑模式：" + isEdit);

            clickEvent(event);
        }
        return true;
    }

    /**
     * Rebuilds every clip rect from its insert time and cut duration and places the handles beside
     * the selected clip; measureView resets maxEditWidth to videoPxWidth at the next measure, and
     * this method leaves videoPxWidth as it was.
     */
    public void setTrackScale(float scale, float initPx) {
        oneSecondsPx = initPx;
        maxEditWidth = (int) (videoDuration * oneSecondsPx);


        for (AudioInfoEntity audioInfoEntity : audioInfoEntityList) {
            audioInfoEntity.getRectF().left = audioInfoEntity.getInsertTime() * oneSecondsPx + halfScreenWidth;
            audioInfoEntity.getRectF().right = audioInfoEntity.getRectF().left + audioInfoEntity.getCutDuration() * oneSecondsPx;
        }

        if (currentEditAudioInfoEntity != null) {
            leftSidleRectF.left = currentEditAudioInfoEntity.getRectF().left - rectWidth;
            leftSidleRectF.top = 0;
            leftSidleRectF.right = currentEditAudioInfoEntity.getRectF().left;
            leftSidleRectF.bottom = expandParentHeight;


            rightSidleRectF.left = currentEditAudioInfoEntity.getRectF().right;
            rightSidleRectF.top = 0;
            rightSidleRectF.right = currentEditAudioInfoEntity.getRectF().right + rectWidth;
            rightSidleRectF.bottom = expandParentHeight;

        }

        invalidate();
    }


    /**
     * Set when a press in edit mode lands outside the track span; a following tap closes edit
     * mode.
     */
    private boolean isTouchAudioOutSize = false;

    /**
     * Clears isTouchContent, then sets it when touchX lies on a clip. The flag stays true until an
     * ACTION_UP branch consumes it.
     */
    private boolean checkIsTouchContent(int touchX) {
        //检测是否点击到轨道内容上了
        isTouchContent = false;

        //遍历所有轨道，去获取对应的矩形范围
        for (AudioInfoEntity audioInfoEntity : audioInfoEntityList) {

            //触摸点落在音轨轨道上
            if (touchX > audioInfoEntity.getRectF().left && touchX < audioInfoEntity.getRectF().right) {
                // Strict comparisons: a touch exactly on a clip edge does not count as content.
                isTouchContent = true;
                break;
            }
        }
        return isTouchContent;
    }

    /**
     * Returns the first clip in list order whose open span contains touchX, or null for gaps and
     * exact edges.
     */
    public AudioInfoEntity getTouchAudioView(int touchX) {
        //遍历所有轨道，去获取对应的矩形范围
        for (AudioInfoEntity audioInfoEntity : audioInfoEntityList) {

            //触摸点落在音轨轨道上
            if (touchX > audioInfoEntity.getRectF().left && touchX < audioInfoEntity.getRectF().right) {
                return audioInfoEntity;
            }
        }
        return null;
    }

    //当前资源区域里不是编辑状态下的状态
    private void clickEvent(MotionEvent event) {

        // Handles gestures while no clip is selected: ACTION_DOWN records the press and its hit
        // test, ACTION_MOVE decides between tap and scroll, and ACTION_UP turns a tap into a
        // selection, an add-music request or a collapse. Masking strips the pointer index so the
        // plain action constants match.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:

                downX = event.getX();
                downY = event.getY();

                isScrolling = false;
                //点击到区域内部
                getParent().requestDisallowInterceptTouchEvent(true);

                // Only presses inside the video span count; checkIsTouchContent runs for its side
                // effect of setting isTouchContent, which ACTION_UP reads.
                if (downX > halfScreenWidth && downX < (halfScreenWidth + maxEditWidth)) {
                    //判断点击是否在音轨轨道上
                    noEditTouchIsContent = true;
                    if (!checkIsTouchContent((int) downX)) {
                        isModeExp = true;
                        Log.d(TAG, "点击选择音乐区域---------------------------未编辑时的模式");

                    } else {
                        Log.d(TAG, "没有触摸音频中心-------");
                        isModeExp = true;
                    }
                } else {
                    // Outside the span, a later tap collapses the lane.
                    noEditTouchIsContent = false;
                    Log.d(TAG, "触摸了音轨外的区域-------------------------未编辑时的模式");
                }


                break;

            case MotionEvent.ACTION_MOVE:
                // Deltas are taken from the press point, so a slow drag that ends beyond touch
                // slop still counts as a scroll.
                float moveX = event.getX() - downX;
                float moveY = event.getY() - downY;

                //判断是否是大距离的滑动
                if (checkTouchIsClick(moveX, moveY)) {
                    //说明是小距离的移动事件
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    //大距离滑动，交给父布局处理
                    isModeExp = true;
                    // With this cleared, ACTION_UP always ends in shrinkHeight, so a scroll
                    // gesture cannot select a clip.
                    noEditTouchIsContent = false;

                    // Lets the parent intercept the rest of the gesture.
                    getParent().requestDisallowInterceptTouchEvent(false);

                }


                break;

            case MotionEvent.ACTION_UP:
                //抬起的时候


                int upMoveX = (int) (event.getX() - downX);
                int UpMoveY = (int) (event.getY() - downY);


                getParent().requestDisallowInterceptTouchEvent(true);

                //检测是否是点击
                if (checkTouchIsClick(upMoveX, UpMoveY)) {
                    //当前处于点击事件下


                    if (noEditTouchIsContent) {
                        //过滤非展开状态下的点击音乐区域外的点击

                        if (isModeExp) {

                            // Selecting or requesting music happens only when the view is already
                            // at expanded height; otherwise the tap only expands the lane below.
                            if (getHeight() == expandParentHeight) {

                                //占据了整个的版面
                                if (isTouchContent) {
                                    //点击内容区域
                                    isTouchContent = false;


                                    // The clip is looked up again from the press x because
                                    // isTouchContent only records that some clip was hit.
                                    AudioInfoEntity audioInfoEntity = getTouchAudioView((int) downX);
                                    if (audioInfoEntity != null) {
                                        changeParams(audioInfoEntity);
                                    }


                                } else {
                                    audioTrackListener.clickAddMusic();
                                }

                            }

                            if (getHeight() != expandParentHeight) {

                                // Only RelativeLayout.LayoutParams get a height written here;
                                // shrinkHeight, closeEditStatus, setModeExp and refreshDuration
                                // cast without this check, so they need the parent to supply
                                // RelativeLayout.LayoutParams.
                                if (getLayoutParams() instanceof LayoutParams) {
                                    LayoutParams layoutParams = (LayoutParams) getLayoutParams();
                                    layoutParams.height = expandParentHeight;
                                    setLayoutParams(layoutParams);
                                }

                            }

                        }


                    } else {
                        //点击在音轨区域外，缩紧成非编辑状态的高度
                        shrinkHeight();
                    }


                } else {
                    //缩紧成非编辑状态的高度


                    shrinkHeight();
                }


                // The listener hears after every up event whether a clip ended up selected.
                if (audioTrackListener != null) {
                    audioTrackListener.haveAudioEdit(isEdit);
                }

                downX = 0;


                break;

            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture clears the long-press timer and the handle-drag flags so the
                // next press starts clean.
                cancelDownTime();
                scrollLeft = false;
                scrollChange = false;
                scrollRight = false;
                break;
        }
    }

    public long centerLineTime = 0;


    /**
     * 缩紧布局的高度
     */
    private void shrinkHeight() {
        //非编辑状态

        isModeExp = true;

        // Drops the selection and returns to collapsed height; unlike closeEditStatus it neither
        // tells the listener nor resets handle heights, and clickEvent reports haveAudioEdit
        // itself afterwards.
        isEdit = false;

        currentEditAudioInfoEntity = null;
        // The layout change is skipped when already at collapsed height, avoiding a relayout.
        if (getHeight() != defaultHeight) {
            LayoutParams layoutParams = (LayoutParams) getLayoutParams();
            layoutParams.height = defaultHeight;
            setLayoutParams(layoutParams);
        }

        invalidate();

    }


    /**
     * Handles gestures while a clip is selected: ACTION_DOWN picks a target (left handle, right
     * handle, selected clip, empty track, another clip or outside), ACTION_MOVE trims or drags it,
     * ACTION_UP commits and reports. It returns true in every case.
     */
    private boolean move(MotionEvent event) {


        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:

                downX = event.getX();
                downY = event.getY();
                isDragScroll = false;
                isClickAddMusic = false;
                isTouchAudioOutSize = false;

                //判断点击的是是否是左右两边的滑动模块


                if (downX > leftSidleRectF.left - rectWidth / 2 && downX < leftSidleRectF.right + rectWidth / 2) {
                    //说明点击到了左边的拖动
                    scrollLeft = true;
                    // Hit zones extend half a handle width past each handle: with rectWidth 60 and
                    // a handle at 100..160, presses from 70 to 190 grab it. The left handle is
                    // tested first, so it wins where the zones overlap.
                    scrollRight = false;
                    //这个时候，锁住父布局的事件分发
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else if (downX > rightSidleRectF.left - rectWidth / 2 && downX < rightSidleRectF.right + rectWidth / 2) {

                    scrollRight = true;
                    scrollLeft = false;

                    //这个时候，锁住父布局的事件分发
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    scrollLeft = false;
                    scrollRight = false;


                    // The track span is widened by one handle width on each side so handles at the
                    // very ends stay reachable.
                    if (downX > halfScreenWidth - rectWidth && downX < (halfScreenWidth + maxEditWidth + rectWidth)) {

                        //判断是否点击的是不规则音轨内部或音频名称
                        if (downX >= leftSidleRectF.left && downX <= rightSidleRectF.right) {
                            //点击到区域内部

                            if (currentEditAudioInfoEntity != null) {
                                //启动一个计时器，当按住时间达到600毫秒后，进入移动音轨模式
                                startCountDown();
                            }

                            // A press on the selected clip has armed the 600 ms long-press timer
                            // just above; blocking the parent keeps the hold from turning into a
                            // scroll.
                            getParent().requestDisallowInterceptTouchEvent(true);


                        } else {
                            //判断是否是点击矩形以外的第一级音轨
                            if (!checkIsTouchContent((int) downX)) {
                                // Empty track: a tap will request music. If the press hit another
                                // clip instead, checkIsTouchContent has set isTouchContent, which
                                // a tap turns into selecting that clip.
                                isClickAddMusic = true;
                            }

                        }


                    } else {
                        //点击在区域以外了
                        getParent().requestDisallowInterceptTouchEvent(false);
                        isClickAddMusic = false;
                        // Outside the track the parent may take over, and a tap closes edit mode
                        // on ACTION_UP.
                        isTouchAudioOutSize = true;
                    }


                }
                break;

            case MotionEvent.ACTION_MOVE:
                float moveX = event.getX();
                // moveDx is measured from downX, which moveLeft, moveRight and dragAudioMove reset
                // to the current x, giving per-event deltas.
                float moveDx = moveX - downX;
                if (scrollLeft) {
                    //滑动左侧的滑块
                    getParent().requestDisallowInterceptTouchEvent(true);
                    moveLeft(moveX, moveDx);
                } else if (scrollRight) {
                    //滑动右侧的滑块
                    if (currentEditAudioInfoEntity != null) {
                        // Grabbing the right handle disarms any pending long press.
                        cancelDownTime();
                    }
                    getParent().requestDisallowInterceptTouchEvent(true);

                    moveRight(moveX, moveDx);

                } else {


                    //滑动音轨轨道时
                    if (currentEditAudioInfoEntity != null && isDragScroll) {
                        //说明已经进入了拖动模式了

                        getParent().requestDisallowInterceptTouchEvent(true);


                        // Drag mode begins only after the long-press timer fired and set
                        // isDragScroll.
                        dragAudioMove(moveX, moveDx);


                    } else {
                        // A move of 8 px or more before the timer fires disarms the long press and
                        // releases the gesture to the parent.
                        if (Math.abs(moveDx) >= 8) {
                            if (currentEditAudioInfoEntity != null) {
                                cancelDownTime();
                            }
                        }


                        getParent().requestDisallowInterceptTouchEvent(false);
                    }

                    // Dragging or scrolling the body never counts as a trim change.
                    scrollChange = false;

                }

                break;

            case MotionEvent.ACTION_UP:

                //移动停止时，触发移除定时任务
                cancelDownTime();


                //如果滑动事件发生了改变，那么抬起的时候就应该向外传递改变
                if (scrollChange) {
                    // scrollChange is set only by moveLeft and moveRight, so this reports a
                    // finished trim with the new trim points and insert and end times.
                    if (scrollLeft) {
                        Log.d(TAG, "裁剪音频参数：原始长度：" + currentEditAudioInfoEntity.getDuration() + "裁剪过后的长度：" + currentEditAudioInfoEntity.getCutDuration() + "音频裁剪的开始时间：" + currentEditAudioInfoEntity.getTrimIn() + "音频裁剪结束的时间：" + currentEditAudioInfoEntity.getTrimOut());


                        audioTrackListener.audioDurationChanged(currentEditAudioInfoEntity, currentEditAudioInfoEntity.getTrimIn(), currentEditAudioInfoEntity.getTrimOut(), currentEditAudioInfoEntity.getInsertTime(), currentEditAudioInfoEntity.getEndTime());
                    } else if (scrollRight) {

                        Log.d(TAG, "裁剪音频参数：原始长度：" + currentEditAudioInfoEntity.getDuration() + "裁剪过后的长度：" + currentEditAudioInfoEntity.getCutDuration() + "音频裁剪的开始时间：" + currentEditAudioInfoEntity.getTrimIn() + "音频裁剪结束的时间：" + currentEditAudioInfoEntity.getTrimOut());
                        audioTrackListener.audioDurationChanged(currentEditAudioInfoEntity, currentEditAudioInfoEntity.getTrimIn(), currentEditAudioInfoEntity.getTrimOut(), currentEditAudioInfoEntity.getInsertTime(), currentEditAudioInfoEntity.getEndTime());
                    }

                    scrollLeft = false;
                    scrollRight = false;

                    scrollChange = false;
                } else {


                    if (isDragScroll) {
                        //说明当前是拖动音轨轨道结束时的状态
                        //判断拖动的方向，是否向左还是向右

                        isDragScroll = false;
                        // Direction comes from comparing the clip's stored insert position with
                        // its dragged rect: a rect further right means a right drag, anything
                        // else, including no movement, is handled as a left drag.
                        if ((long) (currentEditAudioInfoEntity.getInsertTime() * oneSecondsPx) + halfScreenWidth < currentEditAudioInfoEntity.getRectF().left) {
                            isDragToRight = true;
                            isDragToLeft = false;
                        } else {
                            isDragToRight = false;
                            isDragToLeft = true;
                        }


                        if (isDragToLeft) {
                            // Example: rect left 1100, halfScreenWidth 540 and oneSecondsPx 0.1
                            // give (1100 - 540) / 0.1 = 5600, truncated to a whole unit.
                            long newInsertTime = (long) ((currentEditAudioInfoEntity.getRectF().left - halfScreenWidth) / oneSecondsPx);
                            // The origin end time is taken from the unclamped insert time. Only the
                            // insert time is clamped to 0 below.
                            long newEndTime = currentEditAudioInfoEntity.getOriginTrimOut() - currentEditAudioInfoEntity.getTrimIn() + newInsertTime;

                            newInsertTime = newInsertTime < 0 ? 0 : newInsertTime;
                            currentEditAudioInfoEntity.setOriginEndTime(newEndTime);
                            currentEditAudioInfoEntity.setOriginInsertTime(newInsertTime);
                            currentEditAudioInfoEntity.setInsertTime(newInsertTime);
                            currentEditAudioInfoEntity.setEndTime(newInsertTime + currentEditAudioInfoEntity.getCutDuration());
                            currentEditAudioInfoEntity.setOriginTrimIn(currentEditAudioInfoEntity.getTrimIn());


                            Log.d(TAG, "长按向左拖动的参数：" + currentEditAudioInfoEntity.getTrimIn() + "---" + currentEditAudioInfoEntity.getTrimOut() +
                                    "原始裁剪：" + currentEditAudioInfoEntity.getOriginTrimIn() + "----" + currentEditAudioInfoEntity.getOriginTrimOut() +
                                    "插入时间：" + newInsertTime);


                        } else if (isDragToRight) {
                            // A right drag anchors on the end: end from the rect's right edge,
                            // start as end minus cut duration. Right 1640, half 540, px 0.1 give
                            // end 11000, and a cut of 3000 gives insert 8000.
                            long newEndTime = (long) ((currentEditAudioInfoEntity.getRectF().right - halfScreenWidth) / oneSecondsPx);
                            long newInsertTime = newEndTime - currentEditAudioInfoEntity.getCutDuration();

                            // This is where the clip would start if trim in were back at the
                            // origin trim in; getMoveMinLeft uses it as the left trim limit.
                            long originInsertTime = newEndTime - (currentEditAudioInfoEntity.getTrimOut() - currentEditAudioInfoEntity.getOriginTrimIn());


                            newEndTime = newEndTime < 0 ? 0 : newEndTime;
                            currentEditAudioInfoEntity.setEndTime(newEndTime);
                            currentEditAudioInfoEntity.setOriginEndTime(newEndTime);
                            currentEditAudioInfoEntity.setInsertTime(newInsertTime);
                            currentEditAudioInfoEntity.setOriginInsertTime(originInsertTime);
                            currentEditAudioInfoEntity.setOriginTrimOut(currentEditAudioInfoEntity.getTrimOut());


                            Log.d(TAG, "长按向右拖动的参数：" + currentEditAudioInfoEntity.getTrimIn() + "---" + currentEditAudioInfoEntity.getTrimOut() +
                                    "原始裁剪：" + currentEditAudioInfoEntity.getOriginTrimIn() + "----" + currentEditAudioInfoEntity.getOriginTrimOut() +
                                    "插入时间：" + newInsertTime);

                        }


                        // Reports the committed insert and end times to the listener.
                        onInsertTimeChanged();


                    } else {
                        //点击音轨区域内
                        if (checkTouchIsClick((int) (event.getX() - downX), (int) (event.getY() - downY))) {
                            // Each flag comes from ACTION_DOWN and is cleared before acting: a tap
                            // outside closes editing, a tap on empty track requests music, and a
                            // tap on another clip selects it.
                            if (isTouchAudioOutSize) {
                                isTouchAudioOutSize = false;
                                closeEditStatus();
                            }

                            if (isClickAddMusic) {
                                isClickAddMusic = false;
                                audioTrackListener.clickAddMusic();
                            }


                            if (isTouchContent) {
                                isTouchContent = false;
                                AudioInfoEntity audioInfoEntity = getTouchAudioView((int) downX);
                                if (audioInfoEntity != null) {
                                    changeParams(audioInfoEntity);
                                }
                            }
                        }


                        // The parent is released after a tap or scroll; haveAudioEdit then reports
                        // the resulting selection state.
                        getParent().requestDisallowInterceptTouchEvent(false);


                        //回调出去，查看是否有编辑的轨道信息
                        if (audioTrackListener != null) {
                            audioTrackListener.haveAudioEdit(isEdit);
                        }

                    }
                }


                downX = 0;

                break;

            case MotionEvent.ACTION_CANCEL:
                cancelDownTime();
                scrollLeft = false;
                scrollChange = false;
                scrollRight = false;
                break;
        }


        return true;
    }

    //开始拖动轨道
    private void dragAudioMove(float moveX, float moveDx) {

        //当前是左拖动
        if (moveDx < 0) {

            // Moves the selected clip as a whole, keeping its width from cutDuration and clamping
            // against neighbours; only rects change here, times are computed on ACTION_UP. A
            // moveDx of zero takes the right branch and leaves the clip where it is unless it sits
            // past the limit.
            Log.d(TAG, "正在长按向左拖动-----------");
            isDragToRight = false;
            isDragToLeft = true;

            //计算一个音频条的总共有多宽
            int audioTotalPx = (int) (currentEditAudioInfoEntity.getCutDuration() * oneSecondsPx);


            // Example: left 1000 with moveDx -30 gives 970; if the previous clip ends at 980, the
            // clamp sets the left to 980.
            int currentLeftPx = (int) (currentEditAudioInfoEntity.getRectF().left - Math.abs(moveDx));
            //当前左拖动时


            int minLeftMoveX = getCanDragMinX();
            //说明已经到最左边了
            if (currentLeftPx < minLeftMoveX) {
                currentLeftPx = minLeftMoveX;
            }

            int newRight = currentLeftPx + audioTotalPx;

            currentEditAudioInfoEntity.getRectF().left = currentLeftPx;
            currentEditAudioInfoEntity.getRectF().right = newRight;


            leftSidleRectF.right = currentLeftPx;
            leftSidleRectF.left = leftSidleRectF.right - rectWidth;

            //重新计算右滑块
            rightSidleRectF.left = newRight;
            rightSidleRectF.right = currentLeftPx + audioTotalPx + rectWidth;

            invalidate();


        } else {

            isDragToRight = true;
            isDragToLeft = false;
            Log.d(TAG, "正在长按向右拖动-----------");


            int audioTotalPx = (int) (currentEditAudioInfoEntity.getCutDuration() * oneSecondsPx);

            // Mirrors the left branch: the right edge moves by the delta and stops at the next
            // clip's left edge or at the video end.
            int currentRightPx = (int) (currentEditAudioInfoEntity.getRectF().right + Math.abs(moveDx));

            //当前右拖动时

            int minRightMoveX = getCanDragMaxX();

            //说明已经到最右边了
            if (currentRightPx > minRightMoveX) {
                currentRightPx = minRightMoveX;
            }


            int newLeft = currentRightPx - audioTotalPx;

            currentEditAudioInfoEntity.getRectF().left = newLeft;
            currentEditAudioInfoEntity.getRectF().right = currentRightPx;


            leftSidleRectF.right = newLeft;
            leftSidleRectF.left = leftSidleRectF.right - rectWidth;

            //重新计算右滑块
            rightSidleRectF.left = currentRightPx;
            rightSidleRectF.right = currentRightPx + rectWidth;


            invalidate();

        }


        // Re-anchoring makes the next delta relative to this event.
        downX = moveX;
    }


    /**
     * Long-press timer subscription; replaced each time the timer is armed and disposed by
     * cancelDownTime.
     */
    Disposable disposable;

    private int minLeftDragX;
    private int maxRightDragX;


    private void startCountDown() {
        // Emits once after 600 ms on the main thread; unless cancelDownTime runs first, it
        // switches to drag mode and vibrates.
        disposable = Observable.timer(600, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                Log.d(TAG, "通过长按进入了拖动模式-------------");

                isDragScroll = true;
                disposable.dispose();

                //开启震动
                startVibrate();

                minLeftDragX = getCanDragMinX();
                maxRightDragX = getCanDragMaxX();

                Log.d(TAG, "当前可以拖动的范围：" + minLeftDragX + "最大值：" + maxRightDragX);


            }
        });
    }

    /**
     * Does nothing when no timer was armed; disposing a finished timer has no effect.
     */
    private void cancelDownTime() {
        if (disposable != null) {
            disposable.dispose();
        }
    }


    /**
     * 开启震动
     */
    public void startVibrate() {
        // Any exception from the service lookup or the vibrate call is printed and swallowed, so a
        // failed vibration does not interrupt touch handling.
        try {
            Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(200);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Lowest x for the left handle: the later of the clip's original start and the previous clip's
     * end. Origin insert 2000, px 0.1 and half 540 give 740; if the previous clip ends at 800, the
     * limit is 800.
     */
    private int getMoveMinLeft() {
        int currentIndex = audioInfoEntityList.indexOf(currentEditAudioInfoEntity);
        int minLeft = 0;
        if (currentIndex > 0) {
            AudioInfoEntity audioInfoEntity = audioInfoEntityList.get(currentIndex - 1);
            int isMax = (int) (currentEditAudioInfoEntity.getOriginInsertTime() * oneSecondsPx) + halfScreenWidth;


            if (isMax > (int) audioInfoEntity.getRectF().right) {
                minLeft = isMax;
            } else {
                minLeft = (int) audioInfoEntity.getRectF().right;
            }


        } else {
            minLeft = (int) (currentEditAudioInfoEntity.getOriginInsertTime() * oneSecondsPx) + halfScreenWidth;
        }

        return minLeft;
    }

    /**
     * Highest x for the right handle: the earlier of the clip's original end and the next clip's
     * start, or for the last clip the original end capped at the video end. If the clip is missing
     * from a non-empty list, neither branch runs and 0 is returned.
     */
    private int getMoveMaxRight() {
        int currentIndex = audioInfoEntityList.indexOf(currentEditAudioInfoEntity);
        int maxRight = 0;
        if (currentIndex >= 0 && currentIndex < audioInfoEntityList.size() - 1) {


            AudioInfoEntity audioInfoEntity = audioInfoEntityList.get(currentIndex + 1);
            int isMinRight = (int) (currentEditAudioInfoEntity.getOriginEndTime() * oneSecondsPx) + halfScreenWidth;
            if ((int) audioInfoEntity.getRectF().left > isMinRight) {
                maxRight = isMinRight;
            } else {
                maxRight = (int) audioInfoEntity.getRectF().left;
            }

        } else if (currentIndex == audioInfoEntityList.size() - 1) {
            //当前是最后一个音频
            //那么计算右边的最大可滑动边界
            int originRight = (int) (currentEditAudioInfoEntity.getOriginEndTime() * oneSecondsPx) + halfScreenWidth;


            if (originRight > videoPxWidth + halfScreenWidth) {
                // 如果原始可以拖动的最大右边距，超过了视频时长，那么限制为视频长度
                Log.d(TAG, "当前是最后一个，拖动过右边的最大范围超过了视频长度了------》限制为：" + (videoPxWidth + halfScreenWidth));
                originRight = videoPxWidth + halfScreenWidth;
            }

            maxRight = originRight;

        }
        return maxRight;
    }

    /**
     * True once the long-press timer fires; it routes moves to dragAudioMove and makes ACTION_UP
     * commit the new times.
     */
    public boolean isDragScroll = false;

    /**
     * Which handle the current press grabbed, set on ACTION_DOWN in move.
     */
    public boolean scrollLeft;
    public boolean scrollRight;
    /**
     * Set by moveLeft and moveRight once a handle moved; tells ACTION_UP to report a trim.
     */
    boolean scrollChange;


    /**
     * Direction of the last drag, recomputed on ACTION_UP from positions before the times are
     * written.
     */
    private boolean isDragToRight = false;
    private boolean isDragToLeft = false;


    /**
     * 移动左滑条
     *
     * @param moveX 移动的点击事件
     * @param moveDx 差值
     */
    private void moveLeft(float moveX, float moveDx) {

        // Moves only the clip's start; its end stays put. Clamps run in order: not before time
        // zero, not within minPx of the right handle, not before getMoveMinLeft, with the last
        // clamp winning.
        leftSidleRectF.right += moveDx;


        if (leftSidleRectF.right < halfScreenWidth) {
            leftSidleRectF.right = halfScreenWidth;
            leftSidleRectF.left = halfScreenWidth - rectWidth;
        }

        if (leftSidleRectF.right > rightSidleRectF.left - minPx) {
            //如果左边的滑动模块靠右滑动，碰撞到右边滑块时
            leftSidleRectF.right = rightSidleRectF.left - minPx;
        }


        //如果当前音乐是中间的数据，那么不能影响后面或前面的音频裁剪信息
        int minLeftX = getMoveMinLeft();


        if (leftSidleRectF.right < minLeftX) {
            leftSidleRectF.right = minLeftX;
        }


        leftSidleRectF.left = leftSidleRectF.right - rectWidth;

        // The clip's start follows the handle's inner edge.
        currentEditAudioInfoEntity.getRectF().left = leftSidleRectF.right;


        // Example: left 740, half 540 and px 0.1 give insert time 2000.
        long insertTime = (long) ((currentEditAudioInfoEntity.getRectF().left - halfScreenWidth) / oneSecondsPx);


        if (insertTime < currentEditAudioInfoEntity.getOriginInsertTime()) {
            //当前的插入时间，肯定大于原始的插入时间
            insertTime = currentEditAudioInfoEntity.getOriginInsertTime();
        }


        // Trim in advances by exactly how far the start moved past its origin: origin insert 1000,
        // origin trim in 0 and new insert 1500 give trim in 500.
        long trimIn = currentEditAudioInfoEntity.getOriginTrimIn() + Math.abs(insertTime - currentEditAudioInfoEntity.getOriginInsertTime());


        if (trimIn < currentEditAudioInfoEntity.getOriginTrimIn()) {
            //当前的起点不能比原始起点还要小
            trimIn = currentEditAudioInfoEntity.getOriginTrimIn();
        }

        if (trimIn > currentEditAudioInfoEntity.getTrimOut()) {
            //说明起点大于了出点了，那么就把起点设置为出点
            trimIn = currentEditAudioInfoEntity.getTrimOut();
        }


        currentEditAudioInfoEntity.setInsertTime(insertTime);
        currentEditAudioInfoEntity.setTrimIn(trimIn);


        Log.d(TAG, "左滑块裁剪过后的插入时间：" + insertTime + "裁剪的起点：" + currentEditAudioInfoEntity.getTrimIn() + "出点：" + currentEditAudioInfoEntity.getTrimOut());

        // Marks the gesture so ACTION_UP reports it.
        scrollChange = true;

        invalidate();


        downX = moveX;

    }


    /**
     * 右移右滑块
     *
     * @param moveX 移动的点击事件
     * @param moveDx 差值
     */
    private void moveRight(float moveX, float moveDx) {

        // Moves only the clip's end. Clamps run in order: not past the laid-out width, at least
        // minPx right of the left handle, not past getMoveMaxRight, with the last clamp winning.
        rightSidleRectF.left = rightSidleRectF.left + moveDx;
        rightSidleRectF.right += moveDx;


        if (rightSidleRectF.right > audioTrackWidth) {
            rightSidleRectF.right = audioTrackWidth;
            rightSidleRectF.left = rightSidleRectF.right - rectWidth;
        }


        if (rightSidleRectF.left < leftSidleRectF.right + minPx) {
            rightSidleRectF.right = leftSidleRectF.right + rectWidth + minPx;
            rightSidleRectF.left = leftSidleRectF.right + minPx;
        }


        //获取最大的可滑动到插入时间的出点时间


        int maxRightX = getMoveMaxRight();

        if (rightSidleRectF.left > maxRightX) {
            rightSidleRectF.right = maxRightX + rectWidth;
            rightSidleRectF.left = maxRightX;
        }


        currentEditAudioInfoEntity.getRectF().right = rightSidleRectF.left;


        // Example: right 1040, half 540 and px 0.1 give end time 5000.
        long endTime = (long) ((currentEditAudioInfoEntity.getRectF().right - halfScreenWidth) / oneSecondsPx);


        if (endTime > currentEditAudioInfoEntity.getOriginEndTime()) {
            //当前的结束时间不能比原始的结束时间大
            endTime = currentEditAudioInfoEntity.getOriginEndTime();
        }


        // Trim out falls back by as much as the end moved before its origin: origin end 5000,
        // origin trim out 4000 and end 4200 give trim out 3200.
        long trimOut = currentEditAudioInfoEntity.getOriginTrimOut() - Math.abs(endTime - currentEditAudioInfoEntity.getOriginEndTime());


        if (trimOut > currentEditAudioInfoEntity.getOriginTrimOut()) {
            //如果出点比原始的出点还要大，那么就让裁剪的出点等于原始出点就可以了
            trimOut = currentEditAudioInfoEntity.getOriginTrimOut();
        }


        if (trimOut < currentEditAudioInfoEntity.getTrimIn()) {
            //如果裁剪的出点小于了起点了，那么就让出点等于起点吧！
            trimOut = currentEditAudioInfoEntity.getTrimIn();
        }


        currentEditAudioInfoEntity.setEndTime(endTime);


        currentEditAudioInfoEntity.setTrimOut(trimOut);


        Log.d(TAG, "右滑块裁剪过后的插入结束时间：" + endTime + "裁剪的起点：" + currentEditAudioInfoEntity.getTrimIn() + "出点：" + currentEditAudioInfoEntity.getTrimOut());


        scrollChange = true;

        invalidate();


        downX = moveX;

    }


    /**
     * Returns true when both deltas stay within the system touch slop, the tap test used by both
     * touch handlers; callers unbox the Boolean.
     */
    public Boolean checkTouchIsClick(float moveX, float moveY) {

        //判断是否大于了系统的最小滑动距离
        //允许移动的最大距离
        int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

        if (Math.abs(moveX) <= touchSlop && Math.abs(moveY) <= touchSlop) {
            return true;
        }
        return false;
    }


    //计算出当前手机的宽高信息
    private void initScreenInfo() {
        // halfScreenWidth uses integer division, so a width of 1081 gives 540.
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        screenWidth = point.x;
        screenHeight = point.y;
        halfScreenWidth = screenWidth / 2;
    }



    /**
     * Leaves edit mode: clears the selection, tells the listener nothing is being edited,
     * collapses the height and shortens the handles to defaultHeight; changeParams restores them
     * to expandParentHeight on the next selection.
     */
    public void closeEditStatus() {
        isEdit = false;


        isModeExp = true;


        currentEditAudioInfoEntity = null;
        if (audioTrackListener != null) {
            //询问编辑参数
            audioTrackListener.haveAudioEdit(false);
        }

        if (getHeight() != defaultHeight) {
            LayoutParams layoutParams = (LayoutParams) getLayoutParams();
            layoutParams.height = defaultHeight;
            setLayoutParams(layoutParams);
        }

        if (leftSidleRectF != null && rightSidleRectF != null) {
            leftSidleRectF.bottom = defaultHeight;
            rightSidleRectF.bottom = defaultHeight;
        }


        invalidate();

    }


    //获取当前点击的数据实体
    public AudioInfoEntity getCurrentEditAudioInfoEntity() {
        return currentEditAudioInfoEntity;
    }


    /**
     * 持续监听是否在音轨上滑动
     *
     * @param l
     * @param t
     */
    public void leftInScroll(int l, int t) {

        // Hides the add-music hint once the offset reaches the video's pixel width, then, while
        // expanded and not playing, keeps the selection if x = l + halfScreenWidth still lies on
        // it, or else re-selects whatever clip lies there.
        scrollX = l;

        if (l >= maxEditWidth) {
            isScrollRightEnd = true;
        } else {
            isScrollRightEnd = false;
        }


        if (isModeExp && !isVideoPlay) {
            if (currentEditAudioInfoEntity != null) {

                //在当前的滑动范围内
                if (l >= (currentEditAudioInfoEntity.getRectF().left - halfScreenWidth) && l <= (currentEditAudioInfoEntity.getRectF().right - halfScreenWidth)) {


                } else {

                    // Example: a clip rect of 1040..1540 with half 540 stays selected for l from
                    // 500 to 1000; beyond that the selection is dropped and handlerScrollInAudio
                    // looks for another clip.
                    currentEditAudioInfoEntity = null;
                    isEdit = false;
                    handlerScrollInAudio(l);


                }


            } else {
                handlerScrollInAudio(l);
            }
        }


        invalidate();
    }

    public void rightInScroll(int l, int t) {

        // Like leftInScroll, but clamps a negative offset to zero for the hint and does not check
        // playback state.
        scrollX = l;

        if (scrollX < 0) {
            scrollX = 0;
        }

        // The hint shows only while the remaining width is at least the margin plus three icon
        // widths: maxEditWidth 6000, margin 48 and icon 54 give a threshold of 210, so l above
        // 5790 hides it.
        if ((maxEditWidth - l) >= iconLeftMargin + addMusicIconWidth * 3) {
            isScrollRightEnd = false;
        } else {
            isScrollRightEnd = true;
        }

        if (isModeExp) {

            if (currentEditAudioInfoEntity != null) {

                //在当前的滑动范围内


                if (l >= (currentEditAudioInfoEntity.getRectF().left - halfScreenWidth) && l <= (currentEditAudioInfoEntity.getRectF().right - halfScreenWidth)) {


                } else {
                    currentEditAudioInfoEntity = null;
                    isEdit = false;
                    handlerScrollInAudio(l);
                }

            } else {
                handlerScrollInAudio(l);
            }

        }

        invalidate();
    }

    /**
     * 判断滑动到音轨内时，是否需要自动打开内容区域
     * @param scrollX 滑动的x左标
     */
    public void handlerScrollInAudio(int scrollX) {
        // Selects the first clip whose span, edges included, contains x = scrollX +
        // halfScreenWidth, then reports the edit state even when nothing matched.
        for (AudioInfoEntity audioInfoEntity : audioInfoEntityList) {
            if (scrollX >= (audioInfoEntity.getRectF().left - halfScreenWidth) && scrollX <= (audioInfoEntity.getRectF().right - halfScreenWidth)) {
                //说明当前的滚动条正在滑动滑块区域

                changeParams(audioInfoEntity);

                break;
            }
        }

        if (audioTrackListener != null) {
            //询问编辑参数
            audioTrackListener.haveAudioEdit(isEdit);
        }
    }

    /**
     * 插入时间改变
     */
    public void onInsertTimeChanged() {
        // Both a selection and a listener are required; otherwise the change goes unreported.
        if (currentEditAudioInfoEntity != null && audioTrackListener != null) {
            audioTrackListener.onInsertTimeChanged(currentEditAudioInfoEntity, currentEditAudioInfoEntity.getInsertTime(), currentEditAudioInfoEntity.getEndTime());
        }
    }


    /**
     * 计算拖动时可以移动到的最小的x值
     *
     * @return
     */
    public int getCanDragMinX() {

        // Left drag bound: the previous clip's right edge, or halfScreenWidth for the first clip.
        // If the selection is not in the list, indexOf gives -1 and the bound falls back to
        // halfScreenWidth.
        int currentIndex = audioInfoEntityList.indexOf(currentEditAudioInfoEntity);


        int leftIndex = currentIndex - 1;

        int minLeftIndex = halfScreenWidth;


        if (leftIndex >= 0) {
            AudioInfoEntity firstAudioInfoEntity = audioInfoEntityList.get(leftIndex);
            minLeftIndex = (int) firstAudioInfoEntity.getRectF().right;
        }


        return minLeftIndex;

    }

    /**
     * 计算拖动时，可以移动到的最大的值
     *
     * @return
     */
    public int getCanDragMaxX() {

        // Right drag bound: the next clip's left edge, or the video end. With the selection
        // missing, indexOf gives -1, so rightIndex is 0 and the first clip's left edge is used
        // when the list is not empty.
        int currentIndex = audioInfoEntityList.indexOf(currentEditAudioInfoEntity);


        int rightIndex = currentIndex + 1;


        int maxXIndex = maxEditWidth + halfScreenWidth;


        if (rightIndex < audioInfoEntityList.size()) {
            AudioInfoEntity nextAudioInfoEntity = audioInfoEntityList.get(rightIndex);
            maxXIndex = (int) nextAudioInfoEntity.getRectF().left;
        }

        return maxXIndex;
    }


    /**
     * 检查是否可以插入音频
     *
     * @return true:可以插入
     */
    public boolean checkCanInsertAudio(long insertTime) {
        // An empty lane accepts any time. Otherwise the result is true when a gap between
        // consecutive entries holds the time or the last-entry check accepts it; the gap test
        // pairs each entry with the next, so it matches real gaps only while the list is in
        // insert-time order. With clips 1000..2000 and 3000..4000, 2500 and 4500 are accepted,
        // 1500 and 3500 refused, and 500 accepted by the last-entry check.
        if (audioInfoEntityList.size() == 0) {
            return true;
        }

        boolean canInsertAudio = false;
        for (int i = 0; i < audioInfoEntityList.size(); i++) {
            AudioInfoEntity startAudioInfoEntity = audioInfoEntityList.get(i);

            //等于最后一个的时候
            if (i + 1 >= audioInfoEntityList.size()) {

                LogUtils.d("插入时间检测：" + insertTime, startAudioInfoEntity.getInsertTime() + startAudioInfoEntity.getCutDuration());


                //插入时间落在最后一个音频的范围内时不能插入
                if ((insertTime < 0 || insertTime >= audioInfoEntityList.get(0).getInsertTime())
                        && insertTime < startAudioInfoEntity.getInsertTime() + startAudioInfoEntity.getCutDuration()) {
                    // At the last entry, a time from the first start to the last end is refused (gaps were
                    // accepted above), as is a negative time before that end. Any other time sets the result to
                    // true.
                    continue;
                }


                LogUtils.d("当前位置可以插入：" + insertTime, i);

                canInsertAudio = true;


            } else {
                AudioInfoEntity endAudioInfoEntity = audioInfoEntityList.get(i + 1);


                //插入时间在当前音频结束之后、下一个音频开始之前时可以插入
                if (insertTime >= startAudioInfoEntity.getInsertTime() + startAudioInfoEntity.getCutDuration()) {


                    if (insertTime < endAudioInfoEntity.getInsertTime()) {

                        canInsertAudio = true;

                    }
                }
            }
        }

        return canInsertAudio;
    }


    /**
     * 选中哪个就改变选中布局
     *
     * @param audioInfoEntity 当前可编辑的实体
     */
    protected void changeParams(AudioInfoEntity audioInfoEntity) {

        // Selects a clip and places both handles flush against it at expanded height; this is the
        // only place a clip becomes the current selection.
        isEdit = true;
        isModeExp = true;

        //确定currentAudioInfoEntity
        currentEditAudioInfoEntity = audioInfoEntity;

        leftSidleRectF.left = currentEditAudioInfoEntity.getRectF().left - rectWidth;
        leftSidleRectF.top = 0;
        leftSidleRectF.right = currentEditAudioInfoEntity.getRectF().left;
        leftSidleRectF.bottom = expandParentHeight;


        rightSidleRectF.left = currentEditAudioInfoEntity.getRectF().right;
        rightSidleRectF.top = 0;
        rightSidleRectF.right = currentEditAudioInfoEntity.getRectF().right + rectWidth;
        rightSidleRectF.bottom = expandParentHeight;
        invalidate();

    }


    /**
     * Only changes the layout params; measureView still takes the height from isModeExp, which
     * this also sets. The layout params are cast without a type check.
     */
    public void setModeExp(boolean modeExp) {
        isModeExp = modeExp;


        if (isModeExp) {
            if (getHeight() != expandParentHeight) {
                LayoutParams layoutParams = (LayoutParams) getLayoutParams();
                layoutParams.height = expandParentHeight;
                setLayoutParams(layoutParams);
            }
        } else {
            if (getHeight() != defaultHeight) {
                LayoutParams layoutParams = (LayoutParams) getLayoutParams();
                layoutParams.height = defaultHeight;
                setLayoutParams(layoutParams);
            }
        }

    }

    /**
     * 刷新当前视频时长相关参数
     *
     * @param videoDuration 视频时长
     * @param videoPxWidth  视频总长度的像素值
     */
    public void refreshDuration(long videoDuration, int videoPxWidth) {
        // Updates duration and pixel width together, measures at once, then writes the new width
        // (video pixels plus one screen width) into the layout params so the parent lays the view
        // out again; the view needs layout params, i.e. a parent, by then.
        this.videoDuration = videoDuration;

        this.videoPxWidth = videoPxWidth;

        this.maxEditWidth = videoPxWidth;

        measureView();
        LayoutParams layoutParams = (LayoutParams) getLayoutParams();

        layoutParams.width = maxEditWidth + screenWidth;

        setLayoutParams(layoutParams);

        maxEditTime = videoDuration;


        invalidate();

    }


    /**
     * 删除当前的可编辑的音频
     */
    @Override
    public void deleteEditAudio() {


        // Marks the entity removed, drops it from the list and clears the selection; the listener
        // is not told and the height is left as it was.
        if (currentEditAudioInfoEntity != null) {

            currentEditAudioInfoEntity.setRemove(true);
            isEdit = false;


            audioInfoEntityList.remove(currentEditAudioInfoEntity);


            currentEditAudioInfoEntity = null;


            invalidate();

            isLoadAudioWave = false;

        }


    }

    @Override
    public void deleteAudioByInsertTime(long timeLine) {
        // Removes only the first clip whose insert time equals timeLine exactly; if it is the
        // selection, editing ends and the entity is flagged removed. Errors are logged, not
        // thrown, and the list is re-sorted either way.
        try {
            Iterator<AudioInfoEntity> iterator = audioInfoEntityList.iterator();
            while (iterator.hasNext()) {
                AudioInfoEntity entity = iterator.next();
                if (entity.getInsertTime() == timeLine) {
                    if (entity.equals(currentEditAudioInfoEntity)) {
                        isEdit = false;
                        entity.setRemove(true);
                        currentEditAudioInfoEntity = null;
                    }
                    iterator.remove();
                    break;
                }
            }
            isLoadAudioWave = false;
        } catch (Exception e) {
            Log.d(TAG, "删除音频异常：" + e.toString());
        }

        sortMusicList();

        invalidate();
    }

    @Override
    public void addOneAudioTrack(String musicName, String fftImgPath, long insertTime, long cutDuration, long originTrimIn, long originTrimOut) {

        // A time already covered by a clip is refused with a toast and nothing is added.
        if (!checkCanInsertAudio(insertTime)) {
            Toast.makeText(getContext(), "当前位置已有音乐，无法重复添加！", Toast.LENGTH_SHORT).show();
            return;
        }

        sortMusicList();

        // Index of the first clip that starts after insertTime, so inserting there keeps the list
        // sorted.
        int currentPlaceAudio = getInsertIndex(insertTime);


        // The cut duration is shortened to fit before the next clip or the video end: video 10000,
        // insert 8000 and cut 5000 give 2000.
        if (currentPlaceAudio == audioInfoEntityList.size()) {
            //说明当前添加的位置是最后面了，判断是否超过了视频总时长
            if (cutDuration > (videoDuration - insertTime)) {
                //说明插入音频的总时长超过了视频长度了，那么取可剪辑的最大长度
                cutDuration = videoDuration - insertTime;
            }
        } else {
            //判断是否超过了下一段，已经设定的音频的起点
            AudioInfoEntity nextAudioInfoEntity = audioInfoEntityList.get(currentPlaceAudio);
            if (cutDuration > (nextAudioInfoEntity.getInsertTime() - insertTime)) {
                cutDuration = nextAudioInfoEntity.getInsertTime() - insertTime;
            }

        }


        // Trim out is derived from trim in plus the fitted duration: trim in 1000 with a cut of
        // 2000 gives 3000.
        long originTrimOut2 = originTrimIn + cutDuration;

        Log.d(TAG, "处理过后的插入位置：" + currentPlaceAudio + "插入时间：" + insertTime + "时长：" + cutDuration + "入点：" + originTrimIn + "出点：" + originTrimOut2);

        AudioInfoEntity audioInfoEntity = new AudioInfoEntity(musicName, fftImgPath, cutDuration, insertTime, originTrimIn, originTrimOut2);
        audioInfoEntity.getRectF().left = insertTime * oneSecondsPx + halfScreenWidth;
        audioInfoEntity.getRectF().right = audioInfoEntity.getRectF().left + cutDuration * oneSecondsPx;

        audioInfoEntityList.add(currentPlaceAudio, audioInfoEntity);

        // The waveform loads asynchronously; the clip draws without it until the bitmap arrives.
        addToGetWaveTask(audioInfoEntity);

        invalidate();


    }


    @Override
    public void refreshAudioByIndex(int index, long insertTime, long trimIn, long trimOut) {

        // Sorting first makes index refer to insert-time order. Only one branch below runs,
        // checked in order: a move (only insert time differs), then a changed trim in, then a
        // changed trim out.
        sortMusicList();

        //先确定拖动事件是属于改变了长度，还是平移移动了轨道的位置
        //平移轨道的changeTrimIn和output的时间是一样的，并且插入的时间不一致
        if (index < 0 || index >= audioInfoEntityList.size()) {
            return;
        }

        AudioInfoEntity currentAudioInfo = audioInfoEntityList.get(index);


        Log.d(TAG, "传进来的插入时间：" + insertTime + "裁剪时间：" + trimIn + "出点：" + trimOut + "原始的：" + currentAudioInfo.getOriginTrimIn() + "出点：" + currentAudioInfo.getOriginTrimOut() + "当前项的出入点：" + currentAudioInfo.getTrimIn() + "----" + currentAudioInfo.getTrimOut());

        // Length of the incoming trim window, e.g. trimIn 500 and trimOut 3500 give 3000.
        long oldCutTime = trimOut - trimIn;

        //如果裁剪起点发生了变化，说明拖动的是左滑块
        //如果插入时间没有发生变化，说明插入位置没有变化
        if (insertTime != currentAudioInfo.getInsertTime() && trimIn == currentAudioInfo.getTrimIn() && trimOut == currentAudioInfo.getTrimOut()) {
            //插入时间变化而出入点不变，说明整体平移了轨道，重新计算矩形位置，并把真实值从新赋值


            long trimmedDuration = currentAudioInfo.getTrimOut() - currentAudioInfo.getTrimIn();

            Log.d(TAG, "拖动了整体的属性改变了----------刷新:" + trimmedDuration);


            //计算矩形的左侧起始位置
            int left = (int) (insertTime * oneSecondsPx + halfScreenWidth);


            // A move resets every origin value to the current ones, so later trims are bounded by
            // the new position.
            currentAudioInfo.setOriginTrimIn(trimIn);
            currentAudioInfo.setOriginTrimOut(trimOut);

            currentAudioInfo.setTrimIn(trimIn);
            currentAudioInfo.setTrimOut(trimOut);

            currentAudioInfo.setInsertTime(insertTime);
            currentAudioInfo.setOriginInsertTime(insertTime);

            currentAudioInfo.setOriginEndTime(insertTime + trimmedDuration);
            currentAudioInfo.setEndTime(insertTime + trimmedDuration);

            currentAudioInfo.getRectF().left = left;
            currentAudioInfo.getRectF().right = left + (int) (trimmedDuration * oneSecondsPx);


            if (isEdit && currentAudioInfo.equals(currentEditAudioInfoEntity)) {

                leftSidleRectF.right = left;
                leftSidleRectF.left = leftSidleRectF.right - rectWidth;

                rightSidleRectF.left = currentAudioInfo.getRectF().right;
                rightSidleRectF.right = rightSidleRectF.left + rectWidth;
            }


        } else if (trimIn != currentAudioInfo.getTrimIn()) {
            //如果裁剪起点变化了，那么就刷新起点数据

            Log.d(TAG, "拖动了左滑块的属性改变了----------刷新:" + oldCutTime);


            //计算矩形的左侧起始位置
            int left = (int) (insertTime * oneSecondsPx + halfScreenWidth);


            currentAudioInfo.setTrimIn(trimIn);


            // Origin trim in becomes the current trim out minus the new window, which equals the
            // incoming trimIn when trim out is unchanged; the rect's right edge is left as it was.
            currentAudioInfo.setOriginTrimIn(currentAudioInfo.getTrimOut() - oldCutTime);
            currentAudioInfo.setOriginInsertTime(currentAudioInfo.getEndTime() - oldCutTime);
            currentAudioInfo.setInsertTime(insertTime);

            currentAudioInfo.getRectF().left = left;

            if (isEdit && currentAudioInfo.equals(currentEditAudioInfoEntity)) {

                leftSidleRectF.right = left;
                leftSidleRectF.left = leftSidleRectF.right - rectWidth;

                rightSidleRectF.left = currentAudioInfo.getRectF().right;
                rightSidleRectF.right = rightSidleRectF.left + rectWidth;
            }

        } else if (trimOut != currentAudioInfo.getTrimOut()) {


            Log.d(TAG, "拖动了右滑块的属性改变了----------刷新：" + (oldCutTime));


            // The right edge is rebuilt from the stored insert time plus the new window: insert
            // 2000, window 3000, px 0.1 and half 540 give left 740 and right 1040.
            int newCutTime = (int) (oldCutTime * oneSecondsPx);
            int left = (int) (currentAudioInfo.getInsertTime() * oneSecondsPx + halfScreenWidth);

            int right = left + newCutTime;

            currentAudioInfo.setTrimOut(trimOut);

            currentAudioInfo.setOriginTrimOut(currentAudioInfo.getTrimIn() + oldCutTime);


            currentAudioInfo.setEndTime(currentAudioInfo.getInsertTime() + oldCutTime);
            currentAudioInfo.setOriginEndTime(currentAudioInfo.getInsertTime() + oldCutTime);


            currentAudioInfo.getRectF().right = right;


            if (isEdit && currentAudioInfo.equals(currentEditAudioInfoEntity)) {

                leftSidleRectF.right = currentAudioInfo.getRectF().left;
                leftSidleRectF.left = leftSidleRectF.right - rectWidth;

                rightSidleRectF.left = right;
                rightSidleRectF.right = rightSidleRectF.left + rectWidth;

            }


        }


        invalidate();
        sortMusicList();

    }

    /**
     * 当前的矩形高度
     *
     * @param canvas
     */
    @Override
    public void drawAudioRect(Canvas canvas) {

        // Stretches each clip rect to the current view height before filling it, so the rects used
        // for hit tests and the mask stay full height.
        for (AudioInfoEntity audioInfoEntity : audioInfoEntityList) {
            audioInfoEntity.getRectF().top = 0;
            audioInfoEntity.getRectF().bottom = getHeight();
            mPaint.setColor(centerColor);
            if (audioInfoEntity.getInsertTime() < videoDuration) {
                canvas.drawRect(audioInfoEntity.getRectF(), mPaint);
            }

        }
    }


    /**
     * 绘制音频信息
     *
     * @param canvas
     */
    private void drawAudioInfo(Canvas canvas) {
        for (AudioInfoEntity audioInfoEntity : audioInfoEntityList) {
            //只绘制插入时间在视频时长内的音频
            if (audioInfoEntity.getInsertTime() < videoDuration) {
                drawAudioName(canvas, audioInfoEntity);
            }
        }

    }

    /**
     * 绘制音频名称
     */
    private void drawAudioName(Canvas canvas, AudioInfoEntity audioInfo) {
        //判断名称是否为空,矩形宽度够不够绘制名称
        if (audioInfo == null || TextUtils.isEmpty(audioInfo.getName())
                || audioInfo.getRectF().right - audioInfo.getRectF().left <= iconLeftMargin + iconWidth + 10) {
            // Names are skipped when empty or when the clip is no wider than the margin, icon and
            // 10 px gap.
            return;
        }


        //实际的矩形
        mPaint.setColor(Color.parseColor("#ffffff"));

        audioInfo.getIconRect().left = (int) (audioInfo.getRectF().left + iconLeftMargin);
        audioInfo.getIconRect().right = audioInfo.getIconRect().left + iconWidth;
        audioInfo.getIconRect().top = (getHeight() - iconHeight) / 2;
        audioInfo.getIconRect().bottom = audioInfo.getIconRect().top + iconHeight;


        canvas.drawBitmap(addMusicWhiteBitmap, null, audioInfo.getIconRect(), mPaint);


        mPaint.setTextAlign(Paint.Align.LEFT);
        Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
        // Only this rect's vertical center is used, to place the baseline.
        audioInfo.getTextRect().left = 0;
        audioInfo.getTextRect().right = audioInfo.getIconRect().right;


        audioInfo.getTextRect().top = 0;
        audioInfo.getTextRect().bottom = getHeight();


        float offset = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
        float baseline = audioInfo.getTextRect().centerY() + offset;

        Rect textRect = new Rect();
        mPaint.getTextBounds(audioInfo.getName(), 0, audioInfo.getName().length(), textRect);

        // Width left for text after the margin, the icon and the 10 px gap.
        int rightSpace = (int) (audioInfo.getRectF().right - audioInfo.getRectF().left - iconLeftMargin - iconWidth - 10f);


        if (rightSpace > (textRect.right - textRect.left)) {

            canvas.drawText(audioInfo.getName(), audioInfo.getIconRect().right + 10, baseline, mPaint);
        } else {
            //根据空间计算可以容纳多少个字符的音频名称
            //可以容纳的长度/文字总长度 * 字符数
            int index = (int) ((double) rightSpace / (textRect.right - textRect.left) * audioInfo.getName().length());
            // Truncation estimates characters by proportion: 100 px free, 250 px of text and 10
            // characters give 4. The index is then kept within 0..length.
            index = index < 0 ? 0 : index;
            if (index > audioInfo.getName().length()) {
                index = audioInfo.getName().length();
            }

            canvas.drawText(audioInfo.getName(), 0, index, audioInfo.getIconRect().right + 10, baseline, mPaint);

        }

    }


    /**
     * Returns the first index whose insert time is strictly later than insertTime, or the list
     * size, so equal times go after existing ones; starts 1000 and 3000 with insertTime 2500 give
     * 1.
     */
    private int getInsertIndex(long insertTime) {
        int index = audioInfoEntityList.size();

        for (int i = 0; i < audioInfoEntityList.size(); i++) {
            AudioInfoEntity audioInfoEntity = audioInfoEntityList.get(i);
            if (insertTime < audioInfoEntity.getInsertTime()) {
                index = i;
                break;
            }
        }

        return index;
    }


    //对数据进行排序
    protected void sortMusicList() {
        // Returns only the sign of the long difference, since a comparator must return an int;
        // Collections.sort is stable, so clips with equal insert times keep their order.
        Collections.sort(audioInfoEntityList, (o1, o2) -> {
            long secondValue = (o1.getInsertTime() - o2.getInsertTime());
            if (secondValue > 0) {
                return 1;
            } else if (secondValue < 0) {
                return -1;
            } else {
                return 0;
            }
        });
    }


    /**
     * 绘制音频
     *
     * @param canvas
     */
    @Override
    public void drawFftImg(Canvas canvas) {

        // Half the view height, where the gray baseline runs.
        int centerLine = getHeight() >> 1;
        for (AudioInfoEntity audioInfoEntity : audioInfoEntityList) {


            if (audioInfoEntity.getInsertTime() < videoDuration && audioInfoEntity.getFftImgBitmap() != null) {

                // Width comes from the cut duration scaled by oneSecondsPx, starting at the rect's
                // left edge.
                int totleCutPx = (int) (audioInfoEntity.getCutDuration() * oneSecondsPx);


                mPaint.setColor(Color.parseColor("#B2B2B2"));


                mPaint.setStrokeWidth(2);

                //绘制一条灰色的线


                canvas.drawLine((int) audioInfoEntity.getRectF().left, centerLine, (int) audioInfoEntity.getRectF().left + totleCutPx, centerLine, mPaint);


                //创建源矩形
                Rect srcRect = new Rect();

                srcRect.left = 0;
                srcRect.right = getWidth();
                srcRect.top = 0;
                srcRect.bottom = audioInfoEntity.getFftImgBitmap().getHeight();
                //创建目标矩形
                Rect fftBitmapRect = new Rect();
                fftBitmapRect.left = (int) audioInfoEntity.getRectF().left;
                fftBitmapRect.right = fftBitmapRect.left + totleCutPx;
                // The bitmap is scaled into a band defaultHeight tall, centered vertically.
                fftBitmapRect.top = (getHeight() - defaultHeight) >> 1;
                fftBitmapRect.bottom = fftBitmapRect.top + defaultHeight;


                canvas.drawBitmap(audioInfoEntity.getFftImgBitmap(), null, fftBitmapRect, mPaint);


            }
        }
    }


    /**
     * Doubles the sample size until both decoded dimensions fit. For 2000x400 into 500x50 it tries
     * 2 and 4, then stops at 8, since 2000/8 = 250 and 400/8 = 50.
     */
    public int calculateInSampleSize(BitmapFactory.Options options,
                                     int reqWidth, int reqHeight) {
        // 原始图片的宽高
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            // 成倍增大inSampleSize，直到宽高都不大于目标尺寸
            while ((height / inSampleSize) > reqHeight
                    || (width / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }


    //获取音频的波形图
    private void getWaveMap(AudioInfoEntity wave) {


        try {


            Observable.create(new ObservableOnSubscribe<String>() {
                @Override
                public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                    // Runs on an io thread: the bundled track image is used for an empty path,
                    // otherwise SpecUtil decodes the file; path and bitmap are stored on the
                    // entity before emitting so the main thread can redraw.
                    int maxWidth = (int) (wave.getCutDuration() * oneSecondsPx);

                    String fftImgPath = TextUtils.isEmpty(wave.getFftImgPath()) ? "" : wave.getFftImgPath();

                    Bitmap bitmap = null;


                    //创建解析类
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    opts.inJustDecodeBounds = true;
                    BitmapFactory.decodeResource(getResources(), R.mipmap.aa_icon_track);
                    // 调用上面定义的方法计算inSampleSize值
                    int inSampleSize = calculateInSampleSize(opts, maxWidth, defaultHeight / 2);
                    opts.inJustDecodeBounds = false;
                    opts.inSampleSize = inSampleSize;
                    bitmap = fftImgPath.isEmpty() ? BitmapFactory.decodeResource(getResources(), R.mipmap.aa_icon_track) : SpecUtil.decodeFile(fftImgPath, opts);

                    wave.setFftImgPath(fftImgPath);
                    wave.setFftImgBitmap(bitmap);

                    emitter.onNext(fftImgPath);
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(String fftImgPath) {

                    // The redraw runs on the main thread, so drawFftImg picks up the new bitmap.
                    invalidate();


                }

                // Exceptions thrown inside subscribe arrive here and are ignored, so the clip
                // simply draws without a waveform; the outer catch only sees exceptions raised
                // while building the chain.
                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            });


        } catch (Exception e) {
            Log.d(TAG, "获取波形图错误--------" + e.toString());

            isLoadAudioWave = false;
        }

    }


    /**
     * Latest end time over all clips, or 0 for an empty lane.
     */
    public long getMaxEndTime() {

        //遍历本地的音频音轨，找到最大的结束时间
        long endTime = 0;

        if (audioInfoEntityList != null) {
            for (AudioInfoEntity audioInfoEntity : audioInfoEntityList) {
                if (audioInfoEntity.getEndTime() > endTime) {
                    endTime = audioInfoEntity.getEndTime();
                }
            }
            Log.d(TAG, "音乐轨上最大的结束时间为：" + endTime);
        }

        return endTime;
    }

    /**
     * Only disarms a pending long-press timer; flags set by the current gesture stay as they are.
     */
    public void cancelTouch() {

        cancelDownTime();
    }

    public void setEnableTouch(boolean isEnableTouch) {
        this.isEnableTouch = isEnableTouch;
    }
}
