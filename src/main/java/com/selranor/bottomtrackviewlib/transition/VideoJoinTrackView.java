/*
 * Draws a horizontal track of clip tiles and turns touches on them into listener calls. Each tile
 * is a cropped preview with a photo-or-video flag, its duration and a delete badge, and each gap
 * between neighbouring tiles holds a transition button. addVideoToTrack appends an entity, widens
 * the view through its layout params, and loads the preview on an io thread that later posts a
 * redraw. onDraw lays out every tile rect from its list index, and the hit tests read those rects,
 * so they see positions from the last draw. Holding a tile for 1.2 s enters drag mode, where moves
 * shift the tile and swap list entries as it passes a neighbour's centre; lifting reports the
 * start and end index through onSwapChanged.
 */
package com.selranor.bottomtrackviewlib.transition;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.selranor.bottomtrackviewlib.CustomHorizontalView;
import com.selranor.bottomtrackviewlib.R;
import com.selranor.bottomtrackviewlib.utils.DensityUtil;
import com.selranor.bottomtrackviewlib.utils.NumsUtils;
import com.selranor.bottomtrackviewlib.utils.SpecUtil;
import com.blankj.utilcode.util.LogUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 多个视频拼接时的视频选择轨道
 */
public class VideoJoinTrackView extends RelativeLayout implements VideoJoinTrackAction {
    /**
     * Pixel width of the default display, read once in initView; the drag code compares raw touch
     * X with it to scroll the parent within 120 px of either screen edge.
     */
    public int screenWidth;

    /**
     * 视频宽高
     */
    private int itemWidth, itemHeight;
    /**
     * 父View总高度
     */
    private int parentHeight;
    /**
     * 视频与视频之间的间隔
     */
    private int itemLeftMargin;
    /**
     * 父View左边距
     */
    private int parentMargin;

    /**
     * Decode and crop target, twice the tile size (150 × 100 dp), so previews keep the 3:2 tile
     * aspect with spare resolution.
     */
    private int frameHeight;
    private int frameWidth;
    /**
     * Full track width in px, set by refreshInfo; it stays 0 until a clip is first added or
     * removed, and onMeasure checks for that.
     */
    private int parentWidth;
    /**
     * One Paint draws the bitmaps, the duration text and the transition button's rounded square,
     * and its colour is kept white.
     */
    private Paint mPaint;

    /**
     * downX moves to each applied drag position so dragMoved gets per-step deltas, while downY
     * stays at the press point for the whole gesture.
     */
    private float downX, downY;

    /**
     * 源Video数据
     */
    private List<VideoJoinEntity> videoJoinEntityList;

    private RectF dragCurrentRectF;
    /**
     * True from the long-press timer firing until ACTION_UP on a tile or ACTION_CANCEL; while it
     * holds, onDraw switches to drawDragData.
     */
    private boolean isDragMoveStatus = false;
    /**
     * Records which target the gesture started on; ACTION_DOWN sets at most one, and a move past
     * touch slop outside drag mode clears all three.
     */
    private boolean isTouchContent = false, isTouchDelete = false, isTouchTransition = false;
    /**
     * currentDragPosition is the dragged tile's list index and changes on each swap;
     * oldMovePosition keeps the index it was pressed at, and both are reported on release.
     */
    private int currentDragPosition = -1, oldMovePosition = -1, currentDragTargetPosition = -1;

    /**
     * Handle of the pending long-press timer, kept so cancelCountDown can drop it.
     */
    private Disposable disposable;

    /**
     * Entity raised and moved during a drag, picked from currentDragPosition when the timer fires.
     */
    private VideoJoinEntity currentDragVideoEntity;

    /**
     * Scrolling parent cached in onLayout; null when the parent is another type, and edge
     * scrolling then does nothing while the tile still moves.
     */
    private CustomHorizontalView customHorizontalView;

    private Bitmap deleteIcon;
    /**
     * 14 dp side shared by the photo/video flag and the delete badge.
     */
    private int flagImgWidth;
    private Bitmap imageFlagIcon;
    private Bitmap videoFlagIcon;
    private Bitmap addTransitionIcon;
    /**
     * Side of the square transition button, 20 dp, twice the 10 dp gap it is centred on.
     */
    private int transitionIconWidth;

    private String TAG = this.getClass().getName();

    private Bitmap transitionImg;

    private VideoJoinTrackListener videoJoinTrackListener;

    /**
     * Inset of a transition thumbnail inside its white rounded button.
     */
    private int miniIconMargin;

    private Context mContext;

    public VideoJoinTrackView(Context context) {
        this(context, null);
    }

    public VideoJoinTrackView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoJoinTrackView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;

