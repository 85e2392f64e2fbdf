/*
 * Tests the feedback screen, opened through SettingActivityTest.openItem(2): an empty submission
 * is refused with a toast and no new dialog, and a filled one finishes the activity and stores the
 * text on the server under the signed-in user's id.
 */
package cn.melvirio.xiangzhizun.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.melvirio.xiangzhizun.AppTest;
import cn.melvirio.xiangzhizun.R;

public class OpinionActivityTest extends AppTest {

	@Test
	public void emptyFeedbackIsRefusedAndSentFeedbackReachesTheServer() {
		signIn("13800030001", "123456");
		// Recording the dialog left by sign-in lets assertSame show that the empty submission
		// opened no new dialog.
		Dialog signInDialog = ShadowDialog.getLatestDialog();
		OpinionActivity aty = Robolectric.buildActivity(OpinionActivity.class, SettingActivityTest.openItem(2)).setup().get();
		aty.findViewById(R.id.btn_opinion).performClick();
		assertEquals("请输入您的反馈意见", ShadowToast.getTextOfLatestToast());
		assertSame(signInDialog, ShadowDialog.getLatestDialog());
		assertFalse(aty.isFinishing());

		((TextView) aty.findViewById(R.id.et_opinion)).setText("希望增加夜间模式");
		aty.findViewById(R.id.btn_opinion).performClick();
		// The activity finishes only after the server accepts the post.
		waitFor(aty::isFinishing);
		assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
		JSONObject sent = server.store.find("feedback", "tcont", "希望增加夜间模式");
		// The row found by its text carries 301, the id of the account just signed in.
		assertEquals("301", sent.getString("user_id"));
	}
}
