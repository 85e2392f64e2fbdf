/*
 * Follows the help path from settings. Clicking the help row starts UserHelperActivity, which is
 * built from that intent and must list three entries. Tapping the second entry opens
 * UseHelperDetailActivity, whose text must match that entry's answer.
 */
package cn.melvirio.xiangzhizun.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.melvirio.xiangzhizun.AppTest;
import cn.melvirio.xiangzhizun.R;

public class UserHelperActivityTest extends AppTest {

	@Test
	public void theHelpListOpensAnEntrysText() {
		SettingActivity set = Robolectric.buildActivity(SettingActivity.class).setup().get();
		set.findViewById(R.id.ll_use_help).performClick();
		// The help screen is built from the intent settings started, so it gets whatever extras
		// that click put on it.
		UserHelperActivity help = Robolectric.buildActivity(UserHelperActivity.class,
				shadowOf(set).getNextStartedActivity()).setup().get();
		ListView lv = help.findViewById(R.id.listview);
		waitFor(() -> lv.getAdapter().getCount() == 3);
		TextView row = (TextView) lv.getAdapter().getView(1, null, lv).findViewById(R.id.tv_me_item_title);
		assertEquals("如何修改个人资料", row.getText().toString());

		// Position and id 1 select the second row, the one whose title was read above.
		lv.performItemClick(row, 1, 1);
		Intent next = shadowOf(help).getNextStartedActivity();
		UseHelperDetailActivity detail = Robolectric.buildActivity(UseHelperDetailActivity.class, next).setup().get();
		TextView text = detail.findViewById(R.id.tv_detail);
		// The detail text is empty until it loads, so the test waits for any text before comparing
		// it.
		waitFor(() -> text.getText().length() > 0);
		assertEquals("在“我的”页面点击头像进入个人资料，修改昵称、性别或头像后点击保存。", text.getText().toString().trim());
	}
}
