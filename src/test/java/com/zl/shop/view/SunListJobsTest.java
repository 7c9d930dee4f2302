package com.zl.shop.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zl.shop.Entity.MyShoppingMySunListEntity;
import com.zl.shop.R;
import com.zl.shop.StubServerRule;
import com.zl.shop.YYGGApplication;
import com.zl.shop.savedata.UserData;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Area A11: sun-list posts, comments, likes, public profiles and won goods. Nothing in the main
 * screen's tabs leads here, so each job starts from its screen started by an intent. Users 10801
 * (won goods 9101-9104, posts 7001), 10802 (post 7003) and 10803 (post 7002; won goods 9103 with
 * post 7005 waiting for review) are in data.json.
 */
@RunWith(RobolectricTestRunner.class)
public class SunListJobsTest {

	@Before
	public void setUp() throws Exception {
		StubServerRule.awaitServer();
		StubServerRule.fetchToken();
		// a fresh start: nobody signed in (what YYGGApplication.onCreate reads from the empty preferences)
		YYGGApplication.UserList.clear();
		new UserData().readaUser(RuntimeEnvironment.getApplication());
		YYGGApplication.IsLogin = false;
	}

	private static void signIn(String phone) throws InterruptedException {
		StubServerRule.signIn(Robolectric.buildActivity(Activity.class).setup().get(), phone, "abc123");
	}

