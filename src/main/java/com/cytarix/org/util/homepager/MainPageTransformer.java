/*
 * Animates ViewPager pages as they scroll. A page within one page width of the centre shrinks
 * toward 85% of its size and fades toward half opacity. A page farther out is made fully
 * transparent.
 */
package com.cytarix.org.util.homepager;

import android.util.Log;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager 的页面切换动画：缩放并渐变透明
 */
public class MainPageTransformer implements ViewPager.PageTransformer {
    //最小缩放比例
    private static final float MIN_SCALE = 0.85f;
    //最小透明度
    private static final float MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(View view, float position) {
        int pageWidth = view.getWidth();
        //获取子页面的宽度
        int pageHeight = view.getHeight();
        //获取子页面的高度
        Log.e("TAG", view + " , " + position);
        if (position == -3) {
            position = 0;
        }
        if (position < -1) { // [-∞,-1)
            //当页面超出屏幕的时候
            view.setAlpha(0);
            //页面的透明度是0
        } else if (position <=1) { // view移动的百分比，左右移动，[-1,1]
            // 缩放比例范围 [0.85,1]
            float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
            // The margins are half of the width and height lost to scaling. For example, position
            // 0.1 gives a scaleFactor of 0.9 and a horzMargin of 5% of the page width.
            float vertMargin = pageHeight * (1 - scaleFactor) / 2;

            float horzMargin = pageWidth * (1 - scaleFactor)/ 2;
            if (position < 0) { //position[-1,1]
                // A page left of centre is shifted right, and a page right of centre is shifted
                // left, by horzMargin minus half of vertMargin.
                view.setTranslationX(horzMargin - vertMargin / 2);
            } else {
                view.setTranslationX(-horzMargin + vertMargin / 2);
            }
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
            // Maps the scale range [0.85,1] linearly onto the alpha range [0.5,1]. For example,
            // scale 0.9 gives 0.5 + 0.05/0.15*0.5 ≈ 0.667.
            view.setAlpha(MIN_ALPHA
                    + (scaleFactor - MIN_SCALE)//计算透明度
                    / (1 - MIN_SCALE) * (1 - MIN_ALPHA));
        } else { // (1,+Infinity]
            // 页面滑出屏幕
            view.setAlpha(0);
            //滑出屏幕则透明状态为0
        }
    }

}