        initView();
    }

    /**
     * Converts every size from dp or sp to px once and decodes the icon bitmaps; the constructor
     * runs this, so all sizes exist before any measure, draw or touch.
     */
    private void initView() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        screenWidth = point.x;

        setBackgroundColor(Color.parseColor("#0E0E0E"));
        itemWidth = DensityUtil.dip2px(mContext, 75);
        itemHeight = DensityUtil.dip2px(mContext, 50);
        // Previews are decoded and cropped at double the tile size, and cropBitmap takes its
        // aspect ratio from this pair.
        frameWidth = itemWidth * 2;
        frameHeight = itemHeight * 2;
        parentHeight = DensityUtil.dip2px(mContext, 110);
        itemLeftMargin = DensityUtil.dip2px(mContext, 10);
        parentMargin = DensityUtil.dip2px(mContext, 20);
        miniIconMargin = DensityUtil.dip2px(mContext,4);

        videoJoinEntityList = new ArrayList<>();

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.WHITE);
        mPaint.setTextSize(DensityUtil.sp2px(mContext, 10));

        transitionIconWidth = DensityUtil.dip2px(mContext, 20);
        flagImgWidth = DensityUtil.dip2px(mContext, 14);
        deleteIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.aa_icon_video_delete);
        addTransitionIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.aa_icon_add_transitions);
        imageFlagIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.aa_icon_photo_video);
        videoFlagIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.aa_icon_video_flag);
        transitionImg = BitmapFactory.decodeResource(getResources(), R.mipmap.aa_icon_flash_black);

        dragCurrentRectF = new RectF();
    }

    public void setVideoJoinTrackListener(VideoJoinTrackListener videoJoinTrackListener) {
        this.videoJoinTrackListener = videoJoinTrackListener;
    }

    /**
     * Drag mode draws only the tiles, with the dragged one raised, and hides the transition
     * buttons; an exception while drawing is printed and the rest of that frame is skipped.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        try {
            if (isDragMoveStatus) {
                drawDragData(canvas);
            } else {
                drawNormalData(canvas);
                drawTransitionIcon(canvas);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 默认显示所有数据的方案
     *
     * @param canvas
     */
    private void drawNormalData(Canvas canvas) {
        int left, top, bottom;
        // Tiles are centred vertically in the 110 dp track: (110 - 50) / 2 = 30 dp from the top.
        top = (parentHeight - itemHeight) / 2;
        bottom = top + itemHeight;

        for (int i = 0; i < videoJoinEntityList.size(); i++) {
            VideoJoinEntity videoJoinEntity = videoJoinEntityList.get(i);
            // Tile i starts at parentMargin plus i tile widths and i gaps; in dp, i = 2 gives 20 +
            // 2 × 75 + 2 × 10 = 190. The rect written here is what the touch hit tests read later.
            left = parentMargin + i * itemWidth + itemLeftMargin * i;
            videoJoinEntity.getPositionRectF().left = left;
            videoJoinEntity.getPositionRectF().right = left + itemWidth;
            videoJoinEntity.getPositionRectF().top = top;
            videoJoinEntity.getPositionRectF().bottom = bottom;
            if (videoJoinEntity.getPreviewBitmap() != null && !videoJoinEntity.getPreviewBitmap().isRecycled())
                canvas.drawBitmap(videoJoinEntity.getPreviewBitmap(), null, videoJoinEntity.getPositionRectF(), mPaint);

            // The flag icon sits 4 dp in from the tile's left edge and 3 dp up from its bottom.
            RectF flagRectf = new RectF();
            flagRectf.left = videoJoinEntity.getPositionRectF().left + DensityUtil.dip2px(mContext, 4);
            flagRectf.right = flagRectf.left + flagImgWidth;
            flagRectf.bottom = videoJoinEntity.getPositionRectF().bottom - DensityUtil.dip2px(mContext, 3);
            flagRectf.top = flagRectf.bottom - flagImgWidth;

            if (videoJoinEntity.isImage()) {
                if (imageFlagIcon != null && !imageFlagIcon.isRecycled())
                    canvas.drawBitmap(imageFlagIcon, null, flagRectf, mPaint);
            } else {
                if (videoFlagIcon != null && !videoFlagIcon.isRecycled())
                    canvas.drawBitmap(videoFlagIcon, null, flagRectf, mPaint);
            }

            //拿出Paint对象中字体类里面的FontMetrics对象  
            Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
            //实际要打印文字高度  
            float printHeight = fontMetrics.bottom - fontMetrics.top;
            //Baseline相对文字区域垂直中心的偏移
            float baseLine = printHeight / 2 - fontMetrics.bottom;
            // The centre-to-baseline offset plus half the icon height, added to the icon top, puts
            // the text's vertical centre on the flag's centre line.
            float heigtInRowTimes = baseLine + flagImgWidth / 2f;

            // Duration is stored in milliseconds; dividing by 1000d gives seconds as a double for
            // NumsUtils.formatTwoDecimal, and the text is drawn 4 dp right of the flag.
            canvas.drawText("" + NumsUtils.formatTwoDecimal(videoJoinEntity.getDuration() / 1000d), flagRectf.right + DensityUtil.dip2px(mContext, 4), heigtInRowTimes + flagRectf.top, mPaint);

            //绘制删除按钮
            videoJoinEntity.getDeleteRectF().left = videoJoinEntity.getPositionRectF().right - (flagImgWidth >> 1);
            // With the left edge set above, the badge is a 14 dp square centred on the tile's
            // top-right corner, reaching 7 dp outside on each axis. Only that outer part can start
            // a delete, because checkIsTouchContent is tried first and claims the quarter inside
            // the tile.
            videoJoinEntity.getDeleteRectF().right = videoJoinEntity.getDeleteRectF().left + flagImgWidth;
            videoJoinEntity.getDeleteRectF().top = videoJoinEntity.getPositionRectF().top - (flagImgWidth >> 1);
            videoJoinEntity.getDeleteRectF().bottom = videoJoinEntity.getDeleteRectF().top + flagImgWidth;
            if (deleteIcon != null && !deleteIcon.isRecycled())
                canvas.drawBitmap(deleteIcon, null, videoJoinEntity.getDeleteRectF(), mPaint);
        }
    }

    /**
     * Caches the parent only if it is a CustomHorizontalView, which dragging scrolls near the
     * screen edges.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (getParent() != null) {
            if (getParent() instanceof CustomHorizontalView) {
                customHorizontalView = (CustomHorizontalView) getParent();
            }
        }
    }


    /**
     * 处理拖拽中的拖动功能
     *
     * @param canvas
     */
    private void drawDragData(Canvas canvas) {
        // The other tiles are laid out by their current list index, so after swaps reorder the
        // list they move into their new slots on the next frame.
        int left, top, bottom;
        top = (parentHeight - itemHeight) / 2;
        bottom = top + itemHeight;
        if (currentDragVideoEntity != null) {
            for (int i = 0; i < videoJoinEntityList.size(); i++) {
                VideoJoinEntity videoJoinEntity = videoJoinEntityList.get(i);

                //当前不是拖动的，其他均正常绘制
                if (!videoJoinEntity.equals(currentDragVideoEntity)) {
                    left = parentMargin + i * itemWidth + itemLeftMargin * i;
                    videoJoinEntity.getPositionRectF().left = left;
                    videoJoinEntity.getPositionRectF().right = left + itemWidth;
                    videoJoinEntity.getPositionRectF().top = top;
                    videoJoinEntity.getPositionRectF().bottom = bottom;
                    if (videoJoinEntity.getPreviewBitmap() != null)
                        canvas.drawBitmap(videoJoinEntity.getPreviewBitmap(), null, videoJoinEntity.getPositionRectF(), mPaint);

                    drawTextAndOther(canvas, new RectF(), videoJoinEntity.getDeleteRectF(), videoJoinEntity);
                }
            }

            // The dragged tile keeps the horizontal rect dragMoved set, is lifted 15 dp and is
            // drawn last so it sits on top. Its top and bottom are rebuilt from the base row every
            // frame, so the lift never accumulates.
            VideoJoinEntity moveVideoEntity = currentDragVideoEntity;
            moveVideoEntity.getPositionRectF().top = top - DensityUtil.dip2px(mContext, 15);
            moveVideoEntity.getPositionRectF().bottom = bottom - DensityUtil.dip2px(mContext, 15);

            if (moveVideoEntity.getPreviewBitmap() != null)
                canvas.drawBitmap(moveVideoEntity.getPreviewBitmap(), null, moveVideoEntity.getPositionRectF(), mPaint);

            drawTextAndOther(canvas, new RectF(), moveVideoEntity.getDeleteRectF(), moveVideoEntity);
        }
    }

    /**
     * Uses the same flag, duration and delete-badge layout as drawNormalData, without null or
     * recycled checks on the icons; the badge rect follows the tile rect every frame, including
     * while it is dragged.
     */
    private void drawTextAndOther(Canvas canvas, RectF flagRectf, RectF deleteRect, VideoJoinEntity videoJoinEntity) {
        flagRectf.left = videoJoinEntity.getPositionRectF().left + DensityUtil.dip2px(mContext, 4);
        flagRectf.right = flagRectf.left + flagImgWidth;
        flagRectf.bottom = videoJoinEntity.getPositionRectF().bottom - DensityUtil.dip2px(mContext, 3);
        flagRectf.top = flagRectf.bottom - flagImgWidth;

        if (videoJoinEntity.isImage()) {
            canvas.drawBitmap(imageFlagIcon, null, flagRectf, mPaint);
        } else {
            canvas.drawBitmap(videoFlagIcon, null, flagRectf, mPaint);
        }

        //拿出Paint对象中字体类里面的FontMetrics对象
        Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
        //实际要打印文字高度
        float printHeight = fontMetrics.bottom - fontMetrics.top;
        //Baseline相对文字区域垂直中心的偏移
        float baseLine = printHeight / 2 - fontMetrics.bottom;
        float heigtInRowTimes = baseLine + flagImgWidth / 2f;

        canvas.drawText("" + NumsUtils.formatTwoDecimal(videoJoinEntity.getDuration() / 1000d), flagRectf.right + DensityUtil.dip2px(mContext, 4), heigtInRowTimes + flagRectf.top, mPaint);

        //绘制删除按钮
        videoJoinEntity.getDeleteRectF().left = videoJoinEntity.getPositionRectF().right - (flagImgWidth >> 1);
        videoJoinEntity.getDeleteRectF().right = videoJoinEntity.getDeleteRectF().left + flagImgWidth;
        videoJoinEntity.getDeleteRectF().top = videoJoinEntity.getPositionRectF().top - (flagImgWidth >> 1);
        videoJoinEntity.getDeleteRectF().bottom = videoJoinEntity.getDeleteRectF().top + flagImgWidth;
        canvas.drawBitmap(deleteIcon, null, videoJoinEntity.getDeleteRectF(), mPaint);
    }

    /**
     * 绘制转场控制按钮
     *
     * @param canvas
     */
    private void drawTransitionIcon(Canvas canvas) {
        int left, top, bottom;
        // Buttons are centred vertically: (110 - 20) / 2 = 45 dp from the top.
        top = (parentHeight - transitionIconWidth) >> 1;
        bottom = top + transitionIconWidth;
        // There is one button per gap, so n clips give n - 1 buttons; button i is stored on entity
        // i and joins clip i to clip i + 1.
        for (int i = 0; i < videoJoinEntityList.size() - 1; i++) {
            VideoJoinEntity videoJoinEntity = videoJoinEntityList.get(i);
            // Starts from tile i's right edge, where the gap begins, and moves left by half of the
            // button's overhang: in dp, (20 - 10) / 2 = 5, so the 20 dp button reaches 5 dp into
            // each tile beside the 10 dp gap.
            left = parentMargin + (i + 1) * itemWidth + i * itemLeftMargin - ((transitionIconWidth - itemLeftMargin) >> 1);
            videoJoinEntity.getTransitionRectF().left = left;
            videoJoinEntity.getTransitionRectF().right = videoJoinEntity.getTransitionRectF().left + transitionIconWidth;
            videoJoinEntity.getTransitionRectF().top = top;
            videoJoinEntity.getTransitionRectF().bottom = bottom;

            if (videoJoinEntity.isAddTransition()) { //如果添加过转场
                //且转场有缩略图
                if (videoJoinEntity.getTransitionBitmap() != null && !videoJoinEntity.getTransitionBitmap().isRecycled()) {
                    // The colour is set here because the same Paint draws the text; the white
                    // rounded square frames the thumbnail, which is drawn inset by miniIconMargin.
                    mPaint.setColor(Color.WHITE);
                    canvas.drawRoundRect(videoJoinEntity.getTransitionRectF(), 6, 6, mPaint);

                    videoJoinEntity.getMiniIconRectF().left = videoJoinEntity.getTransitionRectF().left + miniIconMargin;
                    videoJoinEntity.getMiniIconRectF().right = videoJoinEntity.getTransitionRectF().right - miniIconMargin;
                    videoJoinEntity.getMiniIconRectF().top = videoJoinEntity.getTransitionRectF().top + miniIconMargin;
                    videoJoinEntity.getMiniIconRectF().bottom = videoJoinEntity.getTransitionRectF().bottom - miniIconMargin;
                    canvas.drawBitmap(videoJoinEntity.getTransitionBitmap(), null, videoJoinEntity.getMiniIconRectF(), mPaint);
                } else {//没有缩略图 则加载默认的
                    if (transitionImg != null && !transitionImg.isRecycled())
                        canvas.drawBitmap(transitionImg, null, videoJoinEntity.getTransitionRectF(), mPaint);
                }
            } else { //没有
                if (addTransitionIcon != null && !addTransitionIcon.isRecycled())
                    canvas.drawBitmap(addTransitionIcon, null, videoJoinEntity.getTransitionRectF(), mPaint);
            }
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to normalTouchHandler, which returns true, so this view receives the
        // whole gesture after ACTION_DOWN.
        return normalTouchHandler(event);
    }

    /**
     * 正常状态下的拖拽事件
     *
     * @return
     */
    private boolean normalTouchHandler(MotionEvent event) {
        // A press is classified once on ACTION_DOWN by trying tile, then delete badge, then
        // transition button, and the first hit wins. A tap fires on ACTION_UP only if no move
        // passed touch slop, because such a move outside drag mode clears the flags and hands the
        // gesture to the parent.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // A tile hit also stores its index in currentDragPosition and oldMovePosition;
                // blocking interception keeps the parent from scrolling during the 1.2 s
                // long-press wait.
                if (checkIsTouchContent(downX, downY)) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    isTouchContent = true;
                    // Drops any timer left from an earlier press before starting a new one, so
                    // only one can fire.
                    cancelCountDown();
                    startCountDown();
                } else if (checkIsTouchDelete(downX, downY)) {
                    //点击到了删除事件
                    getParent().requestDisallowInterceptTouchEvent(true);
                    isTouchDelete = true;
                } else if (checkIsTouchTransition(downX, downY)) {
                    //点击到了转场事件
                    getParent().requestDisallowInterceptTouchEvent(true);
                    isTouchTransition = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = event.getX();
                float moveY = event.getY();
                // During a drag dragMoved moves downX to each applied position, so scrollX is the
                // step since the last applied move, while scrollY is still measured from the
                // press.
                float scrollX = moveX - downX;
                float scrollY = moveY - downY;
                // A move within touch slop on both axes is ignored and leaves downX unchanged, so
                // small horizontal steps add up until they pass slop and are then applied at once.
                if (!checkTouchIsClick(scrollX, scrollY)) {
                    // Any real move before the timer fires cancels the long press.
                    cancelCountDown();
                    if (isTouchContent && isDragMoveStatus) {//拖拽中
                        getParent().requestDisallowInterceptTouchEvent(true);
                        // rawX is measured on the screen, unlike getX; within 120 px of the right
                        // edge the parent scrolls 4 px per move event and the tile still follows
                        // the finger's step.
                        if (event.getRawX() > screenWidth - 120) {//靠近屏幕边缘时滚动父View
                            if (customHorizontalView != null)
                                customHorizontalView.smoothScrollTo(customHorizontalView.getScrollX() + 4, 0);
                            dragMoved(scrollX, moveX);
                        } else if (event.getRawX() < 120) {
                            if (customHorizontalView != null)
                                customHorizontalView.smoothScrollTo(customHorizontalView.getScrollX() - 4, 0);
                            dragMoved(scrollX, moveX);
                        } else {
                            dragMoved(scrollX, moveX);
                        }
                    } else {//当做滑动处理  交由父View拦截
                        // Not in drag mode, so the gesture is a scroll: clearing the flags keeps a
                        // tap from firing later, and allowing interception lets the parent take
                        // over.
                        isTouchContent = false;
                        isTouchDelete = false;
                        isTouchTransition = false;
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                cancelCountDown();

                // A long press released without moving still reports onSwapChanged, with both
                // indexes equal.
                if (isTouchContent) {
                    isTouchContent = false;
                    if (isDragMoveStatus) {
                        isDragMoveStatus = false;
                        //通知拖拽完成
                        if (videoJoinTrackListener != null)
                            videoJoinTrackListener.onSwapChanged(oldMovePosition, currentDragPosition);
                    } else {
                        //正常点击事件处理
                        cancelCountDown();
                    }
                } else if (isTouchDelete) {
                    // downX and downY still hold the press point here, because only a drag updates
                    // downX, so the index lookup repeats the hit test from ACTION_DOWN.
                    isTouchDelete = false;
                    //删除事件
                    if (videoJoinTrackListener != null)
                        videoJoinTrackListener.onDeleteClick(getDeleteTouchPosition(downX, downY));
                } else if (isTouchTransition) {
                    isTouchTransition = false;
                    //添加转场事件
                    if (videoJoinTrackListener != null)
                        videoJoinTrackListener.onAddTransitionClick(getTransitionTouchPosition(downX, downY));
                }

                // Redraws in every case, so a finished drag goes back to the normal layout with
                // its transition buttons.
                invalidate();
                break;
            // Cancel resets every flag and leaves drag mode without any listener call.
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                cancelCountDown();
                isTouchContent = false;
                isDragMoveStatus = false;
                isTouchDelete = false;
                isTouchTransition = false;
                invalidate();
                break;

        }
        return true;
    }

    //处理拖拽中的效果
    private void dragMoved(float scrollX, float moveX) {
        // Only the dragged tile's rect moves here; the other tiles' rects keep the slot positions
        // from the last drawDragData, and the swap tests compare against those.
        if (currentDragVideoEntity != null) {
            //手指引起移动拖动
            currentDragVideoEntity.getPositionRectF().left += scrollX;
            // The right edge follows the moved left edge, keeping the tile one itemWidth wide.
            currentDragVideoEntity.getPositionRectF().right = currentDragVideoEntity.getPositionRectF().left + itemWidth;

            try {
                // The sign of the step sets the direction; a step of 0, which happens when only Y
                // passed slop, takes the leftward branch.
                if (scrollX > 0) {//向右拖动
                    // Only tiles from the dragged index onward can be passed when moving right.
                    for (int i = currentDragPosition; i < videoJoinEntityList.size(); i++) {
                        VideoJoinEntity targetEntity = videoJoinEntityList.get(i);
                        if (!targetEntity.equals(currentDragVideoEntity)) {
                            // Swaps once the dragged right edge passes the target's centre; with
                            // 75 dp tiles that is more than 37 dp past the target's left edge,
                            // where itemWidth / 2 is integer division in px.
                            if (currentDragVideoEntity.getPositionRectF().right > targetEntity.getPositionRectF().left + (itemWidth / 2)) {
                                //出现交换情况
                                Log.d(TAG, "当前需要交换两个视频的位置：" + currentDragPosition + "---->" + videoJoinEntityList.indexOf(targetEntity));
                                int dragIndex = videoJoinEntityList.indexOf(targetEntity);
                                // The two entities trade transition data, so each transition stays
                                // with its slot, the gap after that list index, and does not
                                // travel with the clip. A side without a transition is reset to id
                                // "Fade" with no bitmap.
                                String currentEntiryTransitionId = currentDragVideoEntity.getTransitionId(),
                                        targetEntityTransitionId = targetEntity.getTransitionId();
                                Bitmap currentEntryTransitionBitmap = currentDragVideoEntity.getTransitionBitmap(),
                                        targetEntryTransitionBitmap = targetEntity.getTransitionBitmap();
                                boolean isCurrentEntryTransitionId = currentDragVideoEntity.isAddTransition(),
                                        isTargetEntryTransitionId = targetEntity.isAddTransition();
                                if (isCurrentEntryTransitionId) {
                                    targetEntity.setAddTransition(true);
                                    targetEntity.setTransitionId(currentEntiryTransitionId);
                                    targetEntity.setTransitionBitmap(currentEntryTransitionBitmap);
                                } else {
                                    targetEntity.setAddTransition(false);
                                    targetEntity.setTransitionId("Fade");
                                    targetEntity.setTransitionBitmap(null);
                                }

                                if (isTargetEntryTransitionId) {
                                    currentDragVideoEntity.setAddTransition(true);
                                    currentDragVideoEntity.setTransitionId(targetEntityTransitionId);
                                    currentDragVideoEntity.setTransitionBitmap(targetEntryTransitionBitmap);
                                } else {
                                    currentDragVideoEntity.setAddTransition(false);
                                    currentDragVideoEntity.setTransitionId("Fade");
                                    currentDragVideoEntity.setTransitionBitmap(null);
                                }

                                // Writes the two entities into each other's indexes and makes the
                                // target's old index the new drag position. The loop continues, so
                                // one fast step can pass and swap several tiles.
                                videoJoinEntityList.set(currentDragPosition, targetEntity);
                                videoJoinEntityList.set(dragIndex, currentDragVideoEntity);
                                currentDragPosition = dragIndex;
                                invalidate();
                            }
                        }
                    }
                } else {//向左拖动
                    // Only tiles before the dragged index can be passed when moving left, and the
                    // scan starts at index 0.
                    for (int i = 0; i < currentDragPosition; i++) {
                        VideoJoinEntity targetEntity = videoJoinEntityList.get(i);
                        if (!targetEntity.equals(currentDragVideoEntity)) {
                            // A leftward swap fires once the dragged tile's left edge passes the
                            // target's centre, as the rightward swap does with its right edge.
                            if (currentDragVideoEntity.getPositionRectF().left < targetEntity.getPositionRectF().left + (itemWidth / 2)) {
                                //出现交换情况
                                Log.d(TAG, "当前左移需要交换两个视频的位置：" + currentDragPosition + "---->" + videoJoinEntityList.indexOf(targetEntity));
                                int dragIndex = videoJoinEntityList.indexOf(targetEntity);
                                String currentEntiryTransitionId = currentDragVideoEntity.getTransitionId(),
                                        targetEntityTransitionId = targetEntity.getTransitionId();
                                Bitmap currentEntryTransitionBitmap = currentDragVideoEntity.getTransitionBitmap(),
                                        targetEntryTransitionBitmap = targetEntity.getTransitionBitmap();
                                boolean isCurrentEntryTransitionId = currentDragVideoEntity.isAddTransition(),
                                        isTargetEntryTransitionId = targetEntity.isAddTransition();
                                if (isCurrentEntryTransitionId) {
                                    targetEntity.setAddTransition(true);
                                    targetEntity.setTransitionId(currentEntiryTransitionId);
                                    targetEntity.setTransitionBitmap(currentEntryTransitionBitmap);
                                } else {
                                    targetEntity.setAddTransition(false);
                                    targetEntity.setTransitionId("Fade");
                                    targetEntity.setTransitionBitmap(null);
                                }

                                if (isTargetEntryTransitionId) {
                                    currentDragVideoEntity.setAddTransition(true);
                                    currentDragVideoEntity.setTransitionId(targetEntityTransitionId);
                                    currentDragVideoEntity.setTransitionBitmap(targetEntryTransitionBitmap);
                                } else {
                                    currentDragVideoEntity.setAddTransition(false);
                                    currentDragVideoEntity.setTransitionId("Fade");
                                    currentDragVideoEntity.setTransitionBitmap(null);
                                }

                                // Same exchange of list slots as in the rightward case.
                                videoJoinEntityList.set(currentDragPosition, targetEntity);
                                videoJoinEntityList.set(dragIndex, currentDragVideoEntity);
                                currentDragPosition = dragIndex;
                                invalidate();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // A failure while reordering is logged, and the step still ends with a redraw.
                LogUtils.d("调整数据异常：" + e.toString());
            }
        }

        invalidate();

        // The next ACTION_MOVE measures its step from here rather than from the press.
        downX = moveX;
    }

    /**
     * 将from位置的元素逐个交换移动到target位置
     **/
    public static <T> void swap2(List<T> list, int from, int target) {
        // Moves the element at from to target by swapping neighbours, so every element between
        // shifts one place: [A, B, C, D] with from 0 and target 2 gives [B, C, A, D]. A null list
        // throws IllegalStateException, and equal indexes change nothing.
        if (list == null)
            throw new IllegalStateException("The list can not be empty...");
        if (from < target) {
            for (int i = from; i < target; i++) {
                Collections.swap(list, i, i + 1);
            }
        }
        if (from > target) {
            for (int i = from; i > target; i--) {
                Collections.swap(list, i, i - 1);//左移
            }
        }
    }

    /**
     * 判断是点击事件还是滑动事件
     */
    public Boolean checkTouchIsClick(float distanceX, float distanceY) {
        // True when both distances are within the system's scaled touch slop, so the finger has
        // not moved enough to count as a drag or scroll; the boxed Boolean is unboxed by its
        // callers.
        return Math.abs(distanceX) <= ViewConfiguration.get(getContext()).getScaledTouchSlop() && Math.abs(distanceY) <= ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /**
     * 开启计时器 如果1.2秒没动，则判定当前为长按事件
     */
    private void startCountDown() {
        // timer emits once after 1200 ms on a background scheduler, and the result is observed on
        // the main thread, so onNext may change drawing state and call invalidate.
        Observable.timer(1200, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so a move or release can dispose the timer before it fires.
                        disposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        startVibrate();
                        isDragMoveStatus = true;
                        // checkIsTouchContent set currentDragPosition on the same ACTION_DOWN that
                        // started this timer.
                        currentDragVideoEntity = videoJoinEntityList.get(currentDragPosition);
                        invalidate();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /*
     * 取消计时器
     */
    private void cancelCountDown() {
        // Disposing a timer that has finished or was already disposed has no effect, so every
        // touch path can call this.
        if (disposable != null) {
            disposable.dispose();
        }
    }

    /**
     * 检查是否touch了整个view
     *
     * @param touchX
     * @param touchY
     * @return
     */
    private boolean checkIsTouchContent(float touchX, float touchY) {
        // Edges are inclusive and the first matching tile wins; a hit also sets
        // currentDragPosition and oldMovePosition, which the long-press timer and the release
        // report depend on.
        boolean isTouchContentFlag = false;
        for (int i = 0; i < videoJoinEntityList.size(); i++) {
            VideoJoinEntity videoJoinEntity = videoJoinEntityList.get(i);
            if (touchX >= videoJoinEntity.getPositionRectF().left && touchX <= videoJoinEntity.getPositionRectF().right
                    && touchY >= videoJoinEntity.getPositionRectF().top && touchY <= videoJoinEntity.getPositionRectF().bottom) {
                currentDragPosition = i;
                oldMovePosition = i;
                isTouchContentFlag = true;
                break;
            }
        }

        return isTouchContentFlag;
    }

    /**
     * 检查是否touch了删除按钮
     *
     * @param touchX
     * @param touchY
     * @return
     */
    private boolean checkIsTouchDelete(float touchX, float touchY) {
        boolean isTouchDeleteFlag = false;
        for (int i = 0; i < videoJoinEntityList.size(); i++) {
            VideoJoinEntity videoJoinEntity = videoJoinEntityList.get(i);
            // The badge hit area is padded by 5 px on every side, which gives the 14 dp square a
            // slightly larger target.
            if (touchX >= videoJoinEntity.getDeleteRectF().left - 5 && touchX <= videoJoinEntity.getDeleteRectF().right + 5
                    && touchY >= videoJoinEntity.getDeleteRectF().top - 5 && touchY <= videoJoinEntity.getDeleteRectF().bottom + 5) {
                isTouchDeleteFlag = true;
                break;
            }
        }

        return isTouchDeleteFlag;
    }

    /**
     * Repeats the padded badge test to return the clip index, or -1 when no badge contains the
     * point.
     */
    private int getDeleteTouchPosition(float touchX, float touchY) {
        int index = -1;
        for (int i = 0; i < videoJoinEntityList.size(); i++) {
            VideoJoinEntity videoJoinEntity = videoJoinEntityList.get(i);
            if (touchX >= videoJoinEntity.getDeleteRectF().left - 5 && touchX <= videoJoinEntity.getDeleteRectF().right + 5
                    && touchY >= videoJoinEntity.getDeleteRectF().top - 5 && touchY <= videoJoinEntity.getDeleteRectF().bottom + 5) {
                index = i;
                break;
            }
        }

        return index;
    }

    /**
     * 检查是否touch了添加转场
     *
     * @param touchX
     * @param touchY
     * @return
     */
    private boolean checkIsTouchTransition(float touchX, float touchY) {
        boolean isTouchTransitionFlag = false;
        for (int i = 0; i < videoJoinEntityList.size(); i++) {
            VideoJoinEntity videoJoinEntity = videoJoinEntityList.get(i);
            // Uses the same 5 px padding as the delete badge, against the rects drawTransitionIcon
            // set on its last pass.
            if (touchX >= videoJoinEntity.getTransitionRectF().left - 5 && touchX <= videoJoinEntity.getTransitionRectF().right + 5
                    && touchY >= videoJoinEntity.getTransitionRectF().top - 5 && touchY <= videoJoinEntity.getTransitionRectF().bottom + 5) {
                isTouchTransitionFlag = true;
                break;
            }
        }

        return isTouchTransitionFlag;
    }

    /**
     * Returns the index of the clip before the gap, the slot where addTransitionByIndex and
     * getTransitionIdByPosition keep a transition; -1 when nothing is hit.
     */
    private int getTransitionTouchPosition(float touchX, float touchY) {
        int index = -1;
        for (int i = 0; i < videoJoinEntityList.size(); i++) {
            VideoJoinEntity videoJoinEntity = videoJoinEntityList.get(i);
            if (touchX >= videoJoinEntity.getTransitionRectF().left - 5 && touchX <= videoJoinEntity.getTransitionRectF().right + 5
                    && touchY >= videoJoinEntity.getTransitionRectF().top - 5 && touchY <= videoJoinEntity.getTransitionRectF().bottom + 5) {
                index = i;
                break;

            }
        }
        return index;
    }


    /**
     * Same inclusive tile test as checkIsTouchContent, without side effects, returning the index
     * or -1.
     */
    private int getTouchVideoPosition(float touchX, float touchY) {
        int index = -1;
        for (int i = 0; i < videoJoinEntityList.size(); i++) {
            VideoJoinEntity videoJoinEntity = videoJoinEntityList.get(i);
            if (touchX >= videoJoinEntity.getPositionRectF().left && touchX <= videoJoinEntity.getPositionRectF().right
                    && touchY >= videoJoinEntity.getPositionRectF().top && touchY <= videoJoinEntity.getPositionRectF().bottom) {
                index = i;
                break;
            }
        }

        return index;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Height is always the 110 dp track height; width is parentWidth once refreshInfo has run,
        // and before that the incoming width spec value is passed as it is.
        setMeasuredDimension(parentWidth == 0 ? widthMeasureSpec : parentWidth, parentHeight);
    }

    @Override
    public void deleteTransitionByPosition(int position) {
        // Only the flag is cleared. The id and bitmap stay on the entity, and
        // getTransitionIdByPosition answers "Fade" while the flag is off.
        if (position >= 0 && position < videoJoinEntityList.size())
            videoJoinEntityList.get(position).setAddTransition(false);

        invalidate();
    }

    @Override
    public void deleteVideoByPosition(int position) {
        // An out-of-range position removes nothing but still resizes and redraws; after a removal
        // the later entities move down one index, so indexes a listener holds change.
        if (position >= 0 && position < videoJoinEntityList.size())
            videoJoinEntityList.remove(position);

        refreshInfo();
        invalidate();
    }

    @Override
    public void addTransitionByIndex(int position, String transitionId, Bitmap bitmap) {
        // Sets the flag, thumbnail and id together; an out-of-range position changes nothing.
        if (position >= 0 && position < videoJoinEntityList.size()) {
            videoJoinEntityList.get(position).setAddTransition(true);
            videoJoinEntityList.get(position).setTransitionBitmap(bitmap);
            videoJoinEntityList.get(position).setTransitionId(transitionId);
        }

        invalidate();
    }

    @Override
    public void setAllVideoTransition() {
        // Only the flag changes; ids and bitmaps stay as they were, so a slot without a thumbnail
        // shows the default transition image. The last clip gets the flag too, though it has no
        // button and getTransitionIdByPosition ignores it.
        for (VideoJoinEntity videoJoinEntity : videoJoinEntityList)
            videoJoinEntity.setAddTransition(true);

        invalidate();
    }

    @Override
    public void clearAllTransition() {
        // Clears flags only, the same way deleteTransitionByPosition does.
        for (VideoJoinEntity videoJoinEntity : videoJoinEntityList)
            videoJoinEntity.setAddTransition(false);

        invalidate();
    }

    /**
     * 添加视频到剪辑轨道中
     */
    @Override
    public void addVideoToTrack(String videoPath, long duration, boolean isImage) {
        // The preview loads asynchronously, so the entity is listed and drawn first without a
        // bitmap; drawNormalData skips a null preview until the loader stores one and posts a
        // redraw.
        VideoJoinEntity videoJoinEntity = new VideoJoinEntity(videoPath, duration, isImage);

        if (isImage)
            startImageFrame(videoJoinEntity, videoPath);
        else
            getFirstFrame(videoJoinEntity, videoPath);

        videoJoinEntityList.add(videoJoinEntity);

        refreshInfo();
        invalidate();
    }

    private void refreshInfo() {
        // Width is n tiles plus n - 1 gaps plus both margins; in dp, 3 clips give 3 × 75 + 2 × 10
        // + 2 × 20 = 285. The layout params must already exist, because they are changed in place
        // and set back to trigger a new layout.
        parentWidth = itemWidth * videoJoinEntityList.size() + (videoJoinEntityList.size() - 1) * itemLeftMargin + parentMargin * 2;
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = parentWidth;
        setLayoutParams(layoutParams);
    }

    /**
     * 截取Bitmap
     *
     * @param resourceBitmap
     * @return
     */
    private Bitmap cropBitmap(Bitmap resourceBitmap) {
        Bitmap bitmap = null;
        int w = resourceBitmap.getWidth();
        int h = resourceBitmap.getHeight();

        // Compares aspect ratios by cross-multiplying instead of dividing; equal ratios take the
        // first branch and keep the whole image.
        if (h * frameWidth >= w * frameHeight) {
            // Centre-crops to frameWidth:frameHeight, the 75:50 dp tile aspect. A source narrower
            // than that keeps its full width: 1080×1920 gives 1080×720 starting at y 600. A wider
            // source keeps its full height: 1920×1080 gives 1620×1080 starting at x 150.
            int ch = w * frameHeight / frameWidth;
            int cw = w;

            int x = 0;
            int y = (h - ch) / 2;

            bitmap = Bitmap.createBitmap(resourceBitmap, x, y, cw, ch, null, false);
        } else {
            int cw = h * frameWidth / frameHeight;
            int ch = h;

            int x = (w - cw) / 2;
            int y = 0;

            bitmap = Bitmap.createBitmap(resourceBitmap, x, y, cw, ch, null, false);
        }

        return bitmap;
    }

    /**
     * 加载图片
     *
     * @param videoJoinEntity
     * @param imagePath
     */
    private void startImageFrame(final VideoJoinEntity videoJoinEntity, String imagePath) {
        // Decodes on an io thread and uses postInvalidate because invalidate belongs on the UI
        // thread. The emitter never emits or completes, and an exception in subscribe reaches the
        // empty onError, so a failed decode leaves the tile without a preview.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // 根据路径获得图片并压缩，返回bitmap用于显示
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The first pass reads only the image size, so the sample size can be chosen
                // before any pixels are decoded.
                options.inJustDecodeBounds = true;
                SpecUtil.decodeFile(imagePath, options);
                options.inSampleSize = calculateInSampleSize(options, frameWidth, frameHeight);
                options.inJustDecodeBounds = false;
                Bitmap bitmap = SpecUtil.decodeFile(imagePath, options);
                // Crops the sampled image to the 3:2 tile aspect.
                Bitmap scaleBitmap = cropBitmap(bitmap);

                videoJoinEntity.setPreviewBitmap(scaleBitmap);
                // 裁剪区域与原图相同时返回的是原图本身，不能回收
                if (scaleBitmap != bitmap)
                    bitmap.recycle();

                postInvalidate();

            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String value) {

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
     * 对原Bitmap按目标宽高进行缩放，并回收原Bitmap
     *
     * @param bmp          原始的Bitmap对象
     * @param targetWidth  目标宽度
     * @param targetHeight 目标高度
     * @return 新的Bitmap对象
     */
    private Bitmap scaleBitmap(Bitmap bmp, int targetWidth, int targetHeight) {
        // Scales each axis on its own to the exact target size, so the aspect ratio is not kept,
        // and recycles the input; callers must not use bmp afterwards.
        if (bmp == null) {
            return null;
        }
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        // 缩放比例
        float scaleWidth = ((float) targetWidth) / width;
        float scaleHeight = ((float) targetHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap newBitMap = Bitmap.createBitmap(bmp, 0, 0, width, height, matrix, false);
        if (bmp != null && !bmp.isRecycled()) {
            bmp.recycle();
        }
        return newBitMap;
    }

    public int calculateInSampleSize(BitmapFactory.Options options,
                                     int reqWidth, int reqHeight) {
        // 源图片的高度和宽度
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        // Doubling stops only when both sides fit, so the decoded image can come out smaller than
        // the target: 4000 × 3000 with a 300 × 200 target goes 1, 2, 4, 8, 16 and gives 250 × 187.
        if (height > reqHeight || width > reqWidth) {
            // 采样率按2倍递增，直到宽高都不超过目标尺寸
            while (height / inSampleSize > reqHeight
                    || width / inSampleSize > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * 获取使用系统控件获取第一帧
     * 加载视频的第一帧数据
     *
     * @param videoJoinEntity
     * @param path
     */
    private void getFirstFrame(VideoJoinEntity videoJoinEntity, String path) {
        // Reads the frame at time 0, taken from the closest sync frame, on an io thread; the
        // source goes through Uri.parse when SpecUtil.isUriStr is true and is used as a path
        // otherwise.
        Observable.<String>create(emitter -> {
            MediaMetadataRetriever media = new MediaMetadataRetriever();
            Bitmap bitmap1;
            try {
            if (SpecUtil.isUriStr(path))
                media.setDataSource(mContext, Uri.parse(path));
            else
                media.setDataSource(path);

            bitmap1 = media.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            } finally {
                // The retriever is released even when setDataSource or frame extraction throws;
                // the exception then reaches the empty onError and no preview is set.
                media.release();
            }

            // A null frame leaves the tile without a preview, but the redraw and the emission
            // still happen.
            if (bitmap1 != null) {
                // RGB_565 uses 2 bytes per pixel, half of ARGB_8888, and has no alpha.
                Bitmap newBitmap = bitmap1.copy(Bitmap.Config.RGB_565, true);

                // Shrinks to a third before cropping: a 1920 × 1080 frame becomes 640 × 360, then
                // is cut to 540 × 360 from x 50 to match the 3:2 tile.
                Bitmap scaleBitmap = cropBitmap(Bitmap.createScaledBitmap(newBitmap, newBitmap.getWidth() / 3, newBitmap.getHeight() / 3, true));

                videoJoinEntity.setPreviewBitmap(scaleBitmap);
                newBitmap.recycle();
            }

            postInvalidate();

            // The emitted value is empty and the observer ignores it.
            emitter.onNext("");
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String s) {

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
     * A 100 ms pulse marks the start of drag mode; any failure is printed and ignored, so the drag
     * still begins.
     */
    public void startVibrate() {
        //需要振动的时候
        try {
            Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据位置获取视频的转场特效
     *
     * @param videoPosition
     * @return
     */
    public String getTransitionIdByPosition(int videoPosition) {
        // Negative positions, the last clip and a slot without a transition get "Fade", since a
        // transition joins a clip to the next one.
        if (videoPosition < 0)
            return "Fade";

        // With three clips, positions 0 and 1 can return a stored id, while position 2 always gets
        // "Fade".
        if (videoPosition < videoJoinEntityList.size() - 1 && videoJoinEntityList.get(videoPosition).isAddTransition())
            return videoJoinEntityList.get(videoPosition).getTransitionId();
        else
            return "Fade";
    }
}
