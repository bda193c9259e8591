/*
 * Shows the user's orders on three swipeable pages, one fragment each, kept in step with a
 * three-button radio group. The radio listener moves the pager and the pager listener checks the
 * matching button, so tapping a button and swiping both end with the same page and button
 * selected. The create, resume and pause callbacks each pass the activity to CountUtil.
 */
package com.peldenia.lawyer.pages.userspace;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import com.peldenia.lawyer.R;
import com.peldenia.lawyer.base.BaseActionBarActivity;
import com.peldenia.lawyer.pages.order.ChargeBackOrderFragment;
import com.peldenia.lawyer.pages.order.CompletionOrderFragment;
import com.peldenia.lawyer.pages.order.ProgressOrderFragment;
import com.peldenia.lawyer.utils.CountUtil;

public class OrderFormActivity extends BaseActionBarActivity {
	private ViewPager viewPager;
	private RadioGroup mRadioGroup;
	/**
	 * Maps each button to a page index: exec to 0, over to 1, exit to 2. The pager listener is
	 * removed during setCurrentItem and added back afterwards, so the page change this causes does
	 * not call mRadioGroup.check from inside this callback. An unmatched id leaves the page where
	 * it is.
	 */
	private RadioGroup.OnCheckedChangeListener mCheckedChangeListener=new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			viewPager.removeOnPageChangeListener(pagerListener);
			switch (checkedId) {
			case R.id.order_exec_radio:   // 执行中
				viewPager.setCurrentItem(0);
				break;
			case R.id.order_over_radio: // 已执行
				viewPager.setCurrentItem(1);
				break;
			case R.id.order_exit_radio: // 已退单
				viewPager.setCurrentItem(2);
				break;
			}

			viewPager.addOnPageChangeListener(pagerListener);
		}
	};
	private ViewPager.OnPageChangeListener pagerListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrollStateChanged(int position) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {

		}

		// Maps the page index back to its button, using the same 0, 1, 2 order as the radio
		// listener and the adapter.
		@Override
		public void onPageSelected(int position) {
			switch (position) {
			case 0:
				// 执行中
				mRadioGroup.check(R.id.order_exec_radio);
				break;
			case 1:
				// 已经执行
				mRadioGroup.check(R.id.order_over_radio);
				break;
			case 2:
				// 已退单
				mRadioGroup.check(R.id.order_exit_radio);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CountUtil.getInstance().OnStartCount(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		CountUtil.getInstance().OnPauseCount(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		CountUtil.getInstance().OnResumeCount(this);
	}

	@Override
	protected View setMyContentView() {
		return  getLayoutInflater().inflate(R.layout.userspace_orderform2_activity, null);
	}
	
	@Override
	protected View setMyActionBarDivView() {
		return null;
	}
	@Override
	protected void initView() {
		super.initView();
		setMyActionBarTitle("我的订单");
		mRadioGroup=(RadioGroup) findViewById(R.id.order_radioGroup);
		mRadioGroup.setOnCheckedChangeListener(mCheckedChangeListener);
		viewPager = (ViewPager) findViewById(R.id.view_pager);
		// Added once here. mCheckedChangeListener takes it off and puts it back around each page
		// change it triggers itself.
		viewPager.addOnPageChangeListener(pagerListener);
		viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager()));
		// A limit of 3 with only 3 pages keeps every page's fragment alive, so switching tabs does
		// not rebuild them.
		viewPager.setOffscreenPageLimit(3);
	}

	/**
	 * Builds a page's fragment only when the pager asks for it. Position 0, and any position other
	 * than 1 or 2, falls to ProgressOrderFragment. The count of 3 must match the three buttons and
	 * the case values in both listeners.
	 */
	class FragmentAdapter extends FragmentStatePagerAdapter {

		FragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment;
			switch(position){
				case 1:
					fragment = Fragment.instantiate(OrderFormActivity.this, CompletionOrderFragment.class.getName());
					break;
				case 2:
					fragment = Fragment.instantiate(OrderFormActivity.this, ChargeBackOrderFragment.class.getName());
					break;
				default:
					fragment = Fragment.instantiate(OrderFormActivity.this, ProgressOrderFragment.class.getName());
					break;
			}
			return fragment;
		}

		@Override
		public int getCount() {
			return 3;
		}

	}

}
