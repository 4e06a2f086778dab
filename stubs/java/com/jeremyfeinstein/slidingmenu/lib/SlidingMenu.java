// Stand-in for SlidingMenu (com.jeremyfeinstein.slidingmenu:library): not served by any registry, so this small view does the sliding itself.
package com.jeremyfeinstein.slidingmenu.lib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.jeremyfeinstein.slidingmenu.lib.actionbar.ActionBarSlideIcon;

/**
 * A content view that slides aside to show a menu behind it on the left and, in LEFT_RIGHT mode, a
 * second menu on the right. The menus are as wide as the view minus their behind offset. The
 * content can be dragged from its edge (or anywhere while a menu is open) unless sliding is
 * disabled or the touch mode is TOUCHMODE_NONE; a tap on the content of an open menu closes it.
 */
public class SlidingMenu extends ViewGroup {

    /** Only the left menu. */
    public static final int LEFT = 0;
    /** Left and right menus. */
    public static final int LEFT_RIGHT = 2;

    /** The content cannot be dragged. */
    public static final int TOUCHMODE_NONE = 2;
    private static final int TOUCHMODE_MARGIN = 0;

    private static final int ANIMATION_MS = 250;
    private static final int MARGIN_DP = 32;

    public interface OnOpenListener {
        void onOpen();
    }

    private final FrameLayout menuFrame;
    private final FrameLayout secondaryFrame;
    private final FrameLayout contentFrame;
    private View secondaryMenu;

    private int mode = LEFT;
    private int behindOffset = -1;
    private int secondaryBehindOffset = -1;
    private float fadeDegree = 0.33f;
    private boolean slidingEnabled = true;
    private int touchModeAbove = TOUCHMODE_MARGIN;
    private Drawable shadowDrawable;
    private Drawable secondaryShadowDrawable;
    private int shadowWidth;
    private ActionBarSlideIcon actionBarSlideIcon;
    private OnOpenListener secondaryOnOpenListener;

    /** 1 = left menu open, 0 = closed, -1 = right menu open. */
    private float openFraction;
    private ValueAnimator animator;

    private final Paint fadePaint = new Paint();
    private final int touchSlop;
    private final int marginPx;
    private float downX;
    private float downY;
    private float downFraction;
    private boolean dragging;
    private boolean maybeTap;
    private VelocityTracker velocityTracker;

    public SlidingMenu(Context context) {
        super(context);
        menuFrame = new FrameLayout(context);
        secondaryFrame = new FrameLayout(context);
        contentFrame = new FrameLayout(context);
        menuFrame.setVisibility(INVISIBLE);
        secondaryFrame.setVisibility(INVISIBLE);
        addView(menuFrame);
        addView(secondaryFrame);
        addView(contentFrame);
        fadePaint.setColor(Color.BLACK);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        marginPx = Math.round(MARGIN_DP * context.getResources().getDisplayMetrics().density);
        setWillNotDraw(false);
    }

    // ---- content and menus (set by the sliding activities) ----

