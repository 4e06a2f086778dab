// Stand-in for PinView (com.chaos.view:pinview): not served by any registry, so this small EditText draws the PIN boxes itself.
package com.chaos.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * PIN entry: one box per character, the next box to fill outlined in the accent colour while the
 * view has focus. The number of boxes is android:maxLength (4 when not given); the input type is
 * numeric unless android:inputType says otherwise, and password input types show dots. The text
 * is read with getText() like any EditText.
 */
public class PinView extends AppCompatEditText {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    private static final int DEFAULT_ITEM_COUNT = 4;

    private final int itemCount;
    private final float itemSize;
    private final float itemSpacing;
    private final float itemRadius;
    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();

    public PinView(Context context) {
        this(context, null);
    }

    public PinView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public PinView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        itemSize = 48 * density;
        itemSpacing = 8 * density;
        itemRadius = 4 * density;
        // The box count comes from android:maxLength. The library's own app:itemCount, itemWidth,
        // itemSpacing, itemRadius and other item attributes are never read, so boxes are always
        // 48dp wide with 8dp gaps and 4dp corners.
        int count = attrs != null ? attrs.getAttributeIntValue(ANDROID_NS, "maxLength", DEFAULT_ITEM_COUNT) : DEFAULT_ITEM_COUNT;
        itemCount = count > 0 ? count : DEFAULT_ITEM_COUNT;
        boolean hasInputType = attrs != null && attrs.getAttributeValue(ANDROID_NS, "inputType") != null;
        if (!hasInputType) {
            setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(itemCount)});
        setMaxLines(1);
        // No cursor is drawn. The library can draw a blinking cursor in the current box.
        setCursorVisible(false);
        setLongClickable(false);
        setBackground(null);
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(2 * density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = Math.round(getPaddingLeft() + getPaddingRight() + itemCount * itemSize + (itemCount - 1) * itemSpacing);
        int height = Math.round(getPaddingTop() + getPaddingBottom() + itemSize);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // The caret always stays after the last character, as the boxes fill from the left.
        CharSequence text = getText();
        int end = text == null ? 0 : text.length();
        if (selStart != end || selEnd != end) {
            setSelection(end);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        CharSequence text = getText();
        int length = text == null ? 0 : text.length();
        int variation = getInputType() & InputType.TYPE_MASK_VARIATION;
        boolean password = variation == InputType.TYPE_NUMBER_VARIATION_PASSWORD
                || variation == InputType.TYPE_TEXT_VARIATION_PASSWORD;

        Paint textPaint = getPaint();
        textPaint.setColor(getCurrentTextColor());
        textPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();

        float rowWidth = itemCount * itemSize + (itemCount - 1) * itemSpacing;
        float left = getPaddingLeft() + Math.max(0, (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth) / 2);
        float top = getPaddingTop() + Math.max(0, (getHeight() - getPaddingTop() - getPaddingBottom() - itemSize) / 2);
        float half = boxPaint.getStrokeWidth() / 2;

        for (int i = 0; i < itemCount; i++) {
            float x = left + i * (itemSize + itemSpacing);
            box.set(x + half, top + half, x + itemSize - half, top + itemSize - half);
            boolean current = isFocused() && i == Math.min(length, itemCount - 1);
            boxPaint.setColor(current ? getHighlightColor() | 0xFF000000 : getCurrentHintTextColor());
            canvas.drawRoundRect(box, itemRadius, itemRadius, boxPaint);
            if (i < length) {
                float cx = box.centerX();
                float cy = box.centerY();
                if (password) {
                    canvas.drawCircle(cx, cy, textPaint.getTextSize() / 4, textPaint);
                } else {
                    float baseline = cy - (metrics.ascent + metrics.descent) / 2;
                    canvas.drawText(text, i, i + 1, cx, baseline, textPaint);
                }
            }
        }
    }
}
