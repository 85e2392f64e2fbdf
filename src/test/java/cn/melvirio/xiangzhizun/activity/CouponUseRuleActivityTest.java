/*
 * Opens the text page in its two modes and checks each title and body: the feature introduction,
 * reached from settings item 0, and the coupon rules, reached with pageType 1. open waits until
 * the body text is non-empty, since the text is filled in after setup.
 */
package cn.melvirio.xiangzhizun.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.melvirio.xiangzhizun.AppTest;
import cn.melvirio.xiangzhizun.R;

public class CouponUseRuleActivityTest extends AppTest {

	private static CouponUseRuleActivity open(Intent intent) {
		CouponUseRuleActivity aty = Robolectric.buildActivity(CouponUseRuleActivity.class, intent).setup().get();
		TextView text = aty.findViewById(R.id.tv);
		waitFor(() -> text.getText().length() > 0);
		return aty;
	}

	private static String text(CouponUseRuleActivity aty, int id) {
		// Trims the text, so whitespace around the shown text does not affect the comparisons.
		return ((TextView) aty.findViewById(id)).getText().toString().trim();
	}

	@Test
	public void theFeatureIntroductionAndTheCouponRulesShowTheirTexts() {
		CouponUseRuleActivity intro = open(SettingActivityTest.openItem(0));
		assertEquals("功能介绍", text(intro, R.id.tv_title_bar_title));
		assertEquals("本商城精选正品好物，为您提供便捷的购物、限时抢购和夺宝体验。", text(intro, R.id.tv));

		// as the coupon screen opens it
		Intent rules = new Intent(intro, CouponUseRuleActivity.class).putExtra("pageType", 1);
		CouponUseRuleActivity coupon = open(rules);
		assertEquals("使用规则", text(coupon, R.id.tv_title_bar_title));
		assertTrue(text(coupon, R.id.tv).startsWith("1. 每笔订单限用一张优惠券；"));
	}
}
