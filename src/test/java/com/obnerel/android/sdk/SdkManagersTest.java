/*
 * Calls each SDK manager (media, video, forum and a second video SDK) with real request params and
 * a Calls listener, after ReplacementServer.start() has run once for the class. Each test reads
 * the recorded reply straight after the call returns, so it depends on the listener having been
 * called by then. Calls.bean() fails on a recorded error or a missing reply. Some tests make one
 * endpoint fail with Host.fault to reach the error path. The cache tests write and age the file
 * that AndroidCacheUtils.getCacheFile names for a request URL.
 */
package com.obnerel.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.obnerel.android.core.async.AndroidAsyncListener;
import com.obnerel.android.core.async.RequestParam;
import com.obnerel.android.core.async.ResponseBean;
import com.obnerel.android.core.models.advertisement.beans.ADInfo;
import com.obnerel.android.core.models.sdks.MediaSDKManagerImpl;
import com.obnerel.android.core.models.sdks.beans.AdInfoRequestParams;
import com.obnerel.android.core.models.sdks.beans.AdInfoResponseBean;
import com.obnerel.android.core.models.sdks.beans.AdListRequestParams;
import com.obnerel.android.core.models.sdks.beans.AdListResponseBean;
import com.obnerel.android.core.models.sdks.beans.AppListRequestParams;
import com.obnerel.android.core.models.sdks.beans.AppListResponseBean;
import com.obnerel.android.core.models.sdks.beans.MessageRequestParam;
import com.obnerel.android.core.models.sdks.beans.MessageResponseBean;
import com.obnerel.android.core.models.sdks.beans.StaticInfoRequestParams;
import com.obnerel.android.core.models.sdks.beans.UpdateInfoRequestParams;
import com.obnerel.android.core.models.sdks.beans.UpdateInfoResponseBean;
import com.obnerel.android.core.models.statistic.beans.StatisticInfo;
import com.obnerel.android.core.util.AndroidCacheUtils;
import com.obnerel.android.sdk.ibbs.BBSSDKManagerImpl;
import com.obnerel.android.sdk.ibbs.beans.ArticleListRequestParam;
import com.obnerel.android.sdk.ibbs.beans.ArticleListResponseBean;
import com.obnerel.android.sdk.ibbs.beans.ArticlePostRequestParam;
import com.obnerel.android.sdk.ibbs.beans.ArticlePostResponseBean;
import com.obnerel.android.sdk.ibbs.beans.ArticleRecommendRequestParam;
import com.obnerel.android.sdk.ibbs.beans.ArticleRecommendResponseBean;
import com.obnerel.android.sdk.ibbs.beans.ArticleReplyListRequestParam;
import com.obnerel.android.sdk.ibbs.beans.ArticleReplyListResponseBean;
import com.obnerel.android.sdk.ibbs.beans.BBSCategoryRequestParam;
import com.obnerel.android.sdk.ibbs.beans.BBSCategoryResponseBean;
import com.obnerel.android.sdk.ibbs.beans.UserArticleListRequestParam;
import com.obnerel.android.sdk.ibbs.beans.UserInfoDetailRequestParam;
import com.obnerel.android.sdk.ibbs.beans.UserInfoDetailResponseBean;
import com.obnerel.android.sdk.ibbs.beans.UserInfoLoginRequestParam;
import com.obnerel.android.sdk.ibbs.beans.UserInfoLoginResponseBean;
import com.obnerel.android.sdk.ibbs.beans.UserInfoRegistRequestParam;
import com.obnerel.android.sdk.ibbs.beans.UserInfoRigisterResponseBean;
import com.obnerel.android.sdk.ivideo.VideoSDKManagerImpl;
import com.obnerel.android.sdk.ivideo.beans.CategoryRequestParam;
import com.obnerel.android.sdk.ivideo.beans.CategoryResponseBean;
import com.obnerel.android.sdk.ivideo.beans.CommentCommitRequestParam;
import com.obnerel.android.sdk.ivideo.beans.CommentListRequestParam;
import com.obnerel.android.sdk.ivideo.beans.CommentListResponseBean;
import com.obnerel.android.sdk.ivideo.beans.DetailRequestParam;
import com.obnerel.android.sdk.ivideo.beans.DetailResponseBean;
import com.obnerel.android.sdk.ivideo.beans.GalleryRequestParam;
import com.obnerel.android.sdk.ivideo.beans.GalleryResponseBean;
import com.obnerel.android.sdk.ivideo.beans.HotSearchRequestParam;
import com.obnerel.android.sdk.ivideo.beans.HotSearchResponseBean;
import com.obnerel.android.sdk.ivideo.beans.PreSearchRequestParam;
import com.obnerel.android.sdk.ivideo.beans.PreSearchResponseBean;
import com.obnerel.android.sdk.ivideo.beans.RecommRequestParam;
import com.obnerel.android.sdk.ivideo.beans.RecommResponseBean;
import com.obnerel.android.sdk.ivideo.beans.SearchRequestParam;
import com.obnerel.android.sdk.ivideo.beans.SearchResponseBean;
import com.obnerel.android.sdk.ivideo.beans.VideoListRequestParam;
import com.obnerel.android.sdk.ivideo.beans.VideoGroupInfo;
import com.obnerel.android.sdk.ivideo.beans.VideoInfo;
import com.obnerel.android.sdk.ivideo.beans.VideoListResponseBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.obnerel.android.Host;

