/*
 * Builds a horizontally scrolling editing timeline. A CustomScaleHorizontalView wraps one
 * RelativeLayout that stacks a video track, an audio container, a time ruler and an effect track.
 * A fixed center line and an add-video button sit above it. Each scroll callback turns the scroll
 * offset into centerLineTime by dividing by ScaleUtils.oneSecondsPx and reports it through
 * BottomTrackListener. The video track is the observable that this view and the other tracks
 * register with. Two-finger gestures go to a ScaleGestureDetector, which rewrites the static
 * ScaleUtils.oneSecondsPx and rescales the video, ruler and audio tracks. Child track events are
 * forwarded to the single BottomTrackListener, which may be null.
 */
package com.selranor.bottomtrackviewlib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.selranor.bottomtrackviewlib.audio.AudioTrackContainerView;
import com.selranor.bottomtrackviewlib.effect.EffectTrackView;
import com.selranor.bottomtrackviewlib.entity.AudioInfoEntity;
import com.selranor.bottomtrackviewlib.entity.EffectTrackInfoEntity;
import com.selranor.bottomtrackviewlib.entity.VideoTrackInfoEntity;
import com.selranor.bottomtrackviewlib.entity.VideoTransitionInfo;
import com.selranor.bottomtrackviewlib.interfaces.AudioTrackContainerListener;
import com.selranor.bottomtrackviewlib.interfaces.EffectChangeListener;
import com.selranor.bottomtrackviewlib.interfaces.OnCustomScrollChangeListener;
import com.selranor.bottomtrackviewlib.interfaces.VideoTrackListener;
import com.selranor.bottomtrackviewlib.observer.CustomObserver;
import com.selranor.bottomtrackviewlib.timeline.TimeLineView;
import com.selranor.bottomtrackviewlib.utils.DensityUtil;
import com.selranor.bottomtrackviewlib.utils.NumsUtils;
import com.selranor.bottomtrackviewlib.utils.ScaleUtils;
import com.selranor.bottomtrackviewlib.video.CustomScaleHorizontalView;
import com.selranor.bottomtrackviewlib.video.VideoTrackParentView;

/**
 * Receives scroll callbacks from the horizontal scroller through OnCustomScrollChangeListener, and
 * width updates from the video track through CustomObserver.
 */
public class BottomTrackView extends RelativeLayout implements OnCustomScrollChangeListener, CustomObserver {

    private final String TAG = getClass().getName();

    private Context mContext;

    private CustomScaleHorizontalView customHorizontalView;

    private RelativeLayout trackParent;

    private VideoTrackParentView videoTrackView;

    /**
     * Pixel width last reported by the video track in notifyWidth; always set together with
     * maxEditWidth.
     */
    public int videoPxWidth;

    /**
     * Time under the fixed center line. Every scroll recomputes it as scroll offset divided by
     * ScaleUtils.oneSecondsPx, or sets it to the whole video duration at the right end.
     * addVideoWithTime also uses it as the insert position.
     */
    public long centerLineTime = 0;

    private TimeLineView timeLineView;

    /**
     * Last scroll offset; a negative offset is stored as 0.
     */
    private int scrollX = 0;

    /**
     * Set when a left scroll reaches maxEditWidth or beyond.
     */
    private boolean isScrollRightEnd = false;

    /**
     * Set when a right scroll lands on offset 0.
     */
    private boolean isScrollLeftEnd = false;

    private View centerLineView;

    private int screenWidth, halfScreenWidth;

    private int screenHeight;

    private BottomTrackListener bottomTrackListener;

    /**
     * Scroll offset treated as the right end. It is 0 until the first notifyWidth, so until then
     * every left scroll takes the right-end branch.
     */
    public int maxEditWidth; //最大宽度

    private long maxEditTime = 0; //最大毫秒数

    private boolean isVideoPlay = false;

    private ImageView coverImageView;

    private int videoTrackTopMargin;

    private int videoTrackHeight;

    private int parentHeight;

    private AudioTrackContainerView audioTrackContainerView;

    private EffectTrackView effectTrackView;

    /**
     * Accumulated pinch factor, kept within ScaleUtils.MIN_SCALE..MAX_SCALE and rounded by
     * NumsUtils.formatTwoDecimal; starts at 1.
     */
    private float scale = 1.0f;

    /**
     * Center-line time captured when a second finger goes down; setTrackScale scrolls so that this
     * time stays in place. -1 means no pinch anchor is held.
     */
    private long currentTimelineTime = -1;

    int downX;
    int downY = 0;
    /**
     * Stays true while the gesture has not moved beyond touch slop. On ACTION_UP it decides
     * whether edit states are closed.
     */
    private boolean isCheckClose = false;

    private float previousScaleFactor = 1;     //上次缩放系数

    private ScaleGestureDetector scaleGestureDetector;

    /**
     * Cleared during a pinch so that onTouchEvent declines events; set again in onScaleEnd.
     */
    private boolean isTouchEnable = true;

