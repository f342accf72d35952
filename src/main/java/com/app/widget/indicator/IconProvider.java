package com.app.widget.indicator;

/**
 * ViewPager 的适配器实现此接口，为 IconPageIndicator 提供每页的指示图标
 */
public interface IconProvider {
    int getIconResId(int index);
}