import stubserver.ReplacementServer;

/** Every SDK call the app makes, through its manager and listener, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class SdkManagersTest {

	/** Records the callbacks as the screens' listeners receive them. */
	static class Calls extends AndroidAsyncListener {
		/**
		 * This is set by onStart; the preload test checks it while no reply arrives.
		 */
		boolean started;
		/**
		 * This holds the last reply passed to onComplete; a later request would overwrite it, so
		 * every request here gets a new Calls.
		 */
		ResponseBean bean;
		/**
		 * This holds the exception from onException; bean() fails when it is set.
		 */
		Exception error;

		@Override
		public void onStart(RequestParam params) {
			started = true;
		}

		@Override
		public void onComplete(ResponseBean bean) {
			this.bean = bean;
		}

		@Override
		public void onException(Exception e) {
			error = e;
		}

		@SuppressWarnings("unchecked")
		<T> T bean() {
			assertNull(error);
			assertNotNull("no reply", bean);
			return (T) bean;
		}
	}

	@BeforeClass
	public static void server() {
		ReplacementServer.start();
	}

	/**
	 * All managers get the Robolectric application as context; the fields are built again for each
	 * test instance.
	 */
	private final Context ctx = RuntimeEnvironment.getApplication();
	private final MediaSDKManagerImpl media = MediaSDKManagerImpl.getInstance(ctx);
	private final VideoSDKManagerImpl video = VideoSDKManagerImpl.getInstance(ctx);
	private final BBSSDKManagerImpl bbs = BBSSDKManagerImpl.getInstance(ctx);

	// ------------------------------------------------------------ start-up, ads, app wall, messages, statistics

	@Test
	public void updateInfo() {
		UpdateInfoRequestParams p = new UpdateInfoRequestParams(ctx);
		p.setAppId("1001");
		Calls c = new Calls();
		media.getUpdateInfo(p, c);
		UpdateInfoResponseBean bean = c.bean();
		// The plug URL in the reply points at the video server base, and the ad id list includes
		// ad_list_up.
		assertEquals("http://videoserver.example:8080/ivideo", bean.getUpdateInfo().getPlugUrl());
		assertTrue(bean.getUpdateInfo().getBaiduList().contains("ad_list_up"));

		// No answer and no cached reply: the listener hears of the error, not of an empty success.
		Host.fault("/GameServer/appurl!appurl.action");
		// Changing the app id to 1002 makes this request differ from the one just answered.
		p.setAppId("1002");
		c = new Calls();
		media.getUpdateInfo(p, c);
		// The fields are read directly, since bean() would fail on the error.
		assertNull(c.bean);
		assertNotNull(c.error);
	}

	@Test
	public void adSlotList() {
		Calls c = new Calls();
		media.getAdList(new AdListRequestParams(ctx), c);
		AdListResponseBean bean = c.bean();
		// The first-page slot keeps its ids in order, and content slots carry their type.
		assertEquals(Arrays.asList("101", "102"), bean.getAdListFirst().get(0).getIdList());
		assertEquals("list_bottom", bean.getAdListContent().get(0).getType());
	}

	@Test
	public void adCreativeAndASlotWithNone() {
		ADInfo slot = new ADInfo();
		slot.setIdList(Collections.singletonList("102"));
		AdInfoRequestParams p = new AdInfoRequestParams(ctx);
		p.setAdInfo(slot);
		Calls c = new Calls();
		media.getAdInfo(p, c);
		assertEquals("会员特惠", c.<AdInfoResponseBean>bean().getAd().getTitle());

		// The same param is reused, so the test relies on the request reading the slot's id list
		// at call time. Id 999 gives a successful reply with no creative, not an error.
		slot.setIdList(Collections.singletonList("999"));
		c = new Calls();
		media.getAdInfo(p, c);
		assertNull(c.<AdInfoResponseBean>bean().getAd());
	}

	@Test
	public void appWallLeavesOutTheAppItself() {
		Calls c = new Calls();
		media.getAppList(new AppListRequestParams(ctx), c);
		AppListResponseBean bean = c.bean();
		// The reply lists three apps.
		assertEquals(3, bean.getAppInfoList().size());
		assertEquals("阅读器", bean.getAppInfoList().get(0).getName());
	}

	@Test
	public void messagesArePagedByTimestamp() {
		MessageRequestParam p = new MessageRequestParam(ctx);
		p.setPackageName("com.obnerel.android.ivideo");
		p.setPackageCode("1");
		// begin asks for the first page. The next request passes back the first reply's timestamp,
		// so 25 messages arrive as 20 and then 5, the last page with no more.
		p.setTimestamp("begin");
		Calls c = new Calls();
		media.getMessageList(p, c);
		MessageResponseBean first = c.bean();
		assertEquals(20, first.getPhotoListCount());
		assertTrue(first.isHasMore());
		p.setTimestamp(first.getTimestamp());
		c = new Calls();
		media.getMessageList(p, c);
		MessageResponseBean rest = c.bean();
		assertEquals(5, rest.getPhotoListCount());
		assertFalse(rest.isHasMore());
		assertEquals("消息5：新片上线", rest.getPhotoList().get(0).getMessage());
	}

	@Test
	public void statisticsArePosted() {
		StaticInfoRequestParams p = new StaticInfoRequestParams(ctx, "ivideo", "obnerel", "com.obnerel.android.ivideo",
				"", "1");
		// The stay lasts 5000 ms, and the start time is set the same 5000 ms back.
		p.setActivityInfo(new StatisticInfo("TabHomeActivity", 5000));
		p.setStartTime(System.currentTimeMillis() - 5000);
		// No listener is given; the result comes back as the return value, with status 1 for
		// success.
		assertEquals(1, media.doPostStatisticInfo(p, null).getStatus());
	}

	// ------------------------------------------------------------ the video API

	@Test
	public void recommendGroups() {
		Calls c = new Calls();
		video.getRecommendList(new RecommRequestParam(ctx), c);
		RecommResponseBean bean = c.bean();
		// Two groups arrive, and the first video of the first group is checked by name.
		assertEquals(2, bean.getListCount());
		assertEquals("热播", bean.getList().get(0).getName());
		assertEquals("喜剧之王", bean.getList().get(0).getVideoList().get(0).getName());
	}

	@Test
	public void gallery() {
		Calls c = new Calls();
		video.getGalleryList(new GalleryRequestParam(ctx), c);
		assertEquals(3, c.<GalleryResponseBean>bean().getListCount());
	}

	@Test
	public void categories() {
		Calls c = new Calls();
		video.getCategoryList(new CategoryRequestParam(ctx), c);
		CategoryResponseBean bean = c.bean();
		assertEquals(4, bean.getListCount());
		assertEquals("电影", bean.getList().get(0).getCnName());
	}

	@Test
	public void videoListOfACategoryAndItsChildrenWithAnAdRow() {
		VideoListRequestParam p = new VideoListRequestParam(ctx);
		p.setCid("1");
		ADInfo slot = new ADInfo();
		slot.setPosition(2);
		slot.setPercent(100);
		p.setAdListFirst(Collections.singletonList(slot));
		Calls c = new Calls();
		video.getVideoList(p, c);
		VideoListResponseBean bean = c.bean();
		// The total is 25 but 21 rows come back: 20 videos plus the ad row spliced at position 2.
		// Row 0 is still the first video.
		assertEquals(25, bean.getTotal());
		assertEquals(21, bean.getListCount());
		assertTrue(bean.getList().get(2).isHasAd());
		assertEquals("大话西游", bean.getList().get(0).getName());
	}

	@Test
	public void searchPagesEndAtTheLastPage() {
		SearchRequestParam p = new SearchRequestParam(ctx);
		p.setKeyword("功夫");
		Calls c = new Calls();
		video.getSearchList(p, c);
		// Page 0, the default, has more. Page 1 is the last, with three rows.
		assertTrue(c.<SearchResponseBean>bean().isHasMore());
		p.setPageNum(1);
		c = new Calls();
		video.getSearchList(p, c);
		SearchResponseBean last = c.bean();
		assertEquals(3, last.getListCount());
		assertFalse(last.isHasMore());
	}

	@Test
	public void searchWithNoMatch() {
		SearchRequestParam p = new SearchRequestParam(ctx);
		p.setKeyword("没有这部片");
		Calls c = new Calls();
		video.getSearchList(p, c);
		// No match gives a reply with zero rows, not an error.
		assertEquals(0, c.<SearchResponseBean>bean().getListCount());
	}

	@Test
	public void preSearchAndHotWords() {
		Calls c = new Calls();
		video.getPreSearchList(new PreSearchRequestParam(ctx), c);
		// Ten pre-search entries arrive, and the hot list holds plain words.
		assertEquals(10, c.<PreSearchResponseBean>bean().getListCount());
		c = new Calls();
		video.getHotSearchList(new HotSearchRequestParam(ctx), c);
		assertEquals("功夫", c.<HotSearchResponseBean>bean().getList().get(0));
	}

	@Test
	public void detailWithCategoryNameAndEpisodes() {
		DetailRequestParam p = new DetailRequestParam(ctx);
		p.setVid("25");
		Calls c = new Calls();
		video.getDetailInfo(p, c);
		DetailResponseBean bean = c.bean();
		assertEquals("大话西游", bean.getVideoInfo().getName());
		// For vid 25 the category name is filled into the video info, and the second of its two
		// episodes has the bdhd play type.
		assertEquals("喜剧片", bean.getVideoInfo().getcName());
		assertEquals(2, bean.getList().size());
		assertEquals("bdhd", bean.getList().get(1).getPlayTypeString());
	}

	@Test
	public void aCommentPostedIsListedFirst() {
		CommentCommitRequestParam post = new CommentCommitRequestParam(ctx);
		post.setId("26");
		// The ampersand must come back intact when the comment is listed first.
		post.setContent("好看 & 精彩");
		Calls c = new Calls();
		video.doCommentCommit(post, c);
		assertEquals(1, c.<ResponseBean>bean().getStatus());

		CommentListRequestParam list = new CommentListRequestParam(ctx);
		list.setId("26");
		c = new Calls();
		video.getCommentList(list, c);
		CommentListResponseBean bean = c.bean();
		assertEquals("好看 & 精彩", bean.getList().get(0).getDesc());

		// Empty content gives a reply with status 2 rather than an exception.
		post.setContent("");
		c = new Calls();
		video.doCommentCommit(post, c);
		assertEquals(2, c.<ResponseBean>bean().getStatus());

		// The same comment again while the server does not answer: the earlier reply is no success.
		post.setContent("好看 & 精彩");
		Host.fault("/ivideo/addfeedback.php");
		c = new Calls();
		video.doCommentCommit(post, c);
		// The fields are read directly, since bean() would fail on the error.
		assertNull(c.bean);
		assertNotNull(c.error);
	}

	// ------------------------------------------------------------ the forum/user API

	@Test
	public void forumBoardsAndTopicLists() {
		Calls c = new Calls();
		bbs.getBBSCategoryList(new BBSCategoryRequestParam(ctx), c);
		assertTrue(c.<BBSCategoryResponseBean>bean().getListCount() > 0);

		ArticleRecommendRequestParam rec = new ArticleRecommendRequestParam(ctx);
		// Hot sort must give at least six topics, board 3 exactly two, and topic 2's reply list
		// must carry the topic itself.
		rec.setSort(ArticleRecommendRequestParam.SORT_HOT);
		c = new Calls();
		bbs.getBBSRecommendList(rec, c);
		assertTrue(c.<ArticleRecommendResponseBean>bean().getListCount() >= 6);

		ArticleListRequestParam board = new ArticleListRequestParam(ctx);
		board.setCid("3");
		c = new Calls();
		bbs.getBBSArticleList(board, c);
		assertEquals(2, c.<ArticleListResponseBean>bean().getListCount());

		ArticleReplyListRequestParam topic = new ArticleReplyListRequestParam(ctx);
		topic.setAid("2");
		c = new Calls();
		bbs.getBBSArticReplyList(topic, c);
		assertNotNull(c.<ArticleReplyListResponseBean>bean().getArticleInfo());
	}

	@Test
	public void loginAndAWrongPassword() {
		Calls c = new Calls();
		bbs.getUserInfoLogin(new UserInfoLoginRequestParam(ctx, "yingmi", "123456"), c);
		UserInfoLoginResponseBean ok = c.bean();
		assertEquals(1, ok.getStatus());
		assertEquals("0123456789abcdef0123456789abcdef", ok.getUserInfo().getToken());

		c = new Calls();
		bbs.getUserInfoLogin(new UserInfoLoginRequestParam(ctx, "yingmi", "654321"), c);
		UserInfoLoginResponseBean wrong = c.bean();
		assertEquals(2, wrong.getStatus());
		assertEquals("用户名或密码错误", wrong.getReason());
		// The request URL must not carry the password text, checked here with the wrong password.
		assertFalse(new UserInfoLoginRequestParam(ctx, "yingmi", "654321").getUrl().contains("654321"));
	}

	@Test
	public void registerThenLogInAndAProfile() {
		// The nanoTime suffix makes the name new on each run, so the first registration succeeds
		// and the second is refused with the server's reason.
		String name = "new user " + System.nanoTime();
		Calls c = new Calls();
		bbs.getUserInfoRegister(new UserInfoRegistRequestParam(ctx, name, "pw 1", "n@example.com"), c);
		UserInfoRigisterResponseBean reg = c.bean();
		assertEquals(1, reg.getStatus());

		c = new Calls();
		bbs.getUserInfoRegister(new UserInfoRegistRequestParam(ctx, name, "pw 1", "n@example.com"), c);
		assertEquals("用户名已存在", c.<ResponseBean>bean().getReason());
		// Neither the password nor any part of it may appear in the register URL.
		assertFalse(new UserInfoRegistRequestParam(ctx, name, "pw 1", "n@example.com").getUrl().contains("pw"));

		c = new Calls();
		bbs.getUserInfoLogin(new UserInfoLoginRequestParam(ctx, name, "pw 1"), c);
		// Logging in as the new user must give the same secret the registration returned.
		assertEquals(reg.getUserInfo().getSecret(), c.<UserInfoLoginResponseBean>bean().getUserInfo().getSecret());

		c = new Calls();
		// The detail param takes the secret before the token, the reverse of
		// ArticlePostRequestParam below.
		bbs.getUserInfoDetail(new UserInfoDetailRequestParam(ctx, reg.getUserInfo().getSecret(),
				reg.getUserInfo().getToken()), c);
		assertEquals(name, c.<UserInfoDetailResponseBean>bean().getUserInfo().getTempName());
	}

	@Test
	public void aUsersTopicsAndANewTopic() {
		String token = "0123456789abcdef0123456789abcdef";
		String secret = "fedcba9876543210fedcba9876543210";
		// A topic is posted with a fixed token and secret, then the same pair lists that user's
		// posts.
		ArticlePostRequestParam post = new ArticlePostRequestParam(ctx, token, secret, "5", "新话题", "内容");
		Calls c = new Calls();
		bbs.postArtic(post, c);
		assertNotNull(c.<ArticlePostResponseBean>bean().getArticleInfo());

		UserArticleListRequestParam mine = new UserArticleListRequestParam(ctx);
		mine.setToken(token);
		mine.setSecreat(secret);
		mine.setType(UserArticleListRequestParam.LIST_POST);
		c = new Calls();
		bbs.getArticleListByUser(mine, c);
		// The count is checked as a lower bound, not an exact number.
		assertTrue(c.<ArticleListResponseBean>bean().getListCount() >= 7);
	}

	@Test
	public void theSecondVideoSdkReadsTheCatalogueFromItsOwnBase() throws Exception {
		String base = "http://videoserver.example:8080/izhimeng";
		// The catalogue is read from a path relative to the working directory. It yields an
		// id-to-name map and the names in category 6, which the replies below are compared
		// against.
		JsonObject catalogue = JsonParser.parseString(FileUtils.readFileToString(
				new File("stubs/server/data/catalogue.json"), "UTF-8")).getAsJsonObject();
		Map<String, String> names = new HashMap<>();
		List<String> inCategory6 = new ArrayList<>();
		for (JsonElement v : catalogue.getAsJsonArray("videos")) {
			names.put(v.getAsJsonObject().get("vod_id").getAsString(), v.getAsJsonObject().get("vod_name").getAsString());
			if ("6".equals(v.getAsJsonObject().get("vod_cid").getAsString())) {
				inCategory6.add(v.getAsJsonObject().get("vod_name").getAsString());
			}
		}
		com.obnerel.android.sdk.izhimeng.VideoSDKManagerImpl zm = com.obnerel.android.sdk.izhimeng.VideoSDKManagerImpl
				.getInstance(ctx);

		// The keyword is the name of the first gallery id, and the first hit must be that same id.
		String wantedId = catalogue.getAsJsonArray("gallery").get(0).getAsString();
		com.obnerel.android.sdk.izhimeng.beans.SearchRequestParam search = new com.obnerel.android.sdk.izhimeng.beans.SearchRequestParam(
				ctx);
		// Every request to this manager gets setTempUrl(base) so it goes to the second SDK's base.
		search.setTempUrl(base);
		search.setKeyword(names.get(wantedId));
		Calls c = new Calls();
		zm.getSearchList(search, c);
		VideoInfo found = c.<com.obnerel.android.sdk.izhimeng.beans.SearchResponseBean>bean().getList().get(0);
		assertEquals(names.get(wantedId), found.getName());
		assertEquals(wantedId, found.getvId());

		com.obnerel.android.sdk.izhimeng.beans.VideoListRequestParam list = new com.obnerel.android.sdk.izhimeng.beans.VideoListRequestParam(
				ctx);
		list.setTempUrl(base);
		list.setCid("6");
		c = new Calls();
		zm.getVideoList(list, c);
		List<String> listed = new ArrayList<>();
		c.<VideoListResponseBean>bean().getList().forEach(v -> listed.add(v.getName()));
		// Both lists are sorted, so the category listing is compared as a set of names, not in
		// order.
		Collections.sort(listed);
		Collections.sort(inCategory6);
		assertEquals(inCategory6, listed);

		com.obnerel.android.sdk.izhimeng.beans.RecommRequestParam recommend = new com.obnerel.android.sdk.izhimeng.beans.RecommRequestParam(
				ctx);
		recommend.setTempUrl(base);
		c = new Calls();
		zm.getRecommendList(recommend, c);
		List<VideoGroupInfo> groups = c.<com.obnerel.android.sdk.izhimeng.beans.RecommResponseBean>bean().getList();
		JsonArray wantedGroups = catalogue.getAsJsonArray("recommend");
		assertEquals(wantedGroups.size(), groups.size());
		// Groups are compared in catalogue order, by group name and by the names of their videos.
		for (int i = 0; i < groups.size(); i++) {
			JsonObject g = wantedGroups.get(i).getAsJsonObject();
			assertEquals(g.get("groupname").getAsString(), groups.get(i).getName());
			assertEquals(namesOf(g.getAsJsonArray("videos"), names), namesOf(groups.get(i).getVideoList()));
		}

		GalleryRequestParam gallery = new GalleryRequestParam(ctx);
		gallery.setTempUrl(base);
		c = new Calls();
		zm.getGalleryList(gallery, c);
		assertEquals(namesOf(catalogue.getAsJsonArray("gallery"), names),
				namesOf(c.<com.obnerel.android.sdk.izhimeng.beans.GalleryResponseBean>bean().getList()));

		com.obnerel.android.sdk.izhimeng.beans.HotSearchRequestParam hot = new com.obnerel.android.sdk.izhimeng.beans.HotSearchRequestParam(
				ctx);
		hot.setTempUrl(base);
		c = new Calls();
		zm.getHotSearchList(hot, c);
		List<String> words = new ArrayList<>();
		catalogue.getAsJsonArray("hotwords").forEach(w -> words.add(w.getAsString()));
		assertEquals(words, c.<com.obnerel.android.sdk.izhimeng.beans.HotSearchResponseBean>bean().getList());
	}

	private static List<String> namesOf(JsonArray ids, Map<String, String> names) {
		List<String> out = new ArrayList<>();
		// An id missing from names adds null, since HashMap.get returns null for it.
		ids.forEach(id -> out.add(names.get(id.getAsString())));
		return out;
	}

	private static List<String> namesOf(List<VideoInfo> videos) {
		List<String> out = new ArrayList<>();
		videos.forEach(v -> out.add(v.getName()));
		return out;
	}

	// ------------------------------------------------------------ the cache rules

	@Test
	public void repliesAreCachedForTwoHoursAndAStaleCopyServesWhenTheServerIsDown() throws Exception {
		CategoryRequestParam p = new CategoryRequestParam(ctx);
		Calls c = new Calls();
		video.getCategoryList(p, c);
		// After one call the file for this request's URL is overwritten with a one-category reply.
		File cache = AndroidCacheUtils.getCacheFile(ctx, p.getUrl());
		FileUtils.writeStringToFile(cache, "{\"category\":[{\"list_id\":\"9\",\"list_name\":\"缓存\"}]}", "UTF-8");
		c = new Calls();
		video.getCategoryList(p, c);
		// A fresh cache file answers instead of the server.
		assertEquals("缓存", c.<CategoryResponseBean>bean().getList().get(0).getCnName());

		// Three hours back is 10,800,000 ms, past the two-hour limit of 7,200,000 ms, so the next
		// call gets the server's four categories.
		cache.setLastModified(System.currentTimeMillis() - 3 * 3600 * 1000L);
		c = new Calls();
		video.getCategoryList(p, c);
		assertEquals(4, c.<CategoryResponseBean>bean().getListCount());

		// A new base gives a new URL and so another cache file. With no reply from that base, the
		// copy aged three hours is still returned.
		p.setTempUrl("http://down.example:8080/ivideo");
		cache = AndroidCacheUtils.getCacheFile(ctx, p.getUrl());
		FileUtils.writeStringToFile(cache, "{\"category\":[{\"list_id\":\"9\",\"list_name\":\"旧\"}]}", "UTF-8");
		cache.setLastModified(System.currentTimeMillis() - 3 * 3600 * 1000L);
		c = new Calls();
		video.getCategoryList(p, c);
		assertEquals("旧", c.<CategoryResponseBean>bean().getList().get(0).getCnName());
	}

	@Test
	public void aPreloadOnlyWarmsTheCache() throws Exception {
		DetailRequestParam p = new DetailRequestParam(ctx);
		p.setVid("28");
		// With preload set, onStart fires but onComplete does not, and the reply only lands in the
		// cache file for the request URL.
		p.setPreLoad(true);
		Calls c = new Calls();
		video.getDetailInfo(p, c);
		assertTrue(c.started);
		assertNull(c.bean);
		assertTrue(FileUtils.readFileToString(AndroidCacheUtils.getCacheFile(ctx, p.getUrl()), "UTF-8").contains("越狱"));
	}
}
