/*
 * A View whose fill colour and corner setting come from styled attributes, with defaults of a
 * fixed colour and 0. On each measure pass it records its position and size and builds a bounds
 * rectangle in its own coordinates. Each draw creates an anti-aliased paint in the fill colour.
 */
package com.tencent.gamehelper.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.gamehelper.ResourceIds;

public class QuarterCircleView extends View
{
	public QuarterCircleView(Context context,AttributeSet attrs)
	{
		this(context,attrs,0);
	}

	public QuarterCircleView(Context context,AttributeSet attrs,int defStyle)
	{
		super(context,attrs,defStyle);

		fillColor = Color.parseColor("#e7a8ea");
		corner = 0;

		// defStyle is also passed as the default style attribute, so a theme style can supply
		// values.
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs,ResourceIds.Styleable.QuarterCircleView,defStyle,0);
		int n = a.getIndexCount();
		for(int i=0;i<n;i++)
		{
			int attr = a.getIndex(i);

			// The case labels are positions in the styleable array. 0 is read as the colour and 1
			// as the corner number, and any attribute not set keeps its default.
			switch(attr)
			{
			case 0:
				fillColor = a.getColor(attr,fillColor);
				break;

			case 1:
				corner = a.getInteger(attr,corner);
				break;
			}
		}
		// The TypedArray is released here and must not be read afterwards.
		a.recycle();
	}

	private RectF bounds;
	private int left;
	private int right;
	private int top;
	private int bottom;
	private int width;
	private int height;

	private int fillColor;
	private int corner;

	@Override
	protected void onMeasure(int widthMeasureSpec,int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec,heightMeasureSpec);

		// getLeft and getTop come from the previous layout, not this measure pass, and are in
		// parent coordinates, so bounds uses the measured size in local coordinates.
		left   = getLeft();
		right  = getRight();
		top    = getTop();
		bottom = getBottom();
		width  = getMeasuredWidth();
		height = getMeasuredHeight();

		// The rectangle starts at the origin, so a view measured at 120 by 80 gets a RectF from
		// 0,0 to 120,80.
		bounds = new RectF(0,0,width,height);

		switch(corner)
		{
		case 0:
			break;

		case 1:
			break;

		case 2:
			break;

		case 3:
			break;
		}
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		// A new Paint is built on every draw.
		Paint p = new Paint();
		p.setColor(fillColor);
		p.setAntiAlias(true);
	}
}
