/*
 * This abstract Android view draws a horizontal time-range track with draggable left and right bar
 * bitmaps, shaded areas outside the selection, a play line and optional start and end time labels,
 * and leaves the track content to subclasses. The constructor reads XML attributes and builds the
 * paints. onMeasure turns the padded width into a pixels-per-millisecond scale and builds every
 * rectangle from the stored start and end times, so it must run before drawing or touch handling.
 * On a touch-down the view records which region was hit. Each move shifts the matching rectangles
 * by the finger's x delta, clamped to the track limits, then recomputes the times and labels. On
 * release or cancel the listener hears about a change only if the time differs from its value at
 * touch-down.
 */
package com.selranor.bottomtrackviewlib;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.blankj.utilcode.util.ImageUtils;

import stark.common.basic.utils.DensityUtil;
import stark.common.basic.utils.TimeUtil;

/**
 * 音视频滑动view基类.
 */
public abstract class BaseAvTrackView extends View {
  /**
   * 滑动监听.
   */
  public interface IListener {
    /**
     * Called on release after a left-bar drag that changed the start time, in ms.
     */
    void onStartTimeChanged(long time);

    /**
     * Called on release after a right-bar drag that changed the end time, in ms.
     */
    void onEndTimeChanged(long time);

    /**
     * Called on release after a drag of the middle region if either time changed; both current
     * times are passed.
     */
    void onStartEndTimeChanged(long startTime, long endTime);
  }

  /**
   * 判定已经触摸左侧滑动条.
   */
  protected boolean isTouchLeftSlideBar = false;
  /**
   * 判定已经触摸了右侧滑动条.
   */
  protected boolean isTouchRightSlideBar = false;
  /**
   * 判定已经触摸中间滑动区域.
   */
  protected boolean isTouchBetweenSlideBar = false;

  /**
   * 按下时的开始时间.
   */
  private long mDownStartTime;
  /**
   * 按下时的结束时间.
   */
  private long mDownEndTime;

  /**
   * 上一次触摸的x坐标.
   */
  protected float mPreX;
  /**
   * 上一次触摸的y坐标.
   */
  protected float mPreY;
  /**
   * 触摸误差范围.
   */
  protected int mTouchSlop;
  /**
   * 左侧滑动条位图.
   */
  protected Bitmap mLeftSlideBarBmp;
  /**
   * 右侧滑动条位图.
   */
  protected Bitmap mRightSlideBarBmp;
  /**
   * 左侧滑动条最小左坐标.
   */
  protected float mLeftSlideBarMinLeft;
  /**
   * 右侧滑动条最大右坐标.
   */
  protected float mRightSlideBarMaxRight;
  /**
   * 总时间，单位ms.
   */
  protected long mDuration;
  /**
   * 起始时间（默认从0开始）.
   */
  protected long mStartTime;
  /**
   * 结束时间.
   */
  protected long mEndTime;
  /**
   * duration时间对应的轨道宽.
   */
  protected int mDurationWidth;
  /**
   * 左侧滑动条位置区域.
   */
  protected RectF mLeftSlideBarRectF;
  /**
   * 右侧滑动条位置区域.
   */
  protected RectF mRightSlideBarRectF;
  /**
   * 左边阴影区域.
   */
  protected RectF mLeftShadowRectF;
  /**
   * 右边阴影区域.
   */
  protected RectF mRightShadowRectF;
  /**
   * 左侧滑动条和右侧滑动条中间区域.
   */
  protected RectF mBetweenSlideBarRectF;

  /**
   * 每毫秒占用的宽度.
   */
  protected float mWidthPerMillis = DensityUtil.dip2px(1) / 1000f;

  /**
   * 共用画笔.
   */
  protected Paint mCommonPaint;

  /**
   * 是否需要显示时间.
   */
  protected boolean mShowTime = false;
  /**
   * 时间位置.
   */
  protected TimePos mTimePos = TimePos.TOP;
  /**
   * 时间/轨道内容padding.默认5dp.
   */
  protected int mTimePadding = DensityUtil.dip2px(5);