	private static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
	}

	/** The screen the last click started. */
	private static <T extends Activity> T next(Class<T> type) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static ListView list(Activity screen, int id) {
		return ((PullToRefreshListView) screen.findViewById(id)).getRefreshableView();
	}

	private static ListAdapter rows(ListView list, int count) throws InterruptedException {
		StubServerRule.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() >= count);
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	/** The row view at position (after the pull header), scrolled into sight. */
	private static View row(ListView list, int position) throws InterruptedException {
		int at = position + list.getHeaderViewsCount();
		rows(list, at + 1);
		list.setSelection(at);
		StubServerRule.idleUntil(() -> list.getChildCount() > 0 && list.getFirstVisiblePosition() <= at
				&& at <= list.getLastVisiblePosition());
		// the row as laid out at 480x800, where tap finds it: a list that lays out again at another size may make new rows
		return StubServerRule.row(list, at);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static MyShoppingMySunListActivity posts(String who, String productId) {
		return start(MyShoppingMySunListActivity.class, new Intent().putExtra("who", who).putExtra("id", productId));
	}

	private static SunListDetailsActivity details(String shareId) throws InterruptedException {
		SunListDetailsActivity details = start(SunListDetailsActivity.class, new Intent().putExtra("id", shareId));
		StubServerRule.idleUntil(() -> !text(details.getWindow().getDecorView(), R.id.Like).isEmpty());
		return details;
	}

	private static void awaitToast(String text) throws InterruptedException {
		StubServerRule.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** J11.1: all approved posts, newest first; a goods' own posts with their photos. */
	@Test
	public void J11_1_browsePosts() throws Exception {
		MyShoppingMySunListActivity all = posts("ALL", null);
		ListView list = list(all, R.id.PullToRefreshListView);
		ListAdapter rows = rows(list, 3);
		assertEquals(1, StubServerRule.countText(all, "晒单分享"));
		assertEquals("手机很好用", text(row(list, 0), R.id.TitleTextView));
		assertEquals("张点赞", text(row(list, 0), R.id.UserName));
		assertEquals("耳机到手了", ((MyShoppingMySunListEntity) rows.getItem(2)).getTitle());

		MyShoppingMySunListActivity goods = posts("SINGLE", "9104");
		ListAdapter single = rows(list(goods, R.id.PullToRefreshListView), 2);
		assertEquals(2, single.getCount());
		MyShoppingMySunListEntity older = (MyShoppingMySunListEntity) single.getItem(1);
		assertEquals("耳机到手了", older.getTitle());
		assertEquals("https://shop.example/UserPost/Big/7001-1.jpg;https://shop.example/UserPost/Big/7001-2.jpg;",
				older.getImages());
	}

	/** J11.2: a post row opens the post: author, title, text, buy count and comment count. */
	@Test
	public void J11_2_viewPost() throws Exception {
		ListView list = list(posts("ALL", null), R.id.PullToRefreshListView);
		StubServerRule.tap(row(list, 1).findViewById(R.id.linearLayoutAll));
		SunListDetailsActivity details = next(SunListDetailsActivity.class);
		View screen = details.getWindow().getDecorView();
		StubServerRule.idleUntil(() -> "第二次中奖".equals(text(screen, R.id.TitleTextView)));
		assertEquals("王评论", text(screen, R.id.UserName));
		assertEquals("又中了一副耳机，送给朋友。", text(screen, R.id.tv_cotennt));
		assertEquals("2", text(screen, R.id.RewardNumberTextView));
		assertEquals("30", text(screen, R.id.Number));
	}

	/** The like count the post's details read. */
	private static String likes(String shareId) {
		try {
			return text(details(shareId).getWindow().getDecorView(), R.id.Like);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	/** J11.3: the heart on a post's details and on a profile's posts adds a like that the next reading counts. */
	@Test
	public void J11_3_likePost() throws Exception {
		signIn("15900000002");
		SunListDetailsActivity details = details("7001");
		assertEquals("1", text(details.getWindow().getDecorView(), R.id.Like));
		StubServerRule.tap(details.findViewById(R.id.praiseRelativeLayout));
		StubServerRule.idleUntil(() -> "2".equals(text(details.getWindow().getDecorView(), R.id.Like)));
		assertEquals("2", likes("7001"));

		StubServerRule.tap(details("7003").findViewById(R.id.UserImage));
		StubServerRule.tap(next(MyShoppingPersonalInformationActivity.class).findViewById(R.id.radio2));
		View fragment = com.zl.shop.fragment.MyShoppingCardBaskInASingleFragment.instance.getView();
		ListView mine = ((PullToRefreshListView) fragment.findViewById(R.id.AllPullToRefreshListView)).getRefreshableView();
		StubServerRule.tap(row(mine, 0).findViewById(R.id.praiseRelativeLayout));
		StubServerRule.idleUntil(() -> "1".equals(likes("7003")));
	}

	/** J11.4: comments are read and written; the post's details read the new count. */
	@Test
	public void J11_4_comments() throws Exception {
		signIn("15900000003");
		SunListDetailsActivity details = details("7003");
		StubServerRule.tap(details.findViewById(R.id.commentsRelativeLayout));
		CommentsActivity comments = next(CommentsActivity.class);
		((EditText) comments.findViewById(R.id.EditText)).setText("恭喜，我也想要这款手机");
		StubServerRule.tap(comments.findViewById(R.id.ResendButton));
		awaitToast("评论成功");
		ListView list = list(comments, R.id.pullToRefreshListView);
		StubServerRule.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
		assertEquals("恭喜，我也想要这款手机", text(row(list, 0), R.id.content));
		assertEquals("王评论", text(row(list, 0), R.id.name));
		// the "refresh" broadcast reloads the open details
		StubServerRule.idleUntil(() -> "1".equals(text(details.getWindow().getDecorView(), R.id.comments)));
	}

	/** J11.5: a post and a won goods are shared through the share SDK's chooser. */
	@Test
	public void J11_5_share() throws Exception {
		signIn("15900000001");
		SunListDetailsActivity details = details("7002");
		StubServerRule.tap(details.findViewById(R.id.share));
		Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("又中了一副耳机，送给朋友。"));

		MyShoppingGetGoodsActivity won = start(MyShoppingGetGoodsActivity.class, new Intent());
		StubServerRule.tap(row(list(won, R.id.AllPullToRefreshListView), 3).findViewById(R.id.share));
		send = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("蓝牙耳机 B1"));
	}

	/** J11.6: the author's avatar opens the public profile: won goods, posts and business card. */
	@Test
	public void J11_6_publicProfile() throws Exception {
		signIn("15900000001");
		SunListDetailsActivity details = details("7001");
		StubServerRule.tap(details.findViewById(R.id.UserImage));
		MyShoppingPersonalInformationActivity profile = next(MyShoppingPersonalInformationActivity.class);
		assertEquals("10801", profile.userId);

		StubServerRule.tap(profile.findViewById(R.id.radio1));
		StubServerRule.idleUntil(() -> StubServerRule.countText(profile, "（第15购物）智能手表 W1") == 1);
		StubServerRule.tap(profile.findViewById(R.id.radio2));
		StubServerRule.idleUntil(() -> StubServerRule.countText(profile, "耳机到手了") == 1);

		StubServerRule.tap(profile.findViewById(R.id.MyShoppingRecordCheckBox));
		View card = next(MyShoppingBusinessCardActivity.class).getWindow().getDecorView();
		assertEquals("李晒晒", text(card, R.id.userName));
		assertEquals("15900****00", text(card, R.id.phone));
		assertEquals("350", text(card, R.id.experience));
		assertEquals("2", text(card, R.id.lev));
	}

	/** J11.7: a won goods gets the chosen address, then its receipt is confirmed; the list reads both. */
	@Test
	public void J11_7_claimWonGoods() throws Exception {
		signIn("15900000001");
		MyShoppingGetGoodsActivity won = start(MyShoppingGetGoodsActivity.class, new Intent());
		ListView list = list(won, R.id.AllPullToRefreshListView);
		assertEquals("填写收货地址", text(row(list, 0), R.id.OrderStatusTextView));
		StubServerRule.tap(row(list, 0).findViewById(R.id.OrderStatusTextView));
		Intent pick = shadowOf(won).getNextStartedActivityForResult().intent;
		MyShoppingAddressManagementActivity addresses = Robolectric
				.buildActivity(MyShoppingAddressManagementActivity.class, pick).setup().get();
		ListView rows = (ListView) addresses.findViewById(R.id.MyShoppingAddressManagementListView);
		StubServerRule.idleUntil(() -> rows.getAdapter() != null && rows.getChildCount() > 1);
		StubServerRule.tapRow(rows, 0);
		awaitToast("上传地址成功");
		StubServerRule.idleUntil(() -> "待发货".equals(text(won.findViewById(R.id.AllPullToRefreshListView), R.id.OrderStatusTextView)));

		TextView receipt = (TextView) row(list, 1).findViewById(R.id.OrderStatusTextView);
		assertEquals("待收货", receipt.getText().toString());
		StubServerRule.tap(receipt);
		StubServerRule.idleUntil(() -> "交易完成".equals(receipt.getText().toString()));
		View again = row(list(start(MyShoppingGetGoodsActivity.class, new Intent()), R.id.AllPullToRefreshListView), 1);
		assertEquals("已签收", text(again, R.id.OrderStatusTextView));
		assertTrue(again.findViewById(R.id.btn_SunButton).isEnabled());
	}

	/** J11.8: a received goods is posted with a title, a text and a photo from the gallery. */
	@Test
	public void J11_8_postSunList() throws Exception {
		signIn("15900000001");
		MyShoppingGetGoodsActivity won = start(MyShoppingGetGoodsActivity.class, new Intent());
		ListView list = list(won, R.id.AllPullToRefreshListView);
		StubServerRule.tap(row(list, 2).findViewById(R.id.btn_SunButton));
		MySunListActivity post = next(MySunListActivity.class);

		StubServerRule.tap(post.findViewById(R.id.AddImageView));
		StubServerRule.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.MyshoppingPersonalDataPicturesAlbumTextView));
		Intent gallery = shadowOf(post).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		File picture = new File(post.getFilesDir(), "rice-cooker.png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		String uri = Uri.fromFile(picture).toString();
		shadowOf(post).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse(uri)));
		// the grid shows the picture, which the image loader keeps in its disc cache for the upload
		StubServerRule.idleUntil(() -> ImageLoader.getInstance().getDiscCache().get(uri) != null);

		((EditText) post.findViewById(R.id.ThemeEditText)).setText("电饭煲收到了");
		((EditText) post.findViewById(R.id.ContenEditText)).setText("煮饭很香，谢谢众乐！");
		ListAdapter before = list.getAdapter();
		StubServerRule.tap(post.findViewById(R.id.save));
		awaitToast("晒单成功");
		// the won goods screen reloads
		StubServerRule.idleUntil(() -> post.isFinishing() && list.getAdapter() != before);
		assertEquals("已晒单", text(row(list, 2), R.id.OrderStatusTextView));
		assertEquals("等待审核", text(row(list, 2), R.id.btn_SunButton));

		ListAdapter mine = rows(list(posts("ME", null), R.id.PullToRefreshListView), 2);
		MyShoppingMySunListEntity newest = (MyShoppingMySunListEntity) mine.getItem(0);
		assertEquals("电饭煲收到了", newest.getTitle());
		assertTrue(newest.getImages().endsWith("-SunList0.jpg"));
	}

	/** J11.8: the enabled button of a post waiting for review opens the post screen for its goods again. */
	@Test
	public void J11_8_reopenWaitingPost() throws Exception {
		signIn("15900000003");
		MyShoppingGetGoodsActivity won = start(MyShoppingGetGoodsActivity.class, new Intent());
		View button = row(list(won, R.id.AllPullToRefreshListView), 0).findViewById(R.id.btn_SunButton);
		assertEquals("等待审核", ((TextView) button).getText().toString());
		assertTrue(button.isEnabled());
		StubServerRule.tap(button);
		assertEquals("9103", next(MySunListActivity.class).getIntent().getStringExtra("productId"));
	}

	/** Signed out: a comment is refused by the server and leads to login, as does sharing. */
	@Test
	public void signedOutCommentAndShareLeadToLogin() throws Exception {
		CommentsActivity comments = start(CommentsActivity.class, new Intent().putExtra("id", "7002"));
		((EditText) comments.findViewById(R.id.EditText)).setText("我也想中");
		StubServerRule.tap(comments.findViewById(R.id.ResendButton));
		awaitToast("登录已失效，请重新登录");
		assertEquals(LoginActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
				.getNextStartedActivity().getComponent().getClassName());

		StubServerRule.tap(details("7002").findViewById(R.id.share));
		assertEquals(LoginActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
				.getNextStartedActivity().getComponent().getClassName());
	}

	/** A blank comment gets the server's message; a post without title, text and photo the screen's. */
	@Test
	public void emptyCommentAndPostAreRefused() throws Exception {
		signIn("15900000003");
		CommentsActivity comments = start(CommentsActivity.class, new Intent().putExtra("id", "7002"));
		((EditText) comments.findViewById(R.id.EditText)).setText("   ");
		assertEquals(View.VISIBLE, comments.findViewById(R.id.ResendButton).getVisibility());
		StubServerRule.tap(comments.findViewById(R.id.ResendButton));
		awaitToast("评论内容不能为空");

		MySunListActivity post = start(MySunListActivity.class, new Intent().putExtra("productId", "9103"));
		((EditText) post.findViewById(R.id.ThemeEditText)).setText("标题");
		StubServerRule.tap(post.findViewById(R.id.save));
		assertEquals("晒单信息不完整", ShadowToast.getTextOfLatestToast());
	}

	/** A user who has won nothing is told there is nothing to show. */
	@Test
	public void noWonGoods() throws Exception {
		signIn("15900000002");
		start(MyShoppingGetGoodsActivity.class, new Intent());
		awaitToast("没有更多数据了");
	}
}
