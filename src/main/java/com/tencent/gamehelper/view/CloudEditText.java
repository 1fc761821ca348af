/*
 * An EditText that, when Enter is pressed, turns its text into mention chips. It splits the text
 * into the gaps between existing mentions, renders each non-empty gap as a small padded TextView,
 * turns that view into a bitmap and attaches it as an image span plus a marker span. A custom
 * movement method uses the marker span to select a whole chip when it is touched. The cursor is
 * also kept from stopping just before a chip's last character.
 */
package com.tencent.gamehelper.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.CharacterStyle;
import android.text.style.ImageSpan;
import android.text.style.UpdateAppearance;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.utils.DensityUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CloudEditText extends EditText {
    public CloudEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CloudEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
    private Paint paint=new Paint();
	private Rect textBounds=new Rect();
    private int spacing;
    private int padding;
    
    private void init() {
        // Installing the movement method here is what routes touches on chips to
        // MentionMovementMethod.
        setMovementMethod(new MentionMovementMethod());
        spacing = DensityUtils.dpToPx(getContext(), 10);
        // padding is the inset around each chip's label in createMentionView.
        padding = DensityUtils.dpToPx(getContext(), 3);
    }
    
    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        // Example: a chip covering offsets 4 to 9 ends at 9, so a cursor at 8 is moved to 9. The
        // nested setSelection runs this method again with 9, which matches no chip end, so the
        // recursion stops.
        MentionSpan[] spans = getText().getSpans(0, getText().length(), MentionSpan.class);
        // keep the cursor from landing inside a mention
        for (MentionSpan span : spans) {
            if (getText().getSpanEnd(span) - 1 == selStart) {
                selStart++;
                setSelection(selStart);
                // Only the first matching chip is handled.
                break;
            }
        }
        super.onSelectionChanged(selStart, selEnd);
    }

    public class MentionMovementMethod extends LinkMovementMethod {
        private Rect bounds = new Rect();

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            int action = event.getAction();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                int x = (int) event.getX();
                int y = (int) event.getY();

                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();

                x += widget.getScrollX();
                y += widget.getScrollY();

                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                MentionStyle[] link = buffer.getSpans(off, off, MentionStyle.class);
                if (link.length != 0) {
                    if (action == MotionEvent.ACTION_UP) {
                        // Only taps that fall within the text drawn on that line are measured.
                        float width = layout.getLineWidth(line);
                        if (width > x && x > 0) {
                            measureMentions(buffer, layout, line, link[0]);
                        }
                    } else if (action == MotionEvent.ACTION_DOWN) {
                        // Down selects the whole chip, so it behaves as one unit.
                        Selection.setSelection(buffer,
                                buffer.getSpanStart(link[0]),
                                buffer.getSpanEnd(link[0]));
                    }
                    // Consumed whenever a chip is hit; other touches clear the selection and fall
                    // through to link handling.
                    return true;
                } else {
                    Selection.removeSelection(buffer);
                }
            }

            return super.onTouchEvent(widget, buffer, event);
        }

        /**
         * Sums the image widths of the chips from the start of the tapped line up to the tapped
         * chip's end. hundrends counts only chips whose text differs from the tapped chip's
         * segment text, and others counts all of them. For chips of widths 50, 60 and 70, with the
         * tapped one last, that gives 110 and 180. Because of the constructor's parameter order,
         * these become otherWidth and totalWidth.
         */
        private WidthPair measureMentions(Spannable text, Layout layout, int line, MentionStyle span) {
            int hundrends = 0;
            int others = 0;

            int start = layout.getOffsetForHorizontal(line, 0);
            int end = text.getSpanEnd(span);
            MentionSpan[] points = text.getSpans(start, end, MentionSpan.class);
            for (MentionSpan point : points) {
                int width = point.getDrawable().getIntrinsicWidth();
                if (!point.getText2().equals(span.getSegment().text.toString())) {
                    hundrends += width;
                }
                others += width;
            }

            return new WidthPair(hundrends, others);
        }

        private class WidthPair {
            private final int totalWidth;
            private final int otherWidth;

            public WidthPair(int otherWidth, int totalWidth) {
                this.otherWidth = otherWidth;
                this.totalWidth = totalWidth;
            }
        }
    }

    /**
     * A marker span that keeps the Segment a chip was built from. The subclass in
     * attachMentionSpan draws nothing extra, so it only serves as a lookup target for touches.
     */
    public abstract class MentionStyle extends CharacterStyle implements UpdateAppearance {
        private Segment segment;

        public MentionStyle(Segment segment) {
            this.segment = segment;
        }

        public Segment getSegment() {
            return segment;
        }
    }

    public boolean isMentionValid(String text, String userId) {
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Enter turns the plain text into mentions and is consumed,
        // so no newline is inserted.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            convertMentions();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Works on a SpannableString copy, whose offsets match the editor's, and only replaces the
     * editor text once every segment has been accepted.
     */
    private void convertMentions() {
        Editable currentEditable = getText();
        Spannable currentSpannable = new SpannableString(currentEditable);
        MentionSpan[] spans = currentSpannable.getSpans(0, currentEditable.length(), MentionSpan.class);
        List<Segment> segments = buildSegments(spans, currentEditable);
        for (Segment segment : segments) {
            if (!isMentionValid(segment.text.toString(), segment.plainText)) {
                // A rejected segment ends the method before setText, so the editor text stays as
                // it was and the spans already added to the copy are dropped.
                return;
            }
            attachMentionSpan(currentSpannable, segment);
        }
        setText(currentSpannable);
        // Puts the cursor after the last chip.
        setSelection(currentSpannable.length());
    }

    private void attachMentionSpan(Spannable spannable, final Segment segment) {
        // The chip is at most as wide as this editor was last measured.
        View flayout = createMentionView(getContext(), segment.text.toString(), getMeasuredWidth());
        BitmapDrawable drawable = (BitmapDrawable) ViewDrawableUtils.createDrawable(flayout);
        // The bounds set here give the size later read by getSize and draw.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        final MentionSpan mentionSpan = new MentionSpan(drawable, segment.text.toString(), segment.plainText);

        int newEnd = segment.end;
        // Both spans cover the same range, exclusive at each end, so text typed at either edge is
        // not absorbed into the chip.
        spannable.setSpan(mentionSpan, segment.start, newEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new MentionStyle(segment) {
            @Override
            public void updateDrawState(TextPaint ds) {
            }
        }, segment.start, newEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Collects the boundaries 0, every chip's start and end, and the text length, sorts them and
     * reads them in pairs, so each pair spans a gap between chips. With length 10 and one chip at
     * 3 to 5, the points 0, 3, 5, 10 give the gaps 0 to 3 and 5 to 10. The list always has an even
     * size, so j + 1 is in range. Empty gaps, such as two adjacent chips, are skipped.
     */
    private List<Segment> buildSegments(MentionSpan[] items, Editable sourceText) {
        List<Segment> segments = new ArrayList<>();
        List<Integer> linePoints = new ArrayList<>();
        linePoints.add(0);
        for (MentionSpan wrappedItem : items) {
            linePoints.add(sourceText.getSpanStart(wrappedItem));
            linePoints.add(sourceText.getSpanEnd(wrappedItem));
        }
        linePoints.add(sourceText.length());
        //排序
        Collections.sort(linePoints);
        for (int j = 0; j < linePoints.size(); j += 2) {
            int start = linePoints.get(j);
            int end = linePoints.get(j + 1);
            CharSequence text = sourceText.subSequence(start, end);
            if (!TextUtils.isEmpty(text)) {
                String plainText = text.toString();
                segments.add(new Segment(start, end, text, plainText));
            }
        }
        return segments;
    }

    /**
     * Holds a range of the editor text with its characters both as typed and as a String.
     */
    class Segment {
        public int start;
        public int end;
        public CharSequence text;
        public String plainText;

        public Segment(int start, int end, CharSequence text, String plainText) {
            this.start = start;
            this.end = end;
            this.text = text;
            this.plainText = plainText;
        }
    }

    /**
     * An image span that also keeps the chip text, which measureMentions compares, and a second
     * string.
     */
    class MentionSpan extends ImageSpan {
        private String text;
        private String id;

        /**
         * @param drawable drawable for span
         * @param text     mention
         * @param id       plain text insead of mention
         */
        public MentionSpan(Drawable drawable, String text, String id) {
            super(drawable);
            this.text = text;
            this.id = id;
        }

        public String getText2() {
            return text;
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fontMetrics) {
            Drawable drawable = getDrawable();
            Rect rect = drawable.getBounds();
            if (fontMetrics != null) {
                Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
                int fontHeight = fmPaint.bottom - fmPaint.top;
                int drHeight = rect.bottom - rect.top;
                int top = drHeight / 2 - fontHeight / 4;
                int bottom = drHeight / 2 + fontHeight / 4;
                fontMetrics.ascent = -bottom;
                fontMetrics.top = -bottom;
                fontMetrics.bottom = top;
                fontMetrics.descent = top;
            }
            return rect.right;
        }

        @Override
        public void draw(final Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            Drawable drawable = getDrawable();
            canvas.save();
            // Centres the drawable in the line box. For top 0, bottom 80 and a drawable 60 high,
            // transY is 10.
            int transY = bottom - top - drawable.getBounds().bottom;
            transY /= 2;
            transY += top;
            canvas.translate(x, transY);
            drawable.draw(canvas);
            canvas.restore();
        }
    }

    public View createMentionView(final Context context, String text, int maxWidth) {
        TextView textView = new TextView(context);
        textView.setMaxWidth(maxWidth);
        textView.setText(text);
        textView.setSingleLine(true);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize());
        // This second call sets the size after the first, so labels are always 15dp whatever the
        // editor's text size.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dpToPx(getContext(), 15));
        textView.setBackgroundResource(R.drawable.cloud_edittext_common_mentions_background);
        textView.setTextColor(this.getCurrentTextColor());

        FrameLayout flayout = new FrameLayout(context);
        // A FrameLayout supplies the padding around the label's background.
        flayout.setPadding(padding, padding, padding, padding);
        flayout.addView(textView);

        return flayout;
    }
}
