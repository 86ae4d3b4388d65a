package com.pelvelix.bag;

import static com.pelvelix.bag.HomeTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;

import com.pelvelix.bag.crypto.DdMd5;
import com.pelvelix.bag.ui.BagMainActivity;
import com.pelvelix.bag.ui.user.BagSelectPhotoActivity;
import com.pelvelix.bag.ui.user.BagUserChangeNameActivity;
import com.pelvelix.bag.ui.user.BagUserInfoActivity;
import com.pelvelix.bag.ui.user.BagUserLoginActivity;
import com.pelvelix.bag.ui.user.BagUserPassResetActivity;
import com.pelvelix.bag.ui.user.BagUserRegisterActivity;
import com.pelvelix.bag.ui.widget.UITableView;

import backend.Store;
import backend.UserApi;

/** Jobs U1-U5: the Me tab, log in, register, reset the password, user info. */
@RunWith(RobolectricTestRunner.class)
public class UserTest {

	/** The main screen on its 我的 tab. */
	static BagMainActivity meTab() {
		TestSupport.start();
		BagMainActivity main = Robolectric.buildActivity(BagMainActivity.class).setup().get();
		main.findViewById(R.id.user_layout).performClick();
		TestSupport.waitFor(() -> main.findViewById(R.id.user_login) != null);
		return main;
	}

