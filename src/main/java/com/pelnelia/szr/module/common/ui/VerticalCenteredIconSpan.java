/*
 * Image span that draws a square drawable resource, sized from the given height minus the normal
 * line spacing, and centers it vertically in its text line when aligned to the baseline.
 * getDrawable loads the resource once and offsets its bounds by half the gap between the text size
 * and the icon height. draw fetches the icon through loadDrawable and shifts the canvas to undo
 * that offset and center it.
 */
package com.pelnelia.szr.module.common.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;
import android.widget.TextView;

import com.pelnelia.szr.R;
import com.pelnelia.szr.utils.ResourceUtils;

import java.lang.ref.WeakReference;

public class VerticalCenteredIconSpan extends DynamicDrawableSpan {
    private WeakReference<Drawable> cachedDrawable;
	private Drawable drawable;
	private int baselineOffset;
	private int drawableWidth;
	private int drawableHeight;
	
	private final Context context;
	private final int drawableRes;
	private final int textSize;
	private TextView textView;
	private Context viewContext;

	public VerticalCenteredIconSpan(Context context, int drawableRes, int height, int verticalAlignment, TextView textView) {
		super(verticalAlignment);
		this.context = context;
		this.drawableRes = drawableRes;
		drawableHeight = height-ResourceUtils.getDimensionById(R.dimen.text_line_space_normal);
		drawableWidth = drawableHeight;
		this.textView=textView;
		this.textSize=(int)textView.getTextSize();
        viewContext=context;
    }
	
	@Override
	public Drawable getDrawable() {
		if(drawable==null){
			 // Any exception while loading is swallowed and leaves drawable null, so a later call
			 // tries again.
			 try {
				 	drawable=context.getResources().getDrawable(drawableRes);
		            // With a text size of 42px and a 30px icon, the offset is 6, giving bounds
		            // from 0,6 to 30,36.
		            baselineOffset = (textSize - drawableHeight) / 2;  
		            drawable.setBounds(0, baselineOffset, drawableWidth, baselineOffset + drawableHeight);
	            	} catch (Exception e) {
			}
		}
        return drawable;  
    } 
	
    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
            float x, int top, int y, int bottom, Paint paint) {
            Drawable b = loadDrawable(); // 取得 Drawable
	        canvas.save();
        int transY = bottom - b.getBounds().bottom;
        if (mVerticalAlignment == ALIGN_BASELINE) {
            // Centers on the line midpoint, removes the bounds' top offset, and lifts the icon 2dp
            // more. With top 0, bottom 60, the 30px icon, offset 6 and 2dp as 4px, this gives 0 +
            // 30 - 15 - 6 - 4 = 5.
            transY = top + (bottom - top)/2 - (b.getBounds().bottom - b.getBounds().top)/2 - baselineOffset -ResourceUtils.dpToPx(viewContext, 2);
        }
        canvas.translate(x, transY);
        b.draw(canvas); // 绘制 Drawable
        canvas.restore();
    }  
    
    private Drawable loadDrawable() {  
        if (null == cachedDrawable || null == cachedDrawable.get()) {
            cachedDrawable = new WeakReference<Drawable>(getDrawable());
        }  
        return cachedDrawable.get();  
    }  
  
}