    /** Puts the view in front, replacing earlier content. */
    public void setContent(View view) {
        contentFrame.removeAllViews();
        if (view != null) {
            contentFrame.addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    /** Inflates the layout in front, replacing earlier content. */
    public void setContent(int layoutRes) {
        contentFrame.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutRes, contentFrame, true);
    }

    /** Puts the view behind the content on the left, replacing the earlier menu. */
    public void setMenu(View view) {
        menuFrame.removeAllViews();
        if (view != null) {
            menuFrame.addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    /** Inflates the layout behind the content on the left, replacing the earlier menu. */
    public void setMenu(int layoutRes) {
        menuFrame.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutRes, menuFrame, true);
    }

    /** Inflates the layout as the right menu, replacing the earlier one. */
    public void setSecondaryMenu(int layoutRes) {
        secondaryFrame.removeAllViews();
        secondaryMenu = LayoutInflater.from(getContext()).inflate(layoutRes, secondaryFrame, false);
        secondaryFrame.addView(secondaryMenu);
    }

    public View getSecondaryMenu() {
        return secondaryMenu;
    }

    // ---- settings ----

    /** LEFT or LEFT_RIGHT; switching to LEFT closes an open right menu. */
    public void setMode(int mode) {
        // This stub accepts only LEFT and LEFT_RIGHT and throws IllegalArgumentException for
        // anything else, so SlidingMenu's RIGHT mode is rejected here. The library accepts RIGHT
        // and throws IllegalStateException only for a value outside its three modes.
        if (mode != LEFT && mode != LEFT_RIGHT) {
            throw new IllegalArgumentException("mode must be LEFT or LEFT_RIGHT");
        }
        this.mode = mode;
        if (mode == LEFT && openFraction < 0) {
            slideTo(0, false);
        }
    }

    /** Width of the content left visible beside an open left menu, in pixels. */
    public void setBehindOffset(int offsetPx) {
        behindOffset = Math.max(0, offsetPx);
        requestLayout();
    }

    /** Width of the content left visible beside an open right menu, in pixels. */
    public void setSecondaryBehindOffset(int offsetPx) {
        secondaryBehindOffset = Math.max(0, offsetPx);
        requestLayout();
    }

    /** How dark a closed menu is drawn: 0 = no fading, 1 = black. */
    public void setFadeDegree(float degree) {
        // Out-of-range degrees throw IllegalArgumentException in this stub; SlidingMenu throws
        // IllegalStateException for the same range check.
        if (degree < 0 || degree > 1) {
            throw new IllegalArgumentException("fade degree must be between 0 and 1");
        }
        fadeDegree = degree;
        invalidate();
    }

    public void setSlidingEnabled(boolean enabled) {
        slidingEnabled = enabled;
    }

    public void setTouchModeAbove(int touchMode) {
        // Unlike SlidingMenu, this stub stores any value without checking it; the library throws
        // IllegalStateException for a mode outside its three touch modes. canStartDrag tests only
        // for TOUCHMODE_NONE, so the library's full-screen touch mode acts like margin mode here:
        // a closed menu can be dragged open only from within marginPx of an edge.
        touchModeAbove = touchMode;
    }

    public void setShadowDrawable(Drawable drawable) {
        shadowDrawable = drawable;
        invalidate();
    }

    public void setSecondaryShadowDrawable(Drawable drawable) {
        secondaryShadowDrawable = drawable;
        invalidate();
    }

    public void setShadowWidth(int widthPx) {
        shadowWidth = widthPx;
        invalidate();
    }

    public void setActionBarSlideIcon(ActionBarSlideIcon icon) {
        actionBarSlideIcon = icon;
        if (icon != null) {
            icon.onMenuShowing(isMenuShowing());
        }
    }

    /** Called each time the right menu has been fully opened. */
    public void setSecondaryOnOpenListner(OnOpenListener listener) {
        secondaryOnOpenListener = listener;
    }

    // ---- opening and closing ----

    /** True while either menu is open or opening. */
    public boolean isMenuShowing() {
        return openFraction != 0;
    }

    public void toggle() {
        toggle(true);
    }

    /** Closes an open menu, or opens the left one. */
    public void toggle(boolean animate) {
        slideTo(isMenuShowing() ? 0 : 1, animate);
    }

    /** Opens the right menu; does nothing unless the mode is LEFT_RIGHT. */
    public void showSecondaryMenu(boolean animate) {
        if (mode == LEFT_RIGHT) {
            slideTo(-1, animate);
        }
    }

    private void slideTo(float target, boolean animate) {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        if (!animate || !isLaidOut()) {
            setOpenFraction(target);
            return;
        }
        animator = ValueAnimator.ofFloat(openFraction, target);
        animator.setDuration(ANIMATION_MS);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOpenFraction((Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animator = null;
            }
        });
        animator.start();
    }

    private void setOpenFraction(float fraction) {
        float previous = openFraction;
        openFraction = Math.max(mode == LEFT_RIGHT ? -1 : 0, Math.min(1, fraction));
        menuFrame.setVisibility(openFraction > 0 ? VISIBLE : INVISIBLE);
        secondaryFrame.setVisibility(openFraction < 0 ? VISIBLE : INVISIBLE);
        contentFrame.setTranslationX(contentShift());
        invalidate();
        if ((previous != 0) != (openFraction != 0) && actionBarSlideIcon != null) {
            actionBarSlideIcon.onMenuShowing(openFraction != 0);
        }
        if (openFraction == -1 && previous != -1 && secondaryOnOpenListener != null) {
            secondaryOnOpenListener.onOpen();
        }
    }

    private float contentShift() {
        return openFraction >= 0 ? openFraction * menuWidth() : openFraction * secondaryWidth();
    }

    private int menuWidth() {
        int width = getWidth();
        return Math.max(0, width - (behindOffset >= 0 ? behindOffset : width / 5));
    }

    private int secondaryWidth() {
        int width = getWidth();
        return Math.max(0, width - (secondaryBehindOffset >= 0 ? secondaryBehindOffset : width / 5));
    }

    // ---- layout and drawing ----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
        int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        int menuWidth = Math.max(0, width - (behindOffset >= 0 ? behindOffset : width / 5));
        int secondaryWidth = Math.max(0, width - (secondaryBehindOffset >= 0 ? secondaryBehindOffset : width / 5));
        menuFrame.measure(MeasureSpec.makeMeasureSpec(menuWidth, MeasureSpec.EXACTLY), heightSpec);
        secondaryFrame.measure(MeasureSpec.makeMeasureSpec(secondaryWidth, MeasureSpec.EXACTLY), heightSpec);
        contentFrame.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        menuFrame.layout(0, 0, menuFrame.getMeasuredWidth(), height);
        secondaryFrame.layout(width - secondaryFrame.getMeasuredWidth(), 0, width, height);
        contentFrame.layout(0, 0, width, height);
        contentFrame.setTranslationX(contentShift());
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (openFraction == 0) {
            return;
        }
        int height = getHeight();
        float edge = contentShift();
        int alpha = Math.round(fadeDegree * (1 - Math.abs(openFraction)) * 255);
        if (openFraction > 0) {
            if (alpha > 0) {
                fadePaint.setAlpha(alpha);
                canvas.drawRect(0, 0, edge, height, fadePaint);
            }
            if (shadowDrawable != null && shadowWidth > 0) {
                shadowDrawable.setBounds(Math.round(edge) - shadowWidth, 0, Math.round(edge), height);
                shadowDrawable.draw(canvas);
            }
        } else {
            float right = getWidth() + edge;
            if (alpha > 0) {
                fadePaint.setAlpha(alpha);
                canvas.drawRect(right, 0, getWidth(), height, fadePaint);
            }
            if (secondaryShadowDrawable != null) {
                int w = shadowWidth > 0 ? shadowWidth : secondaryShadowDrawable.getIntrinsicWidth();
                secondaryShadowDrawable.setBounds(Math.round(right), 0, Math.round(right) + Math.max(0, w), height);
                secondaryShadowDrawable.draw(canvas);
            }
        }
    }

