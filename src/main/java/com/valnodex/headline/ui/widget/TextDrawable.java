/*
 * A Drawable that draws a CharSequence either as a StaticLayout sized to the text's desired width,
 * or along a Path when one is set. The constructor reads size, typeface, style and colour from the
 * theme's textAppearance, with defaults for any that are missing. Each setter changes the
 * TextPaint and calls updateLayout only when the value actually differs. updateLayout rebuilds the
 * layout and textBounds, and then invalidates. textBounds gives the intrinsic size, but
 * onBoundsChange overwrites it with the bounds. The paint colour is picked from a ColorStateList
 * for the drawable's current state.
 */
package com.valnodex.headline.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;

public class TextDrawable extends Drawable
{

    private static final int[] TEXT_APPEARANCE_ATTRS = {android.R.attr.textAppearance};

    /**
     * The order matters: getIndex returns positions in this array, which the constructor's switch
     * matches as 0 to 3.
     */
    private static final int[] TEXT_STYLE_ATTRS = {
            android.R.attr.textSize,
            android.R.attr.typeface,
            android.R.attr.textStyle,
            android.R.attr.textColor
    };

    /**
     * Compared against the typeface attribute's int value; any other value leaves the typeface
     * null.
     */
    private static final int FAMILY_SANS = 1;
    private static final int FAMILY_SERIF = 2;
    private static final int FAMILY_MONOSPACE = 3;

    private Resources resources;

    private TextPaint paint;

    private Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;

    private ColorStateList textColor;
    private StaticLayout layout;

    /**
     * Holds either the layout size or the last bounds; when it is empty, both intrinsic sizes
     * report -1.
     */
    private Rect textBounds;
    private CharSequence text = "";

    /**
     * Path the text is drawn along; while set, no layout is built.
     */
    private Path textPath;

    public TextDrawable(Context context)
    {
        resources = context.getResources();
        textBounds = new Rect();

        paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        // Gives the paint the screen density.
        paint.density = resources.getDisplayMetrics().density;
        paint.setDither(true);

        TypedArray a = context.getTheme().obtainStyledAttributes(TEXT_APPEARANCE_ATTRS);
        // -1 means the theme has no textAppearance, so the defaults below apply.
        int textAppearanceId = a.getResourceId(0, -1);
        a.recycle();

        TypedArray ta = null;
        if (textAppearanceId != -1)
        {
            ta = context.obtainStyledAttributes(textAppearanceId, TEXT_STYLE_ATTRS);
        }

        // This default is in pixels, because it is passed straight to applyTextSizePx without any
        // sp conversion.
        int textSize = 15;
        int typefaceIndex = -1;
        int styleIndex = -1;
        ColorStateList textColor = null;

        if (ta != null)
        {
            for (int i = 0; i < ta.getIndexCount(); i++)
            {
                int attr = ta.getIndex(i);

                switch (attr)
                {
                    case 0:
                        textSize = ta.getDimensionPixelSize(attr, textSize);
                        break;
                    case 2:
                        styleIndex = ta.getInt(attr, styleIndex);
                        break;
                    case 1:
                        typefaceIndex = ta.getInt(attr, typefaceIndex);
                        break;
                    case 3:
                        textColor = ta.getColorStateList(attr);
                        break;
                }
            }
            ta.recycle();
        }

        // The colour falls back to black when the appearance sets none.
        setTextColorList(textColor == null ? ColorStateList.valueOf(Color.BLACK) : textColor);
        applyTextSizePx(textSize);

        Typeface tf = null;
        switch (typefaceIndex)
        {
            case FAMILY_SANS:
                tf = Typeface.SANS_SERIF;
                break;
            case FAMILY_SERIF:
                tf = Typeface.SERIF;
                break;
            case FAMILY_MONOSPACE:
                tf = Typeface.MONOSPACE;
                break;
        }
        // Called even when both values are unset; a style of -1 takes the branch that clears fake
        // bold and skew.
        setTypefaceStyle(tf, styleIndex);
    }

    public void setText(CharSequence text)
    {
        // Null is stored as an empty string, so the layout and draw calls always have text.
        this.text = text == null ? "" : text;
        updateLayout();
    }

    public CharSequence getText()
    {
        return text;
    }

    public float getTextSize()
    {
        return paint.getTextSize();
    }