  /**
   * 时间画笔.
   */
  protected Paint mTimePaint;

  /**
   * 开始时间的x坐标.
   */
  protected float mStartTimeX;
  /**
   * 开始时间的y坐标.
   */
  protected float mStartTimeY;

  /**
   * 结束时间的x坐标.
   */
  protected float mEndTimeX;
  /**
   * 结束时间的y坐标.
   */
  protected float mEndTimeY;

  /**
   * 字符串格式的开始时间.
   */
  protected String mStrStartTime = TimeUtil.getMmss(mStartTime);
  /**
   * 字符串格式的结束时间.
   */
  protected String mStrEndTime = TimeUtil.getMmss(mEndTime);

  /**
   * 时间文字高度.
   */
  protected float mTimeTextHeight;

  /**
   * 圆角半径.
   */
  protected float mShadowRadius = 10;
  /**
   * 轨道背景颜色.
   */
  protected int mTrackBgColor = Color.parseColor("#00000000");
  /**
   * 阴影颜色.
   */
  protected int mShadowColor = Color.parseColor("#50666666");
  /**
   * 中间阴影颜色.
   */
  protected int mMiddleShadowColor = Color.parseColor("#00000000");
  /**
   * 阴影偏移量.
   */
  private int mShadowOffset;
  /**
   * 播放线画笔.
   */
  protected Paint mPlayLinePaint;
  /**
   * 播放时间（单位ms）.
   */
  private long mPlayTime;

  /**
   * 滑动监听.
   */
  protected IListener mListener;

  public BaseAvTrackView(Context context) {
    this(context, null);
  }

