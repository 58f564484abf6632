/*
 * Records the device's largest drawable bitmap size on the first draw. The constructors turn
 * drawing on so that onDraw runs. When that canvas is hardware-accelerated on API 14 or later, its
 * limits go into BitmapSampler's static fields. Drawing is switched off afterwards in every case,
 * so a first software draw records nothing.
 */
package com.mivorio.dev691939.app774042;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MaxTextureSizeLinearLayout extends LinearLayout {
	public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
	}
	
	public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setWillNotDraw(false);
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			if (canvas.isHardwareAccelerated()) {
				BitmapSampler.maxWidth = canvas.getMaximumBitmapWidth();
				BitmapSampler.maxHeight = canvas.getMaximumBitmapHeight();
			}
		}
		// Disable drawing again so onDraw is not called on later draws
		setWillNotDraw(true);
	}
}