    public void setTextSizeSp(float spSize)
    {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, spSize);
    }

    public void setTextSize(int unit, float size)
    {
        // Converts the unit to pixels with the current display metrics; for example, sp is scaled
        // by the font scale.
        applyTextSizePx(TypedValue.applyDimension(unit, size, resources.getDisplayMetrics()));
    }

    private void applyTextSizePx(float px)
    {
        if (px != paint.getTextSize())
        {
            paint.setTextSize(px);
            updateLayout();
        }
    }

    public float getTextScaleX()
    {
        return paint.getTextScaleX();
    }

    public void setTextScaleX(float size)
    {
        if (size != paint.getTextScaleX())
        {
            paint.setTextScaleX(size);
            updateLayout();
        }
    }

    public Layout.Alignment getAlignment()
    {
        return alignment;
    }

    public void setAlignment(Layout.Alignment alignment)
    {
        if (this.alignment != alignment)
        {
            this.alignment = alignment;
            updateLayout();
        }
    }

    public void setTypeface(Typeface typeface)
    {
        if (paint.getTypeface() != typeface)
        {
            paint.setTypeface(typeface);
            updateLayout();
        }
    }

    public void setTypefaceStyle(Typeface typeface, int style)
    {
        // Builds a typeface with the requested style, then fakes the bits that the resulting
        // typeface lacks. For example, a style of BOLD plus ITALIC with a typeface whose style is
        // BOLD leaves ITALIC, giving no fake bold and a skew of -0.25.
        if (style > 0)
        {
            if (typeface == null)
            {
                typeface = Typeface.defaultFromStyle(style);
            }
            else
            {
                typeface = Typeface.create(typeface, style);
            }

            setTypeface(typeface);

            int typefaceStyle = typeface != null ? typeface.getStyle() : 0;
            int need = style & ~typefaceStyle;
            paint.setFakeBoldText((need & Typeface.BOLD) != 0);
            paint.setTextSkewX((need & Typeface.ITALIC) != 0 ? -0.25f : 0);
        }
        else
        {
            // A style of zero or below clears any earlier fake bold and skew.
            paint.setFakeBoldText(false);
            paint.setTextSkewX(0);
            setTypeface(typeface);
        }
    }

    public Typeface getTypeface()
    {
        return paint.getTypeface();
    }

    public void setTextColor(int color)
    {
        setTextColorList(ColorStateList.valueOf(color));
    }

    public void setTextColorList(ColorStateList textColors)
    {
        // Applies the colour for the current state at once; unlike the other setters, this does
        // not rebuild the layout.
        textColor = textColors;
        updateColorForState(getState());
    }

    public void setTextPath(Path textPath)
    {
        if (this.textPath != textPath)
        {
            this.textPath = textPath;
            updateLayout();
        }
    }

    private void updateLayout()
    {
        // In path mode no layout exists and textBounds is emptied, so both intrinsic sizes become
        // -1.
        if (textPath != null)
        {
            layout = null;
            textBounds.setEmpty();
        }
        else
        {
            // The width is the rounded-up desired width, so the text wraps only at its own line
            // breaks; for example, 87.3 becomes 88.
            double textWidth = Math.ceil(Layout.getDesiredWidth(text, paint));
            layout = new StaticLayout(text, paint, (int) textWidth, alignment, 1.0f, 0.0f, false);
            textBounds.set(0, 0, layout.getWidth(), layout.getHeight());
        }
        // Redraw with the new layout.
        invalidateSelf();
    }

    private boolean updateColorForState(int[] state)
    {
        // -1 is returned when the list has no entry for the state and no default.
        int color = textColor.getColorForState(state, -1);
        if (paint.getColor() != color)
        {
            paint.setColor(color);
            // Returning true tells the Drawable framework that the appearance changed and a redraw
            // is needed.
            return true;
        }
        return false;
    }

    @Override
    protected void onBoundsChange(Rect bounds)
    {
        // The bounds replace the text size, so the intrinsic size follows the last setBounds until
        // the next updateLayout.
        textBounds.set(bounds);
    }

    @Override
    public boolean isStateful()
    {
        return textColor.isStateful();
    }

    @Override
    protected boolean onStateChange(int[] state)
    {
        return updateColorForState(state);
    }

    @Override
    public int getIntrinsicHeight()
    {
        return textBounds.isEmpty() ? -1 : (textBounds.bottom - textBounds.top);
    }

    @Override
    public int getIntrinsicWidth()
    {
        return textBounds.isEmpty() ? -1 : (textBounds.right - textBounds.left);
    }

    @Override
    public void draw(Canvas canvas)
    {
        Rect bounds = getBounds();
        // The canvas is saved and restored so that the translation to the bounds' top-left does
        // not leak to the caller.
        int count = canvas.save();
        canvas.translate(bounds.left, bounds.top);

        if(textPath == null) {
            layout.draw(canvas);
        } else {
            // draw text on path
            canvas.drawTextOnPath(text.toString(), textPath, 0, 0, paint);
        }

        canvas.restoreToCount(count);
    }

    @Override
    public void setAlpha(int alpha)
    {
        // A later colour change through updateColorForState replaces this alpha, because setColor
        // sets alpha as well.
        if (paint.getAlpha() != alpha)
        {
            paint.setAlpha(alpha);
        }
    }

    @Override
    public int getOpacity()
    {
        // Always reports translucent, because the areas between the glyphs are not drawn.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setColorFilter(ColorFilter cf)
    {
        if (paint.getColorFilter() != cf)
        {
            paint.setColorFilter(cf);
        }
    }
}