	/** The activity that a starts next, built and shown. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T next(Activity a, Class<T> type) {
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static SharedPreferences dduser() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("dduser", 0);
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static Store.User newUser(String password) {
		TestSupport.start();
		return Store.newUser("137" + (10000000 + Store.db.users.size()), DdMd5.Md5(password), "小红");
	}

	@Test
	public void meTabAsksToLogInFirstThenShowsTheUser() {
		BagMainActivity main = meTab();
		assertEquals("点击登录", text(main, R.id.user_login));
		for (int row = 0; row < 3; row++) {
			((ListView) main.findViewById(R.id.user_listview)).performItemClick(null, row, row);
			next(main, BagUserLoginActivity.class);
		}
		TestSupport.logIn();
		main = meTab();
		assertEquals("测试用户", text(main, R.id.user_login));
		main.findViewById(R.id.user_login).performClick();
		next(main, BagUserInfoActivity.class);
	}

	@Test
	public void logInRefusesABadPhoneAtOnceAndAWrongPasswordByTheBackend() {
		Store.User user = newUser("secret1");
		BagMainActivity main = meTab();
		main.findViewById(R.id.user_login).performClick();
		BagUserLoginActivity login = next(main, BagUserLoginActivity.class);
		login.findViewById(R.id.but_login).performClick();
		assertEquals("请填写手机号码！", ShadowToast.getTextOfLatestToast());
		type(login, R.id.edit_tel, "1371234");
		login.findViewById(R.id.but_login).performClick();
		assertEquals("请填写真实有效的手机号码！", ShadowToast.getTextOfLatestToast());

		type(login, R.id.edit_tel, user.tel);
		type(login, R.id.edit_pass, "wrong1");
		login.findViewById(R.id.but_login).performClick();
		TestSupport.waitFor(() -> "密码错误 ，登录失败！".equals(ShadowToast.getTextOfLatestToast()));
		type(login, R.id.edit_pass, "secret1");
		login.findViewById(R.id.but_login).performClick();
		TestSupport.waitFor(login::isFinishing);
		assertEquals(user.token, dduser().getString("token", ""));
		assertEquals(RuntimeEnvironment.getApplication().getSharedPreferences("baiduId", 0).getString("channelId", ""), user.channel_id);
		assertEquals("小红", text(meTab(), R.id.user_login));
	}

	@Test
	public void registerWithTheSmsCodeThenLoggedIn() {
		TestSupport.start();
		String tel = "135" + (10000000 + Store.db.users.size());
		BagUserLoginActivity login = Robolectric.buildActivity(BagUserLoginActivity.class).setup().get();
		login.findViewById(R.id.but_register).performClick();
		BagUserRegisterActivity register = next(login, BagUserRegisterActivity.class);
		type(register, R.id.edit_tel, tel);
		register.findViewById(R.id.but_verification).performClick();
		TestSupport.waitFor(() -> UserApi.sms.containsKey(tel));
		type(register, R.id.edit_verification, UserApi.sms.get(tel));
		type(register, R.id.edit_pass, "abc123");
		type(register, R.id.edit_dpass, "abc123");
		register.findViewById(R.id.but_register).performClick();
		TestSupport.waitFor(() -> shadowOf(register).peekNextStartedActivity() != null);
		next(register, BagMainActivity.class);
		Store.User user = UserApi.find(tel);
		assertEquals(DdMd5.Md5("abc123"), user.password);
		assertEquals(user.id, dduser().getString("id", ""));

		register.findViewById(R.id.but_register).performClick();
		TestSupport.waitFor(() -> "该手机号已经注册！".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void resetThePasswordWithTheSmsCodeThenLoggedInWithTheStoredChannel() {
		Store.User user = newUser("old123");
		RuntimeEnvironment.getApplication().getSharedPreferences("baiduId", 0).edit().putString("channelId", "ch-7").commit();
		BagUserLoginActivity login = Robolectric.buildActivity(BagUserLoginActivity.class).setup().get();
		login.findViewById(R.id.login_pass).performClick();
		BagUserPassResetActivity reset = next(login, BagUserPassResetActivity.class);
		type(reset, R.id.edit_tel, user.tel);
		UserApi.sms.remove(user.tel);
		reset.findViewById(R.id.but_verification).performClick();
		TestSupport.waitFor(() -> UserApi.sms.containsKey(user.tel));
		type(reset, R.id.edit_verification, UserApi.sms.get(user.tel));
		type(reset, R.id.edit_pass, "new456");
		type(reset, R.id.edit_dpass, "new456");
		reset.findViewById(R.id.but_register).performClick();
		TestSupport.waitFor(() -> shadowOf(reset).peekNextStartedActivity() != null);
		next(reset, BagMainActivity.class);
		assertEquals(DdMd5.Md5("new456"), user.password);
		assertEquals("ch-7", user.channel_id);
		assertEquals(user.token, dduser().getString("token", ""));
	}

	@Test
	public void userInfoChangesNicknameAndAvatarThenLogsOut() throws Exception {
		Store.User user = TestSupport.logIn();
		BagMainActivity main = meTab();
		main.findViewById(R.id.user_login).performClick();
		BagUserInfoActivity info = next(main, BagUserInfoActivity.class);
		UITableView table = (UITableView) info.findViewById(R.id.user_tableView);

		table.getChildAt(1).performClick();
		Activity name = next(info, BagUserChangeNameActivity.class);
		type(name, R.id.edit_name, "新昵称");
		name.findViewById(R.id.but_ok).performClick();
		TestSupport.waitFor(name::isFinishing);
		assertEquals("新昵称", user.nickname);

		table.findViewById(R.id.user_login_iv).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.bt_photo).performClick();
		BagSelectPhotoActivity photo = next(info, BagSelectPhotoActivity.class);
		TestSupport.pickPhoto(photo);
		TestSupport.waitFor(photo::isFinishing);
		assertEquals("头像修改成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(user.images.get(0).url + user.images.get(0).images_name, dduser().getString("image", ""));

		// a picked file that the phone cannot read as a picture goes up as it is, no crash
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		table.findViewById(R.id.user_login_iv).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.bt_photo).performClick();
		BagSelectPhotoActivity other = next(info, BagSelectPhotoActivity.class);
		File notPicture = File.createTempFile("photo", ".jpg");
		Files.writeString(notPicture.toPath(), "不是照片");
		shadowOf(other).receiveResult(shadowOf(other).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(notPicture)));
		TestSupport.waitFor(other::isFinishing);

		table.getChildAt(3).performClick();
		assertTrue(info.isFinishing());
		assertNull(dduser().getString("id", null));
		assertEquals("点击登录", text(meTab(), R.id.user_login));
	}
}