    private TrackModel.VideoTrackModel videoTrackModel; //当前轨道模式

    public TrackModel.VideoTrackModel getVideoTrackModel() {
        return videoTrackModel;
    }

    /**
     * Sets child visibility for each mode and then hands the mode to the video track. The argument
     * must not be null, because equals is called on it. Each simple mode hides the cover button.
     * Only the music mode shows the audio container. The transition, filter and crop modes also
     * hide the effect track.
     */
    public void setVideoTrackModel(TrackModel.VideoTrackModel videoTrackModel) {
        this.videoTrackModel = videoTrackModel;
        if(videoTrackModel.equals(TrackModel.VideoTrackModel.SIMPLE_AND_NO_AUDIO_TRACK)){
            /* 普通模式不带配乐*/
            hideAudioTrack();
            hideCover();
        }else if(videoTrackModel.equals(TrackModel.VideoTrackModel.SIMPLE_ONLY_VIDEO_AND_SUBTITLE)){
            /* 简洁模式-字幕*/
            showEffectTrack();
            hideAudioTrack();
            hideCover();
        } else if(videoTrackModel.equals(TrackModel.VideoTrackModel.SIMPLE_ONLY_VIDEO_AND_STICKER)){
            /* 简洁模式-贴纸*/
            showEffectTrack();
            hideAudioTrack();
            hideCover();
        } else if(videoTrackModel.equals(TrackModel.VideoTrackModel.SIMPLE_ONLY_VIDEO_AND_RECORD)){
            /* 简洁模式-画外音*/
            showEffectTrack();
            hideAudioTrack();
            hideCover();
        } else if(videoTrackModel.equals(TrackModel.VideoTrackModel.SIMPLE_ONLY_VIDEO_AND_TRANSITION)){
            /* 简洁模式-转场*/
            hideEffectTrack();
            hideAudioTrack();
            hideCover();
        } else if(videoTrackModel.equals(TrackModel.VideoTrackModel.SIMPLE_ONLY_VIDEO_AND_FILTER)){
            /* 简洁模式-滤镜*/
            hideEffectTrack();
            hideAudioTrack();
            hideCover();
        } else if(videoTrackModel.equals(TrackModel.VideoTrackModel.SIMPLE_ONLY_VIDEO_AND_MUSIC)){
            /* 简洁模式-配乐*/
            showEffectTrack();
            showAudioTrack();
            hideCover();
        } else if(videoTrackModel.equals(TrackModel.VideoTrackModel.NORMAL_VIDEO_ONLY_CROP)){
            /* 普通模式-单视频,可裁剪*/
            hideEffectTrack();
            hideAudioTrack();
            hideCover();
        } else if(videoTrackModel.equals(TrackModel.VideoTrackModel.SIMPLE_ONLY_VIDEO_AND_SUBTITLE_WITH_GIF)) {
            /* 简洁模式-字幕*/
            showEffectTrack();
            hideAudioTrack();
            hideCover();
        }else {
            //普通模式
            if(audioTrackContainerView!=null) {
                // Any other mode, NORMAL included, only re-shows the audio container; it does not
                // restore the effect track or the cover button hidden by an earlier mode.
                audioTrackContainerView.setVisibility(VISIBLE);
            }
        }
        // Runs after the visibility changes in every branch.
        videoTrackView.setVideoTrackModel(videoTrackModel);
    }

    /**
     * The show and hide helpers null-check their view. GONE also removes the view from layout, so
     * the views below it in the RelativeLayout keep their own margins and do not shift.
     */
    private void showAudioTrack() {
        if(audioTrackContainerView!=null){
            audioTrackContainerView.setVisibility(VISIBLE);
        }
    }

    private void showEffectTrack() {
        if(effectTrackView !=null){
            effectTrackView.setVisibility(VISIBLE);
        }
    }

    private void hideEffectTrack() {
        if(effectTrackView !=null){
            effectTrackView.setVisibility(GONE);
        }
    }

    private void hideAudioTrack() {
        if(audioTrackContainerView!=null){
            audioTrackContainerView.setVisibility(GONE);
        }
    }

    private void hideCover() {
        if(coverImageView!=null){
            coverImageView.setVisibility(GONE);
        }
    }

    public BottomTrackView(Context context) {
        this(context, null);
    }

