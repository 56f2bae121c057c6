/*
 * Keeps a row of indicator dots in step with a ViewPager: each page selection disables the dot of
 * the new page and re-enables the previous one.
 */
package brameza.commerce.views;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

/**
 * 图片轮播
 */
public class PictureRotator implements ViewPager.OnPageChangeListener {

	/* 导航提示点 */
	private ImageView[] dots;

	/* 当前选中提示点标识 */
	private int selectedIndex;

	List<View> views;

	/**
	 * Last selected page, stored on each selection.
	 */
	int position;

	public PictureRotator(List<View> views, ImageView[] dots) {
		this.views = views;
		this.dots = dots;
	}

	/**
	 * 更新页面底部小圆点
	 */
	private void updateDots(int index) {

		// selectedIndex starts at 0, so dot 0 counts as selected at the start; selecting it again
		// changes nothing.
		if (index < 0 || index > views.size() - 1 || selectedIndex == index) {
			return;
		}

		// A disabled dot marks the current page.
		dots[index].setEnabled(false);
		dots[selectedIndex].setEnabled(true);
		selectedIndex = index;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {

		this.position = position;

		updateDots(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

}