  public BaseAvTrackView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  /**
   * Attributes are read here, so the bar bitmaps and paints exist before any measure, draw or
   * setter that needs them.
   */
  public BaseAvTrackView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initAttrs(attrs);
  }

  /**
   * Each paint built here gets anti-aliasing.
   */
  protected Paint createPaint() {
    Paint paint = new Paint();
    paint.setAntiAlias(true);
    return paint;
  }

  /**
   * Absent attributes keep the field defaults, or the local defaults of 10dp black text and a 2dp
   * red play line.
   */
  protected void initAttrs(AttributeSet attrs) {
    int timeTextSize = DensityUtil.dip2px(10);
    int timeTextColor = Color.parseColor("#000000");
    int playLineColor = Color.parseColor("#FF0000");
    int playLineWidth = DensityUtil.dip2px(2);

    if (attrs != null) {
      TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.BaseAvTrackView);
      mTrackBgColor = a.getColor(R.styleable.BaseAvTrackView_av_track_bg_color, mTrackBgColor);
      mShadowColor = a.getColor(R.styleable.BaseAvTrackView_av_shadow_color, mShadowColor);
      mMiddleShadowColor =
          a.getColor(R.styleable.BaseAvTrackView_av_middle_shadow_color, mMiddleShadowColor);
      mShadowRadius = a.getDimension(R.styleable.BaseAvTrackView_av_shadow_radius, mShadowRadius);
      Drawable leftDrawable = a.getDrawable(R.styleable.BaseAvTrackView_av_left_slide_bar);
      if (leftDrawable != null) {
        mLeftSlideBarBmp = ImageUtils.drawable2Bitmap(leftDrawable);
      }
      Drawable rightDrawable = a.getDrawable(R.styleable.BaseAvTrackView_av_right_slide_bar);
      if (rightDrawable != null) {
        mRightSlideBarBmp = ImageUtils.drawable2Bitmap(rightDrawable);
      }

      mShowTime = a.getBoolean(R.styleable.BaseAvTrackView_av_time_visible, false);
      timeTextSize = a.getDimensionPixelSize(R.styleable.BaseAvTrackView_av_time_text_size,
          timeTextSize);
      timeTextColor = a.getColor(R.styleable.BaseAvTrackView_av_time_text_color, timeTextColor);
      // The int attribute is matched by ordinal; a value outside 0 to 2 gives null.
      mTimePos = TimePos.getTimePos(
          a.getInt(R.styleable.BaseAvTrackView_av_time_pos, TimePos.TOP.ordinal()));
      mTimePadding =
          a.getDimensionPixelSize(R.styleable.BaseAvTrackView_av_time_text_padding, mTimePadding);
      // Without this attribute the offset is 0, and the shadow rectangles keep the bar's full
      // height.
      mShadowOffset =
          a.getDimensionPixelSize(R.styleable.BaseAvTrackView_av_shadow_offset, 0);

      playLineColor =
          a.getColor(R.styleable.BaseAvTrackView_av_play_line_color, playLineColor);
      playLineWidth = a.getDimensionPixelSize(R.styleable.BaseAvTrackView_av_play_line_width,
          playLineWidth);
      a.recycle();
    }
    // Falls back to a bundled mipmap without attrs, when the attribute is absent or when the
    // conversion yields no bitmap.
    if (mLeftSlideBarBmp == null) {
      mLeftSlideBarBmp =
          BitmapFactory.decodeResource(getResources(), R.mipmap.aa_icon_slide_left);
    }
    if (mRightSlideBarBmp == null) {
      mRightSlideBarBmp =
          BitmapFactory.decodeResource(getResources(), R.mipmap.aa_icon_right_sliding);
    }

    // updateTimePaint must come after setTextSize so mTimeTextHeight reflects the final size;
    // getCalHeight and onMeasure read that height.
    mCommonPaint = createPaint();

    mTimePaint = createPaint();
    mTimePaint.setTextSize(timeTextSize);
    mTimePaint.setColor(timeTextColor);
    updateTimePaint();

    mPlayLinePaint = createPaint();
    mPlayLinePaint.setColor(playLineColor);
    mPlayLinePaint.setStrokeWidth(playLineWidth);

    ViewConfiguration vc = ViewConfiguration.get(getContext());
    // Scaled for the screen density of this context.
    mTouchSlop = vc.getScaledTouchSlop();
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // The height from the measure spec is replaced by getCalHeight, so the view's height is always
    // content-driven.
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    int width = getMeasuredWidth();
    int height = getCalHeight();
    setMeasuredDimension(width, height);

    mLeftSlideBarMinLeft = getPaddingLeft();
    mRightSlideBarMaxRight = width - getPaddingRight();
    // 轨道宽度
    mDurationWidth = (int) (mRightSlideBarMaxRight - mLeftSlideBarMinLeft
        - mLeftSlideBarBmp.getWidth() * 2);

    // The track is the padded width minus two bar widths, both taken from the left bitmap. For
    // example, 1080 px with no padding and 40 px bars gives 1000 px, and a 20000 ms duration gives
    // 0.05 px per ms. With zero duration or zero width the previous scale is kept.
    if (mDuration > 0 && mDurationWidth > 0) mWidthPerMillis = mDurationWidth * 1.0f / mDuration;
    // The left bar starts at the left padding and is pushed below the time text when labels show
    // on top.
    mLeftSlideBarRectF =
        new RectF(0, 0, mLeftSlideBarBmp.getWidth(), mLeftSlideBarBmp.getHeight());
    if (mShowTime && mTimePos == TimePos.TOP) {
      mLeftSlideBarRectF.offset(getPaddingLeft(),
          getPaddingTop() + mTimeTextHeight + mTimePadding);
    } else {
      mLeftSlideBarRectF.offset(getPaddingLeft(), getPaddingTop());
    }
    // The left shadow keeps its left edge at the track start and gets its right edge from the bar
    // after the time offset is applied.
    mLeftShadowRectF = new RectF(mLeftSlideBarRectF);
    mLeftShadowRectF.top += mShadowOffset;
    mLeftShadowRectF.bottom -= mShadowOffset;
    // The bars are placed at the stored times, so a re-measure keeps the selection.
    mLeftSlideBarRectF.offset(mStartTime * mWidthPerMillis, 0);
    mLeftShadowRectF.right = mLeftSlideBarRectF.right;
    updateStartTimePosition();

    // The copy keeps the left bar's top, bottom and width. The right edge sits (duration - end) ms
    // before the right limit: with 1080 px, 20000 ms, end 15000 and 0.05 px/ms, right is 830 and
    // left is 790.
    mRightSlideBarRectF = new RectF(mLeftSlideBarRectF);
    mRightSlideBarRectF.right = mRightSlideBarMaxRight - (mDuration - mEndTime) * mWidthPerMillis;
    mRightSlideBarRectF.left = mRightSlideBarRectF.right - mLeftSlideBarRectF.width();
    mRightShadowRectF = new RectF(mRightSlideBarRectF);
    mRightShadowRectF.right = mRightSlideBarMaxRight;
    mRightShadowRectF.top = mLeftShadowRectF.top;
    mRightShadowRectF.bottom = mLeftShadowRectF.bottom;
    updateEndTimePosition();

    // The middle region spans the bars' inner edges at the shadow's height; touching it drags both
    // bars together.
    mBetweenSlideBarRectF = new RectF();
    mBetweenSlideBarRectF.left = mLeftSlideBarRectF.right;
    mBetweenSlideBarRectF.right = mRightSlideBarRectF.left;
    mBetweenSlideBarRectF.top = mLeftShadowRectF.top;
    mBetweenSlideBarRectF.bottom = mLeftShadowRectF.bottom;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    // The layer order matters: background, subclass content, outer shadows over the content,
    // middle tint, bars, play line, then labels on top.
    super.onDraw(canvas);

    // 背景
    mCommonPaint.setColor(mTrackBgColor);
    // The background spans the whole track width at the shadow's vertical extent.
    RectF rect = new RectF(mLeftShadowRectF);
    rect.left = mLeftSlideBarMinLeft;
    rect.right = mRightSlideBarMaxRight;
    canvas.drawRoundRect(rect, mShadowRadius, mShadowRadius, mCommonPaint);

    // 轨道内容
    drawTrackContent(canvas);

    // 左侧阴影
    mCommonPaint.setColor(mShadowColor);
    canvas.drawRoundRect(mLeftShadowRectF, mShadowRadius, mShadowRadius, mCommonPaint);
    // 右边阴影
    canvas.drawRoundRect(mRightShadowRectF, mShadowRadius, mShadowRadius, mCommonPaint);

    // 滑动条之间阴影
    mCommonPaint.setColor(mMiddleShadowColor);
    canvas.drawRoundRect(mBetweenSlideBarRectF, 0, 0, mCommonPaint);

    // 左滑动条
    canvas.drawBitmap(mLeftSlideBarBmp, null, mLeftSlideBarRectF, null);
    // 右滑动条
    canvas.drawBitmap(mRightSlideBarBmp, null, mRightSlideBarRectF, null);

    // 播放线
    float lineX = mLeftSlideBarMinLeft + mLeftSlideBarRectF.width() + mPlayTime * mWidthPerMillis;
    // lineX uses the same origin as the right bar's left edge, the track start plus one bar width.
    // For example, 4000 ms at 0.05 px/ms with a 40 px bar and no padding gives x = 240.
    canvas.drawLine(lineX, mLeftShadowRectF.top, lineX, mLeftShadowRectF.bottom, mPlayLinePaint);

    if (!mShowTime) {
      return;
    }

    // 时间
    canvas.drawText(mStrStartTime, mStartTimeX, mStartTimeY, mTimePaint);
    canvas.drawText(mStrEndTime, mEndTimeX, mEndTimeY, mTimePaint);
  }

  /**
   * 绘制音视频轨道内容.
   */
  protected abstract void drawTrackContent(Canvas canvas);

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    switch (ev.getAction()) {
      case MotionEvent.ACTION_DOWN:
        mDownStartTime = mStartTime;
        mDownEndTime = mEndTime;
        mPreX = ev.getX();
        mPreY = ev.getY();
        if (mLeftSlideBarRectF.contains(mPreX, mPreY)) {
          // 触摸到了左侧滑动条
          isTouchLeftSlideBar = true;
          return true;
        }
        if (mRightSlideBarRectF.contains(mPreX, mPreY)) {
          // 触摸到了右侧滑动条
          isTouchRightSlideBar = true;
          return true;
        }
        if (mBetweenSlideBarRectF.contains(mPreX, mPreY)) {
          isTouchBetweenSlideBar = true;
          return true;
        }
        // A touch-down outside every region falls through to the default handling.
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        // Only the grabbed part is reported, and only if its time differs from the touch-down
        // value; dragging away and back to the same spot fires nothing.
        if (mListener != null) {
          if (isTouchLeftSlideBar) {
            if (mStartTime != mDownStartTime) {
              mListener.onStartTimeChanged(mStartTime);
            }
          } else if (isTouchRightSlideBar) {
            if (mEndTime != mDownEndTime) {
              mListener.onEndTimeChanged(mEndTime);
            }
          } else if (isTouchBetweenSlideBar) {
            if (mStartTime != mDownStartTime || mEndTime != mDownEndTime) {
              mListener.onStartEndTimeChanged(mStartTime, mEndTime);
            }
          }
        }

        // The flags are cleared on both up and cancel, with or without a listener, so the next
        // gesture starts unselected.
        isTouchLeftSlideBar = false;
        isTouchRightSlideBar = false;
        isTouchBetweenSlideBar = false;
        break;
      case MotionEvent.ACTION_MOVE:
        // The delta is measured from the previous event, so each move applies only the new motion;
        // y is ignored.
        float moveX = ev.getX();
        float deltaX = moveX - mPreX;
        mPreX = moveX;
        if (isTouchLeftSlideBar) {
          // Stops ancestors from intercepting the rest of the gesture once a bar is held.
          getParent().requestDisallowInterceptTouchEvent(true);
          moveLeftSlideBar(deltaX);
          return true;
        } else if (isTouchRightSlideBar) {
          getParent().requestDisallowInterceptTouchEvent(true);
          moveRightSlideBar(deltaX);
          return true;
        } else if (isTouchBetweenSlideBar) {
          getParent().requestDisallowInterceptTouchEvent(true);
          moveBetweenSlideBar(deltaX);
          return true;
        }
        break;
      default:
        break;
    }
    return super.onTouchEvent(ev);
  }

  /**
   * 计算view高度.
   */
  protected int getCalHeight() {
    // Vertical padding plus bar height, plus text height and text padding when labels sit at TOP
    // or BOTTOM; CENTER labels sit beside the bars and add nothing. For example, 0 padding, a 60
    // px bar, 14 px text and 5 px padding give 79.
    int height = getPaddingTop() + getPaddingBottom();
    if (mShowTime && (mTimePos == TimePos.TOP || mTimePos == TimePos.BOTTOM)) {
      height = (int) (height + mTimeTextHeight);
      height += mTimePadding;
    }
    height += mLeftSlideBarBmp.getHeight();
    return height;
  }

  public void setDuration(long duration) {
    // Non-positive or unchanged durations are ignored. Otherwise the end resets to the full
    // duration while the start is kept. Rescaling waits until onMeasure has set a track width, and
    // requestLayout then rebuilds the rectangles at the new scale.
    if (duration <= 0 || mDuration == duration) {
      return;
    }
    this.mDuration = duration;
    this.mEndTime = mDuration;
    mStrEndTime = TimeUtil.getMmss(mDuration);
    if (mDurationWidth > 0) {
      mWidthPerMillis = mDurationWidth * 1.0f / mDuration;
      updateEndTimePosition();
      requestLayout();
    }
    invalidate();
  }

  protected void moveLeftSlideBar(float deltaX) {
    // Rightward moves are capped at the gap to the right bar, so the bars can meet but not cross,
    // and leftward moves are capped at the track start. For example, a 12 px gap and a delta of 20
    // move the bar 12.
    if (deltaX == 0) {
      return;
    }
    if (deltaX > 0) { // 向右滑动(缩小左边)
      float diff = mRightSlideBarRectF.left - mLeftSlideBarRectF.right;
      if (diff < deltaX) {
        // 不足以滑动到deltaX，只能滑动diff
        deltaX = diff;
      }

      mLeftSlideBarRectF.offset(deltaX, 0);
      mBetweenSlideBarRectF.left += deltaX;
      if (mBetweenSlideBarRectF.left > mBetweenSlideBarRectF.right) {
        mBetweenSlideBarRectF.left = mBetweenSlideBarRectF.right;
      }
    } else { // 向左滑动(放大左边)
      // diff is zero or negative here, so the larger of diff and deltaX is the smaller leftward
      // move.
      float diff = mLeftSlideBarMinLeft - mLeftSlideBarRectF.left;
      if (diff > deltaX) {
        // 不足以滑动到deltaX，只能滑动diff
        deltaX = diff;
      }

      mLeftSlideBarRectF.offset(deltaX, 0);
      mBetweenSlideBarRectF.left += deltaX;
      // Keeps the middle region's left edge on the bar's right edge.
      if (mBetweenSlideBarRectF.left < mLeftSlideBarRectF.right) {
        mBetweenSlideBarRectF.left = mLeftSlideBarRectF.right;
      }
    }

    // deltaX is 0 when the bar already sits at its limit, so nothing is recomputed or redrawn.
    if (deltaX != 0) {
      mLeftShadowRectF.right = mLeftSlideBarRectF.right;
      // The offset from the track start is divided by the scale and truncated; 100 px at 0.05
      // px/ms gives 2000 ms.
      mStartTime = (long) ((mLeftSlideBarRectF.left - mLeftSlideBarMinLeft) / mWidthPerMillis);
      mStrStartTime = TimeUtil.getMmss(mStartTime);
      updateStartTimePosition();
      invalidate();
    }
  }

  protected void moveRightSlideBar(float deltaX) {
    // Rightward moves are capped at the right limit, and leftward moves at the left bar's right
    // edge.
    if (deltaX == 0) {
      return;
    }
    if (deltaX > 0) { // 向右滑动(放大右边)
      float diff = mRightSlideBarMaxRight - mRightSlideBarRectF.right;
      if (diff < deltaX) {
        // 不足以滑动到deltaX，只能滑动diff
        deltaX = diff;
      }

      mRightSlideBarRectF.offset(deltaX, 0);
      mBetweenSlideBarRectF.right += deltaX;
      if (mBetweenSlideBarRectF.right > mRightSlideBarRectF.left) {
        mBetweenSlideBarRectF.right = mRightSlideBarRectF.left;
      }
    } else { // 向左滑动(缩小右边)
      float diff = mLeftSlideBarRectF.right - mRightSlideBarRectF.left;
      if (diff > deltaX) {
        // 不足以滑动到deltaX，只能滑动diff
        deltaX = diff;
      }

      mRightSlideBarRectF.offset(deltaX, 0);
      mBetweenSlideBarRectF.right += deltaX;
      if (mBetweenSlideBarRectF.right < mBetweenSlideBarRectF.left) {
        mBetweenSlideBarRectF.right = mBetweenSlideBarRectF.left;
      }
    }

    if (deltaX != 0) {
      mRightShadowRectF.left = mRightSlideBarRectF.left;
      // This inverts onMeasure's placement. A left edge of 790 with 0 padding, a 40 px bar and
      // 0.05 px/ms gives 750 px, which is 15000 ms.
      float rectLeftX = mRightSlideBarRectF.left - mLeftSlideBarMinLeft - mLeftSlideBarRectF.width();
      mEndTime = (long) (rectLeftX / mWidthPerMillis);
      mStrEndTime = TimeUtil.getMmss(mEndTime);
      updateEndTimePosition();
      invalidate();
    }
  }

  protected void moveBetweenSlideBar(float deltaX) {
    // The bars and the middle region shift together, so the selection's pixel width is unchanged.
    // The shift is capped so the right bar stays within the right limit and the left bar stays at
    // or after the track start.
    if (deltaX == 0) {
      return;
    }
    if (deltaX > 0) { // 向右滑动
      float diff = mRightSlideBarMaxRight - mRightSlideBarRectF.right;
      if (diff < deltaX) {
        deltaX = mRightSlideBarMaxRight - mRightSlideBarRectF.right;
      }
    } else { // 向左滑动
      float diff = mLeftSlideBarMinLeft - mLeftSlideBarRectF.left;
      if (diff > deltaX) {
        deltaX = mLeftSlideBarMinLeft - mLeftSlideBarRectF.left;
      }
    }

    if (deltaX != 0) {
      mLeftSlideBarRectF.offset(deltaX, 0);
      mBetweenSlideBarRectF.offset(deltaX, 0);
      mRightSlideBarRectF.offset(deltaX, 0);

      // The shadows follow the bars' inner edges; their outer edges stay at the track ends.
      mLeftShadowRectF.right = mLeftSlideBarRectF.right;
      mRightShadowRectF.left = mRightSlideBarRectF.left;

      // Both times are recomputed with the same formulas as the single-bar moves.
      mStartTime = (long) ((mLeftSlideBarRectF.left - mLeftSlideBarMinLeft) / mWidthPerMillis);
      float rectLeftX = mRightSlideBarRectF.left - mLeftSlideBarMinLeft - mLeftSlideBarRectF.width();
      mEndTime = (long) (rectLeftX / mWidthPerMillis);
      mStrStartTime = TimeUtil.getMmss(mStartTime);
      mStrEndTime = TimeUtil.getMmss(mEndTime);
      updateStartTimePosition();
      updateEndTimePosition();
      invalidate();
    }
  }

  private void updateTimePaint() {
    // Returns early when there is no time paint yet.
    if (mTimePaint == null) {
      return;
    }
    // CENTER labels sit beside the bars, so their x is a left edge. TOP and BOTTOM labels are
    // centered over a bar. The text height is |top| + |bottom| of the font metrics.
    if (mTimePos == TimePos.CENTER) {
      mTimePaint.setTextAlign(Paint.Align.LEFT);
    } else {
      mTimePaint.setTextAlign(Paint.Align.CENTER);
    }
    Paint.FontMetrics fontMetrics = mTimePaint.getFontMetrics();
    mTimeTextHeight = Math.abs(fontMetrics.bottom) + Math.abs(fontMetrics.top);
  }

  protected void updateStartTimePosition() {
    // For TOP and BOTTOM, the label is centered on the left bar with its baseline |top| into the
    // text band, and is pushed right just enough to stay inside the left padding. For example, a
    // bar center of 20 and 50 px text give a left edge of -5, so x becomes 25.
    if (mTimePos == TimePos.TOP || mTimePos == TimePos.BOTTOM) {
      if (mTimePos == TimePos.TOP) {
        mStartTimeY = getPaddingTop() + Math.abs(mTimePaint.getFontMetrics().top);
      } else {
        mStartTimeY = mLeftSlideBarRectF.bottom+ mTimePadding
            + Math.abs(mTimePaint.getFontMetrics().top);
      }
      mStartTimeX = mLeftSlideBarRectF.left + mLeftSlideBarRectF.width() / 2f;
      float timeWidth = mTimePaint.measureText(mStrStartTime);
      if (mStartTimeX - timeWidth / 2f < getPaddingLeft()) {
        mStartTimeX += getPaddingLeft() - (mStartTimeX - timeWidth / 2);
      }
    } else {
      // Otherwise the text starts one text padding right of the bar, with its baseline at the
      // bar's vertical middle.
      mStartTimeX = mLeftSlideBarRectF.right + mTimePadding;
      mStartTimeY = mLeftSlideBarRectF.top + mLeftSlideBarRectF.height() / 2f;
    }
  }

  protected void updateEndTimePosition() {
    // The label is pulled left so its right edge stays inside the right padding. For any position
    // other than TOP or BOTTOM, the left-aligned text ends one text padding before the right bar.
    float timeWidth = mTimePaint.measureText(mStrEndTime);
    if (mTimePos == TimePos.TOP || mTimePos == TimePos.BOTTOM) {
      if (mTimePos == TimePos.TOP) {
        mEndTimeY = getPaddingTop() + Math.abs(mTimePaint.getFontMetrics().top);
      } else {
        mEndTimeY = mRightSlideBarRectF.bottom + mTimePadding
            + Math.abs(mTimePaint.getFontMetrics().top);
      }
      mEndTimeX = mRightSlideBarRectF.left + mRightSlideBarRectF.width() / 2f;
      if (mEndTimeX + timeWidth / 2f > getMeasuredWidth() - getPaddingRight()) {
        mEndTimeX -= mEndTimeX + timeWidth / 2 - (getMeasuredWidth() - getPaddingRight());
      }
    } else {
      mEndTimeX = mRightSlideBarRectF.left - mTimePadding - timeWidth;
      mEndTimeY = mRightSlideBarRectF.top + mRightSlideBarRectF.height() / 2f;
    }
  }

  /**
   * Start and end are in ms and change while a bar is dragged, before the listener is told.
   */
  public long getStartTime() {
    return mStartTime;
  }

  public long getEndTime() {
    return mEndTime;
  }

  public long getDuration() {
    return mDuration;
  }

  public void setShadowColor(int shadowColor) {
    this.mShadowColor = shadowColor;
    invalidate();
  }

  public void setMiddleShadowColor(int middleShadowColor) {
    this.mMiddleShadowColor = middleShadowColor;
    invalidate();
  }

  /**
   * 设置轨道背景颜色.
   */
  public void setTrackBgColor(int trackBgColor) {
    this.mTrackBgColor = trackBgColor;
    invalidate();
  }

  /**
   * A new size changes the text height and so the view's height, which is why a layout pass is
   * requested.
   */
  public void setTimeTextSize(float timeTextSize) {
    if (mTimePaint != null) {
      mTimePaint.setTextSize(timeTextSize);
      updateTimePaint();
      requestLayout();
    }
  }

  public void setTimeTextColor(int color) {
    if (mTimePaint != null) {
      mTimePaint.setColor(color);
      invalidate();
    }
  }

  /**
   * The position changes the text alignment and the height, so both are refreshed.
   */
  public void setTimePos(TimePos timePos) {
    if (mTimePos == timePos) {
      return;
    }
    this.mTimePos = timePos;
    updateTimePaint();
    requestLayout();
  }

  /**
   * The play time is in ms on the same scale as the track; a redraw happens only when it changes.
   */
  public void setPlayTime(long playTime) {
    if (this.mPlayTime == playTime) {
      return;
    }
    this.mPlayTime = playTime;
    invalidate();
  }

  public void setListener(IListener listener) {
    this.mListener = listener;
  }

  public enum TimePos {
    TOP, CENTER, BOTTOM;

    /**
     * A linear search by ordinal that returns null when nothing matches.
     */
    public static TimePos getTimePos(int ordinal) {
      for (TimePos timePos : values()) {
        if (timePos.ordinal() == ordinal) {
          return timePos;
        }
      }
      return null;
    }
  }
}