    public BottomTrackView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * scaleGestureListener is a field initializer, so it has already run by this point and is
     * non-null when passed to the detector. init runs last because it needs mContext.
     */
    public BottomTrackView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        scaleGestureDetector = new ScaleGestureDetector(getContext(), scaleGestureListener);
        init();
    }

    /**
     * The order of steps here matters; see the notes on the individual calls.
     */
    private void init() {
        //默认普通模式
        videoTrackModel = TrackModel.VideoTrackModel.NORMAL;
        // Runs first because addEffectTrackView sizes the effect track from screenWidth.
        initScreenInfo();
        this.setBackgroundColor(Color.parseColor("#0E0E0E"));
        // Fixed vertical layout: the video track sits 94dp from the top and is 54dp tall, inside a
        // view forced to 210dp in onMeasure.
        videoTrackTopMargin = DensityUtil.dip2px(mContext,94);
        videoTrackHeight = DensityUtil.dip2px(mContext,54);
        parentHeight = DensityUtil.dip2px(mContext,210);
        customHorizontalView = new CustomScaleHorizontalView(mContext);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        customHorizontalView.setLayoutParams(params);
        addView(customHorizontalView);
        // This view receives the scroller's left and right scroll callbacks, which drive
        // centerLineTime.
        customHorizontalView.setOnCustomScrollChangeListener(this);

        trackParent = new RelativeLayout(mContext);
        // WRAP_CONTENT width lets the scrollable range follow the width of the track content.
        LayoutParams trackParentParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        trackParent.setLayoutParams(trackParentParams);
        customHorizontalView.addView(trackParent);

        // Created before the add* calls below, because each of them registers an observer on it or
        // reads from it.
        videoTrackView = new VideoTrackParentView(mContext);

        // Must run before addVideoTrackParent and the later add* calls, since their initConfig and
        // setOneSecondsPx calls read ScaleUtils.oneSecondsPx.
        ScaleUtils.init(getContext());

        // Children are added to trackParent in this order: video, audio, ruler, effect. Later ones
        // are drawn above earlier ones where they overlap.
        addVideoTrackParent();
        initAudioTrackContainer(0);
        addTimeLineView();
        addEffectTrackView();
        // Runs after videoTrackModel was set to NORMAL above, so the cover button is created here.
        addNewVideoIcon();
        // Added last and directly to this view, so it is drawn above the scroller and does not
        // move when content scrolls.
        addCenterLine();
    }

    /**
     * Draws a 1.5dp white line at the horizontal center. It is inset 25dp from the top and 20dp
     * from the bottom, so it spans the tracks but not the edges.
     */
    private void addCenterLine() {
        centerLineView = new View(mContext);
        centerLineView.setBackgroundColor(Color.parseColor("#ffffff"));
        LayoutParams centerParams = new LayoutParams(DensityUtil.dip2px(getContext(), 1.5f), LayoutParams.MATCH_PARENT);
        centerParams.topMargin = DensityUtil.dip2px(getContext(), 25);
        centerParams.bottomMargin = DensityUtil.dip2px(getContext(), 20);
        centerParams.addRule(CENTER_HORIZONTAL);
        centerLineView.setLayoutParams(centerParams);
        addView(centerLineView);
    }

    /**
     * 视频拖拽轨道
     */
    private void addVideoTrackParent() {
        // Places the video track at the fixed 94dp top margin with the 54dp height set in init.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, videoTrackHeight);
        params.topMargin = videoTrackTopMargin;
        videoTrackView.setLayoutParams(params);
        // Registers this view so that notifyWidth receives the video track's pixel width.
        videoTrackView.addObserver(BottomTrackView.this);
        videoTrackView.initConfig(ScaleUtils.oneSecondsPx);
        trackParent.addView(videoTrackView);
        // Forwards video track events to bottomTrackListener when one is set; with no listener
        // they are dropped.
        videoTrackView.setVideoTrackListener(new VideoTrackListener() {
            @Override
            public void videoAllDurationChanged(int index, long previousDuration, long newDuration) {

            }

            @Override
            public void videoDurationChanged(int index, long startTime, int speed, VideoTrackInfoEntity videoTrackInfoEntity) {
                if (bottomTrackListener != null) {
                    bottomTrackListener.videoDurationChanged(index, startTime, speed, videoTrackInfoEntity);
                }
            }

            @Override
            public void addTransitionClick(int prePosition, VideoTransitionInfo videoTransitionInfo) {
                //转场点击
                if (bottomTrackListener != null) {
                    bottomTrackListener.addTransition(prePosition, videoTransitionInfo);
                }
            }

            @Override
            public void addCoverClick() {
                //添加封面
                if (bottomTrackListener != null) {
                    bottomTrackListener.addCover();
                }
            }

            @Override
            public void haveVideoEdit(boolean b) {
                if (bottomTrackListener != null) {
                    bottomTrackListener.haveVideoEdit(b);
                }
            }

            @Override
            public void onVideoClick(int index, VideoTrackInfoEntity videoTrackInfoEntity) {
                //当前视频点击
                if (bottomTrackListener != null) {
                    bottomTrackListener.onVideoClick(index, videoTrackInfoEntity);
                }
            }

            @Override
            public void moveVideoCallBack(int fromPosition, int toPosition) {
                //移动视频后调用
                if (bottomTrackListener != null) {
                    bottomTrackListener.moveVideoCallBack(fromPosition, toPosition);
                }
            }
        });
        // Gives the video track a back-reference to this container.
        videoTrackView.setBottomTrackView(this);
    }

    public void setBottomTrackListener(BottomTrackListener bottomTrackListener) {
        this.bottomTrackListener = bottomTrackListener;
    }

    public boolean isVideoPlay() {
        return isVideoPlay;
    }

    /**
     * While true, scroll callbacks skip the audio container, and dispatchTouchEvent passes events
     * straight through without closing edit states or pinch handling.
     */
    public void setVideoPlay(boolean videoPlay) {
        isVideoPlay = videoPlay;
    }

    /**
     * The ruler is 15dp tall and has no top margin, so it sits at the top of trackParent. It
     * follows video track changes as an observer.
     */
    public void addTimeLineView() {
        timeLineView = new TimeLineView(mContext);
        LayoutParams timeLineParams = new LayoutParams(LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(mContext, 15));
        timeLineView.setLayoutParams(timeLineParams);
        trackParent.addView(timeLineView);
        timeLineView.setOneSecondsPx(ScaleUtils.oneSecondsPx);
        videoTrackView.addObserver(timeLineView);
    }

    public VideoTrackParentView getVideoTrackView() {
        return videoTrackView;
    }

    public AudioTrackContainerView getAudioTrackContainerView() {
        return audioTrackContainerView;
    }

    public TimeLineView getTimeLineView() {
        return timeLineView;
    }

    public EffectTrackView getEffectTrackView() {
        return effectTrackView;
    }

    /***
     * 添加视频
     *
     * @param videoUrl
     * @param videoDuration  视频时长
     * @param videoCropStart
     * @param videoCropEnd
     * @param speed          视频播放速度
     * @param isVideo        是否为视频
     */
    public void addVideoToTrack(String videoUrl, long videoDuration, long videoCropStart, long videoCropEnd, float speed, boolean isVideo) {
        videoTrackView.addVideoToTrack(videoUrl, videoDuration, videoCropStart, videoCropEnd, speed, isVideo);
    }

    @Deprecated
    public void addVideoWithTime(String fileName, long videoDuration, boolean isVideoEnd) {
        // Inserts at the current centerLineTime rather than at a caller-supplied time.
        videoTrackView.addVideoWithTime(fileName, videoDuration, centerLineTime, isVideoEnd);
    }

    /**
     * Width is maxEditWidth plus screenWidth. Because maxEditWidth is still 0 during init, the
     * initial width equals the screen width. The 15dp top margin places the 74dp effect band below
     * the ruler.
     */
    private void addEffectTrackView() {
        effectTrackView = new EffectTrackView(mContext);
        LayoutParams params = new LayoutParams(maxEditWidth + screenWidth, DensityUtil.dip2px(mContext, 74));
        params.topMargin = DensityUtil.dip2px(mContext, 15);
        effectTrackView.setLayoutParams(params);
        effectTrackView.initConfig(ScaleUtils.oneSecondsPx);
        trackParent.addView(effectTrackView);
        videoTrackView.addObserver(effectTrackView);
        // Forwards effect edits, clicks and trim changes to bottomTrackListener when set.
        effectTrackView.setEffectChangeListener(new EffectChangeListener() {
            @Override
            public void durationChanged(int type, EffectTrackInfoEntity infoEntity, long startTime, long endTime, long delayTime, long durationTime, long needCropDuration) {
                //效果时长发生变化
                if (bottomTrackListener != null) {
                    bottomTrackListener.durationChanged(type, infoEntity, startTime, endTime, delayTime, durationTime, needCropDuration);
                }
            }

            @Override
            public void clickEditEffect(EffectTrackInfoEntity entity) {
                //点击当前效果编辑
                if (bottomTrackListener != null) {
                    bottomTrackListener.clickEditEffect(entity);
                }
            }

            @Override
            public void haveEffectEdit(boolean b) {
                //当前是否处于编辑状态
                if (bottomTrackListener != null) {
                    bottomTrackListener.haveEffectEdit(b);
                }
            }

            @Override
            public void effectTrimInChanged(int type, long lastCropTime, long cropTime, EffectTrackInfoEntity effectTrackInfoEntity) {
                //当前trimin时长发生变化
                if (bottomTrackListener != null) {
                    bottomTrackListener.effectTrimInChanged(type, lastCropTime, cropTime, effectTrackInfoEntity);
                }
            }
        });

    }

    /**
     * Top margin = 94dp + 54dp + 7dp, placing the audio container 7dp below the video track. init
     * passes 0 as the starting total duration.
     */
    private void initAudioTrackContainer(long totalDuration) {
        audioTrackContainerView = new AudioTrackContainerView(mContext);
        LayoutParams audioParams = new LayoutParams(LayoutParams.WRAP_CONTENT, audioTrackContainerView.defaultHeight);
        audioParams.topMargin = videoTrackTopMargin + videoTrackHeight + DensityUtil.dip2px(mContext, 7);
        audioTrackContainerView.setLayoutParams(audioParams);
        trackParent.addView(audioTrackContainerView);
        audioTrackContainerView.initConfig(ScaleUtils.oneSecondsPx, totalDuration);
        videoTrackView.addObserver(audioTrackContainerView);
        // Forwards audio events. audioDurationChanged passes start, end, trim-in and trim-out on
        // to the listener in that order.
        audioTrackContainerView.setAudioTrackListener(new AudioTrackContainerListener() {
            @Override
            public void clickAddMusic() {
                //点击添加音乐
                if (bottomTrackListener != null) {
                    bottomTrackListener.clickAddMusic();
                }
            }

            @Override
            public void audioDurationChanged(AudioInfoEntity videoTrackInfoEntity, long startTime, long endTime, long trimInDuration, long trimOutDuration) {
                //音频片段时长发生变化
                if (bottomTrackListener != null) {
                    bottomTrackListener.audioDurationChanged(videoTrackInfoEntity, startTime, endTime, trimInDuration, trimOutDuration);
                }
            }

            @Override
            public void onInsertTimeChanged(AudioInfoEntity audioInfoEntity, long startTime, long endTime) {
                //音频插入时间发生变化
                if (bottomTrackListener != null) {
                    bottomTrackListener.onInsertTimeChanged(audioInfoEntity, startTime, endTime);
                }
            }

            @Override
            public void haveAudioEdit(boolean b) {
                //当前音频片段是否处于编辑状体
                if (bottomTrackListener != null) {
                    bottomTrackListener.haveAudioEdit(b);
                }
            }
        });
    }

    /***
     * 添加效果
     *
     * @param effectTrackInfoEntity
     */
    public void addEffectTrack(EffectTrackInfoEntity effectTrackInfoEntity) {
        long videoDuration = videoTrackView.getVideoDuration();
        long needCropDuration = videoDuration - effectTrackInfoEntity.getInsertTime();
        if (needCropDuration <= 0) {
            Toast.makeText(mContext, "当前位置不允许插入", Toast.LENGTH_SHORT).show();
            return;
        }
        effectTrackView.addEffectTrack(effectTrackInfoEntity);
    }

    /**
     * Creates the add-video button only in NORMAL mode. init calls it right after setting NORMAL;
     * a later call made in another mode returns without doing anything.
     */
    public void addNewVideoIcon() {
        if(!videoTrackModel.equals(TrackModel.VideoTrackModel.NORMAL)){
            return;
        }
        coverImageView = new ImageView(mContext);
        LayoutParams params = new LayoutParams(DensityUtil.dip2px(mContext, 32), DensityUtil.dip2px(mContext, 32));
        // Vertically centers the 32dp icon on the 54dp video track: 94 + (54 - 32) / 2 = 105dp,
        // with integer division on the pixel values.
        params.topMargin = videoTrackTopMargin + (videoTrackHeight - DensityUtil.dip2px(mContext, 32)) / 2;
        params.rightMargin = DensityUtil.dip2px(mContext, 11);
        // Added to this view rather than the scroller, so it stays 11dp from the right edge while
        // tracks scroll.
        params.addRule(ALIGN_PARENT_END);
        coverImageView.setLayoutParams(params);
        coverImageView.setImageResource(R.mipmap.aa_icon_add_video);
        addView(coverImageView);
        coverImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bottomTrackListener != null) {
                    bottomTrackListener.onAddVideoClick();
                }
            }
        });
    }

    /**
     * Reads the default display size once. screenWidth sizes the effect track, and halfScreenWidth
     * is half of it rounded down.
     */
    private void initScreenInfo() {
        // 获取屏幕信息
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point outSize = new Point();
        display.getSize(outSize);
        screenWidth = outSize.x;
        screenHeight = outSize.y;

        halfScreenWidth = screenWidth / 2;
    }

    /**
     * Both smooth-scroll helpers only forward to the scroller.
     */
    public void smoothScrollTo(int x, int y) {
        if (customHorizontalView != null) {
            customHorizontalView.smoothScrollTo(x, y);
        }
    }

    public void smoothScrollBy(int x, int y) {
        if (customHorizontalView != null) {
            customHorizontalView.smoothScrollBy(x, y);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(widthMeasureSpec, parentHeight);
    }

    @Override
    public void onLeftScroll(int scrollX, int oldScrollX) {
        this.scrollX = scrollX;
        if (scrollX < 0) {
            this.scrollX = 0;
        }
        if (this.scrollX >= maxEditWidth) {
            isScrollRightEnd = true;
            centerLineTime = videoTrackView.getVideoDuration();
        } else {
            isScrollRightEnd = false;
            centerLineTime = (long) ((double) this.scrollX / ScaleUtils.oneSecondsPx);
        }
        if (bottomTrackListener != null) {
            bottomTrackListener.onCurrentCenterTimePosition(centerLineTime);
        }

        /**
         * 当编辑轨道或播放的时候不调用音频更新的方法
         */
        if (videoTrackView.isEdit() || effectTrackView.isEdit() || isVideoPlay) {
            return;
        }
        if (audioTrackContainerView != null) {
            // The audio container is given the fresh centerLineTime before leftInScroll runs. It
            // receives the callback's own scrollX argument, not the clamped field.
            audioTrackContainerView.centerLineTime = centerLineTime;
            audioTrackContainerView.leftInScroll(scrollX, oldScrollX);
        }
    }

    @Override
    public void onRightScroll(int scrollX, int oldScrollX) {
        this.scrollX = scrollX;
        if (scrollX < 0) {
            this.scrollX = 0;
        }
        if (maxEditWidth - this.scrollX < maxEditWidth) {
            isScrollLeftEnd = false;
            centerLineTime = (long) ((double) this.scrollX / ScaleUtils.oneSecondsPx);
        } else {
            isScrollLeftEnd = true;
            centerLineTime = 0;
        }
        if (bottomTrackListener != null) {
            bottomTrackListener.onCurrentCenterTimePosition(centerLineTime);
        }
        if (videoTrackView.isEdit() || effectTrackView.isEdit() || isVideoPlay) {
            return;
        }
        if (audioTrackContainerView != null) {
            audioTrackContainerView.centerLineTime = centerLineTime;
            audioTrackContainerView.rightInScroll(scrollX, oldScrollX);
        }
    }

    @Override
    public void notifyWidth(int videoTrackWidth, long videoTrackWidthMaxTime) {
        videoPxWidth = videoTrackWidth;
        maxEditWidth = videoTrackWidth;
    }

    /**
     * The cover and transition methods below forward to the video track; setTransition takes
     * either an image path or a Bitmap.
     */
    public void addCover(boolean isAdd, String coverPath) {
        videoTrackView.addCover(isAdd, coverPath);
    }

    public void setTransition(int preIndex, String path) {
        videoTrackView.addTransition(preIndex, path);
    }

    public void setTransition(int preIndex, Bitmap bitmap) {
        videoTrackView.addTransition(preIndex, bitmap);
    }

    /**
     * Callbacks for the host screen. Apart from onAddVideoClick, onCurrentCenterTimePosition and
     * onPlayingTouchTrack, which this view raises itself, each one is relayed from a child track
     * listener. videoDurationChanged receives the clip speed in its third argument.
     */
    public interface BottomTrackListener {
        void videoDurationChanged(int number, long time, int type, VideoTrackInfoEntity videoInfoEntity);

        void onAddVideoClick();

        void clickAddMusic();

        void audioDurationChanged(AudioInfoEntity audioTrackInfo, long trimIn, long trimOut, long startTime, long totalDuration);

        void onInsertTimeChanged(AudioInfoEntity audioTrackInfo, long previous, long current);

        void addTransition(int number, VideoTransitionInfo videoTransitionInfo);

        void addCover();

        void haveAudioEdit(boolean b);

        void haveVideoEdit(boolean b);

        void haveEffectEdit(boolean b);

        void onCurrentCenterTimePosition(long absCenterLineTime);

        void onPlayingTouchTrack();

        void durationChanged(int type, EffectTrackInfoEntity infoEntity, long startTime, long endTime, long delayTime, long durationTime, long needCropDuration);

        void clickEditEffect(EffectTrackInfoEntity entity);

        void effectTrimInChanged(int type, long lastCropTime, long cropTime, EffectTrackInfoEntity effectTrackInfoEntity);

        void moveVideoCallBack(int fromPosition, int toPosition);

        void onVideoClick(int index, VideoTrackInfoEntity videoTrackInfoEntity);
    }

    /**
     * Pinch zoom handler. Its state lives in scale, previousScaleFactor and the static ScaleUtils
     * fields, so every view that reads ScaleUtils sees the new zoom.
     */
    private ScaleGestureDetector.SimpleOnScaleGestureListener scaleGestureListener = new ScaleGestureDetector.SimpleOnScaleGestureListener() {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            setAllViewEnable(false);
            // Resetting to 1 just before the division makes each call multiply scale by the
            // detector's current factor.
            previousScaleFactor = 1;
            isTouchEnable = false;
            videoTrackView.setScaleRunning(true);
            // For example, scale 2.0 with a detector factor of 1.1 gives 2.2, which is then
            // clamped, rounded and mapped to LEVEL_1.
            scale = scale * detector.getScaleFactor() / previousScaleFactor;
            previousScaleFactor = detector.getScaleFactor();
            if (scale < ScaleUtils.MIN_SCALE) {
                scale = ScaleUtils.MIN_SCALE;
            }
            if (scale > ScaleUtils.MAX_SCALE) {
                scale = ScaleUtils.MAX_SCALE;
            }
            scale = NumsUtils.formatTwoDecimal(scale);
            ScaleUtils.scaleValue = scale;
            // Buckets: [1,2) LEVEL_0, [2,4) LEVEL_1, [4,8) LEVEL_2, [8,10) LEVEL_3, [10,14)
            // LEVEL_4, [14,18) LEVEL_5, [18,24] LEVEL_6. A scale outside all of them leaves
            // currentLevel unchanged.
            if (scale >= 1 && scale < 2) {
                ScaleUtils.currentLevel = ScaleUtils.LEVEL_0;
            } else if (scale >= 2 && scale < 4) {
                ScaleUtils.currentLevel = ScaleUtils.LEVEL_1;
            } else if (scale >= 4 && scale < 8) {
                ScaleUtils.currentLevel = ScaleUtils.LEVEL_2;
            } else if (scale >= 8 && scale < 10) {
                ScaleUtils.currentLevel = ScaleUtils.LEVEL_3;
            } else if (scale >= 10 && scale < 14) {
                ScaleUtils.currentLevel = ScaleUtils.LEVEL_4;
            } else if (scale >= 14 && scale < 18) {
                ScaleUtils.currentLevel = ScaleUtils.LEVEL_5;
            } else if (scale >= 18 && scale <= 24) {
                ScaleUtils.currentLevel = ScaleUtils.LEVEL_6;
            }
            setTrackScale(scale);
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            isTouchEnable = false;
            setAllViewEnable(false);
            return super.onScaleBegin(detector);
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            previousScaleFactor = 1;
            isTouchEnable = true;
            setAllViewEnable(true);
            super.onScaleEnd(detector);
        }
    };

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // During playback only the listener notice is sent, and the event goes to the children
        // unchanged.
        if (isVideoPlay) {
            if (bottomTrackListener != null) {
                bottomTrackListener.onPlayingTouchTrack();
            }
            return super.dispatchTouchEvent(ev);
        }
        // Masking off the pointer index lets ACTION_POINTER_DOWN and ACTION_POINTER_UP match for
        // any finger.
        int action = ev.getAction() & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_DOWN) {
            downY = (int) ev.getY();
            downX = (int) ev.getX();
            isCheckClose = true;
        } else if (action == MotionEvent.ACTION_POINTER_DOWN) {
            // Captured only when no anchor is held, so a third finger does not move the anchor
            // mid-pinch.
            if (currentTimelineTime == -1) {
                currentTimelineTime = centerLineTime;
            }
            setAllViewEnable(false);
            // Cancels any drag a track began with the first finger before the pinch takes over.
            cancelAllTouch();
        } else if (action == MotionEvent.ACTION_POINTER_UP) {
            // A pointer count of 2 at POINTER_UP means one finger is left. Touch is restored and
            // the anchor is reset, so the next pinch captures a fresh time.
            if (ev.getPointerCount() == 2) {
                setAllViewEnable(true);
                videoTrackView.setScaleRunning(false);
                currentTimelineTime = -1;
            }
        } else if (action == MotionEvent.ACTION_MOVE) {
            // Distances are measured from the ACTION_DOWN point, not from the previous move, so a
            // drag that returns near its start counts as a tap again.
            float disX = ev.getX() - downX;
            float disY = ev.getY() - downY;
            Boolean result = checkTouchIsClick(disX, disY);
            if (result) {
                isCheckClose = true;
            } else {
                isCheckClose = false;
            }
        } else if (action == MotionEvent.ACTION_UP) {
            if (isCheckClose) {
                // A tap closes edit mode on each track other than the one touched. The effect band
                // (15dp top margin, 74dp tall) is tested first, then the video track (94dp to
                // 148dp), then the audio container (from 155dp). A tap outside all three closes
                // all of them.
                if (downY >= effectTrackView.getTop() && downY < effectTrackView.getBottom()) {
                    audioTrackContainerView.closeEditStatus();
                    videoTrackView.closeEditStatus();
                } else if (downY >= videoTrackView.getTop() && downY < videoTrackView.getBottom()) {
                    audioTrackContainerView.closeEditStatus();
                    effectTrackView.closeEditStatus();
                } else if (downY >= audioTrackContainerView.getTop() && downY < audioTrackContainerView.getBottom()) {
                    effectTrackView.closeEditStatus();
                    videoTrackView.closeEditStatus();
                } else {
                    closeAll();
                }
            }
        }

        // With several pointers, and unless ScaleUtils.isTriggerSingleFingerTouch is set, the
        // event is consumed here and never reaches the tracks. The detector is fed only when
        // ScaleUtils.isSupportScale is true.
        if (ev.getPointerCount() > 1 && !ScaleUtils.isTriggerSingleFingerTouch) {
            if (ScaleUtils.isSupportScale) {
                setAllViewEnable(false);
                scaleGestureDetector.onTouchEvent(ev);
            }
            return true;
        } else {
            // Single-finger events re-enable track touch on every dispatch and then follow normal
            // dispatch.
            setAllViewEnable(true);
            return super.dispatchTouchEvent(ev);
        }
    }

    /**
     * Unlike closeAllEditStatus, these helpers call each track without null checks; they rely on
     * init having created all three.
     */
    private void closeAll() {
        audioTrackContainerView.closeEditStatus();
        videoTrackView.closeEditStatus();
        effectTrackView.closeEditStatus();
    }

    private void cancelAllTouch() {
        videoTrackView.cancelTouch();
        effectTrackView.cancelTouch();
        audioTrackContainerView.cancelTouch();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isTouchEnable) {
            return false;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * For example, if DEFAULT_ONE_PX_SECONDS were 10, scale 2.2 would give 22 before rounding and
     * clamping to the min and max bounds.
     */
    private void setTrackScale(float scale) {
        ScaleUtils.oneSecondsPx = ScaleUtils.DEFAULT_ONE_PX_SECONDS * scale;
        ScaleUtils.oneSecondsPx = NumsUtils.formatTwoDecimal(ScaleUtils.oneSecondsPx);
        if (ScaleUtils.oneSecondsPx > ScaleUtils.maxOnePxSeconds) {
            ScaleUtils.oneSecondsPx = ScaleUtils.maxOnePxSeconds;
        }
        if (ScaleUtils.oneSecondsPx < ScaleUtils.minOnePxSeconds) {
            ScaleUtils.oneSecondsPx = ScaleUtils.minOnePxSeconds;
        }
        // Only the video track receives the anchor time, so it can rebuild its content around that
        // point.
        videoTrackView.setTrackScale(currentTimelineTime, scale, ScaleUtils.oneSecondsPx);
        timeLineView.setTrackScale(scale, ScaleUtils.oneSecondsPx);
        audioTrackContainerView.setTrackScale(scale, ScaleUtils.oneSecondsPx);
        // Scrolls so that the anchored time, multiplied by the new per-second width, lands back
        // under the center line. This inverts the scrollX / oneSecondsPx rule from the scroll
        // callbacks. The value is read after timeLineView.setTrackScale has been given the new
        // width.
        int i = (int) (timeLineView.oneSecondsPx * currentTimelineTime);
        customHorizontalView.smoothScrollTo(i, 0);
    }

    /**
     * Changes the touch enable flag on all three tracks at once.
     */
    private void setAllViewEnable(boolean enable) {
        videoTrackView.setEnableTouch(enable);
        audioTrackContainerView.setEnableTouch(enable);
        effectTrackView.setEnableTouch(enable);
    }

    /**
     * Deletes from the first track found in edit mode, checked in the order audio, effect, video;
     * at most one deletion happens per call.
     */
    public void delete() {
        if (audioTrackContainerView.isEdit()) {
            audioTrackContainerView.deleteEditAudio();
        } else if (effectTrackView.isEdit()) {
            effectTrackView.deleteEffect();
        } else if (videoTrackView.isEdit()) {
            videoTrackView.deleteVideo();
        }
    }

    public void deleteCover() {
        videoTrackView.deleteCover();
    }

    /**
     * 判断滑动距离是否小于最小的滑动距离，如果滑动的距离小于最小滑动的距离，那么就是点击事件，如果大于最小滑动的距离就是滑动事件
     */
    public Boolean checkTouchIsClick(float disX, float disY) {
        if (Math.abs(disX) > ViewConfiguration.get(getContext()).getScaledTouchSlop()
                || Math.abs(disY) > ViewConfiguration.get(getContext())
                .getScaledTouchSlop()) {
            //大于最小滑动距离，判断不是点击事件
            return false;
        }
        return true;
    }

    /**
     * Each call moves the scroll position 4px left while it is still right of endx. Repeated calls
     * step toward endx and then stop.
     */
    public void scrollToDelX(int px, int duration, int endx) {
        if (customHorizontalView == null) {
            return;
        }
        if (customHorizontalView.getScrollX() > endx) {
            customHorizontalView.smoothScrollTo(customHorizontalView.getScrollX() - 4, duration);
        }
    }

    /**
     * Mirror of scrollToDelX: it steps 4px right while the scroll position is still left of endx.
     */
    public void scrollToAddX(int px, int duration, int endx) {
        if (customHorizontalView == null) {
            return;
        }
        if (customHorizontalView.getScrollX() < endx) {
            customHorizontalView.smoothScrollTo(customHorizontalView.getScrollX() + 4, duration);
        }
    }

    /**
     * Null-checked version of closeAll, safe to call from outside at any time after construction.
     */
    public void closeAllEditStatus() {
        if (effectTrackView != null) {
            effectTrackView.closeEditStatus();
        }
        if (videoTrackView != null) {
            videoTrackView.closeEditStatus();
        }
        if (audioTrackContainerView != null) {
            audioTrackContainerView.closeEditStatus();
        }
    }
}
