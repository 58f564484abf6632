package com.mivorio.dev691939.app774042;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The viewer's pager; activeItem is the page last marked active, cleared when another page is
 * selected.
 */
public class PhotoViewPager extends ViewPager {

    Object activeItem;

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