    // ---- touch ----

    private boolean canStartDrag(float x) {
        if (!slidingEnabled || touchModeAbove == TOUCHMODE_NONE) {
            return false;
        }
        if (isMenuShowing()) {
            return true;
        }
        return x <= marginPx || (mode == LEFT_RIGHT && x >= getWidth() - marginPx);
    }

    private boolean onOpenContent(float x) {
        if (openFraction > 0) {
            return x >= contentShift();
        }
        if (openFraction < 0) {
            return x <= getWidth() + contentShift();
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                downFraction = openFraction;
                dragging = false;
                maybeTap = onOpenContent(downX);
                // A touch on the content of an open menu belongs to the menu, not to the content.
                return maybeTap;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (!dragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy) && canStartDrag(downX)) {
                    dragging = true;
                    downX = ev.getX();
                    if (animator != null) {
                        animator.cancel();
                        animator = null;
                    }
                }
                return dragging;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                downFraction = openFraction;
                maybeTap = onOpenContent(downX);
                return maybeTap || canStartDrag(downX);
            case MotionEvent.ACTION_MOVE: {
                float dx = ev.getX() - downX;
                if (!dragging && Math.abs(dx) > touchSlop && canStartDrag(downX)) {
                    dragging = true;
                    downX = ev.getX();
                    dx = 0;
                }
                if (dragging) {
                    maybeTap = false;
                    float fraction;
                    if (downFraction > 0 || (downFraction == 0 && dx > 0)) {
                        int w = menuWidth();
                        fraction = w > 0 ? downFraction + dx / w : 0;
                        fraction = Math.max(0, fraction);
                    } else {
                        int w = secondaryWidth();
                        fraction = w > 0 ? downFraction + dx / w : 0;
                        fraction = Math.min(0, fraction);
                    }
                    setOpenFraction(fraction);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                boolean cancel = ev.getActionMasked() == MotionEvent.ACTION_CANCEL;
                if (dragging) {
                    velocityTracker.computeCurrentVelocity(1000);
                    float velocity = velocityTracker.getXVelocity();
                    float minFling = ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity();
                    float target;
                    if (openFraction > 0) {
                        target = velocity > minFling ? 1 : velocity < -minFling ? 0 : Math.round(openFraction);
                    } else if (openFraction < 0) {
                        target = velocity < -minFling ? -1 : velocity > minFling ? 0 : -Math.round(-openFraction);
                    } else {
                        target = 0;
                    }
                    slideTo(target, true);
                } else if (maybeTap && !cancel) {
                    slideTo(0, true);
                }
                dragging = false;
                maybeTap = false;
                velocityTracker.recycle();
                velocityTracker = null;
                return true;
            }
            default:
                return true;
        }
    }
}
