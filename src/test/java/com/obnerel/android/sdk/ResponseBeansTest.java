/*
 * Feeds hand-written JSON to the response beans' constructors or json2Obj and checks what they
 * parse, with no server involved. The cases cover episodes built from play types and source lists,
 * paging flags, ad rows spliced into a video page, update info, login and register replies, a
 * posted topic, comment times and message paging.
 */
package com.obnerel.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.obnerel.android.core.models.advertisement.beans.ADInfo;
import com.obnerel.android.core.models.message.beans.MessageInfo;
import com.obnerel.android.core.models.sdks.beans.MessageResponseBean;
import com.obnerel.android.core.models.sdks.beans.UpdateInfoResponseBean;
import com.obnerel.android.core.models.update.beans.UpdateInfo;
import com.obnerel.android.core.util.AndroidTimeUtils;
import com.obnerel.android.sdk.ibbs.beans.ArticlePostResponseBean;
import com.obnerel.android.sdk.ibbs.beans.UserInfoLoginResponseBean;
import com.obnerel.android.sdk.ibbs.beans.UserInfoRigisterResponseBean;
import com.obnerel.android.sdk.ivideo.beans.CommentListResponseBean;
import com.obnerel.android.sdk.ivideo.beans.DetailResponseBean;
import com.obnerel.android.sdk.ivideo.beans.Episode;
import com.obnerel.android.sdk.ivideo.beans.SearchResponseBean;
import com.obnerel.android.sdk.ivideo.beans.VideoInfo;
import com.obnerel.android.sdk.ivideo.beans.VideoListResponseBean;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The parsing rules the screens rest on, through the first commit's response beans. */
@RunWith(RobolectricTestRunner.class)
public class ResponseBeansTest {

	@Test
	public void detailEpisodesComeFromPlayTypesAndUrls() throws Exception {
		// vod_play splits on $$$ into two play types, and vod_url splits into two sources paired
		// with them by index. The first source holds two title$url episodes separated by \r and
		// the second holds one, so three episodes come out in source order.
		DetailResponseBean bean = new DetailResponseBean("{\"vod_id\":\"7\",\"list_name\":\"电影\","
				+ "\"vod_play\":\"qvod$$$bdhd\",\"vod_url\":\"第1集$qvod://a\\r第2集$qvod://b$$$bdhd://c$\"}");
		assertEquals("7", bean.getVideoInfo().getvId());
		assertEquals("电影", bean.getVideoInfo().getcName());
		List<Episode> episodes = bean.getList();
		assertEquals(3, episodes.size());
		assertEquals("第2集", episodes.get(1).getTitle());
		assertEquals(Episode.TYPE_QVOD, episodes.get(1).getPalyType());
		assertEquals("qvod", episodes.get(1).getPlayTypeString());
		// The third episode is the only one from the second source, titled 第1集 and carrying the
		// second play type.
		assertEquals("第1集", episodes.get(2).getTitle());
		assertEquals("bdhd://c", episodes.get(2).getResUrl());
		assertEquals(Episode.TYPE_BAIDU, episodes.get(2).getPalyType());

		// Fewer play types than sources: every source becomes "notype", any URL plays in the browser.
		episodes = new DetailResponseBean("{\"vod_play\":\"web\",\"vod_url\":\"a$http://x$$$b$http://y\"}").getList();
		assertEquals(2, episodes.size());
		assertEquals("notype", episodes.get(0).getPlayTypeString());
		assertEquals(Episode.TYPE_UNKNOW, episodes.get(1).getPalyType());
	}

	@Test
	public void anEmptyEpisodeSourceIsSkipped() throws Exception {
		// Splitting vod_url on $$$ gives the x source, an empty string and the y source. The empty
		// source adds no episode but still uses up its play type, so the second episode gets the
		// third type c, not b.
		List<Episode> episodes = new DetailResponseBean(
				"{\"vod_play\":\"a$$$b$$$c\",\"vod_url\":\"x$http://x$$$$$$y$http://y\"}").getList();
		assertEquals(2, episodes.size());
		assertEquals("c", episodes.get(1).getPlayTypeString());
	}

	@Test
	public void listPagingHasMoreUntilTheLastPage() throws Exception {
		// 45 results are pages 0..2; no page follows the last, nor an empty list.
		VideoListResponseBean list = new VideoListResponseBean("{\"total\":45,\"keylist\":[]}");
		// Here isHasMore is read right after setPageNum, while the search bean below is given
		// setHasMore() after each page change.
		list.setPageNum(1);
		assertTrue(list.isHasMore());
		list.setPageNum(2);
		assertFalse(list.isHasMore());
		// A total of 0 means no more pages even on the default page.
		list = new VideoListResponseBean("{\"total\":0,\"keylist\":[]}");
		assertFalse(list.isHasMore());

		SearchResponseBean search = new SearchResponseBean("{\"total\":45,\"keylist\":[]}");
		search.setPageNum(1);
		search.setHasMore();
		assertTrue(search.isHasMore());
		search.setPageNum(2);
		search.setHasMore();
		assertFalse(search.isHasMore());
	}

	@Test
	public void adSlotsAreSplicedByPositionAndPercent() throws Exception {
		String page = "{\"total\":3,\"keylist\":[{\"vod_id\":\"1\"},{\"vod_id\":\"2\"},{\"vod_id\":\"3\"}]}";
		// The ad lists and page number go in before json2Obj, the order the splicing here relies
		// on.
		VideoListResponseBean bean = new VideoListResponseBean();
		bean.setAdListFirst(Arrays.asList(slot(1, 100), slot(2, 0), slot(9, 100)));
		bean.setAdListNotFirst(Collections.singletonList(slot(0, 100)));
		bean.setPageNum(0);
		bean.json2Obj(page);
		// Page 0 uses the first-page slots. Position 1 at 100 percent adds an ad row, position 2
		// at 0 percent adds none, and position 9 lies past the three videos and adds none. The
		// rows are therefore video 1, ad, video 2, video 3.
		List<VideoInfo> rows = bean.getList();
		assertEquals(4, rows.size());
		assertTrue(rows.get(1).isHasAd());
		assertEquals(1, rows.get(1).getAdInfo().getPosition());
		assertEquals("2", rows.get(2).getvId());

		// Page 1 uses the not-first slot, so the ad sits at row 0. Four rows again, not eight,
		// show that the second json2Obj replaced the earlier list.
		bean.setPageNum(1);
		bean.json2Obj(page);
		assertTrue(bean.getList().get(0).isHasAd());
		assertEquals(4, bean.getList().size());
	}

	/**
	 * Percents of 100 and 0 keep each slot's outcome fixed for the test.
	 */
	private static ADInfo slot(int position, int percent) {
		ADInfo info = new ADInfo();
		info.setPosition(position);
		info.setPercent(percent);
		return info;
	}

	@Test
	public void updateInfoReadsTheSlotListAndTheAdSwitch() throws Exception {
		// In this reply madlist is an array, and the entry with an empty adid is dropped. The
		// switch value 1 turns ads on, and updateinfo Y marks an update.
		UpdateInfo info = new UpdateInfoResponseBean("{\"returncode\":\"200\",\"updateinfo\":\"Y\","
				+ "\"plugurl\":\"http://h/p\",\"madlist\":[{\"adid\":\"ad_float\"},{\"adid\":\"\"}],"
				+ "\"adlistswitch\":\"1\"}").getUpdateInfo();
		assertTrue(info.isUpdate());
		assertEquals("http://h/p", info.getPlugUrl());
		assertEquals(Collections.singletonList("ad_float"), info.getBaiduList());
		assertTrue(info.isAdShow());

		// Here madlist is a string holding a JSON array and is still read; with no updateinfo
		// there is no update.
		info = new UpdateInfoResponseBean("{\"returncode\":\"200\","
				+ "\"madlist\":\"[{\\\"adid\\\":\\\"ad_home_up\\\"}]\",\"adlistswitch\":\"\"}").getUpdateInfo();
		assertEquals(Collections.singletonList("ad_home_up"), info.getBaiduList());
		assertFalse(info.isUpdate());
		assertFalse("an empty switch is off", info.isAdShow());

		// A returncode of 500 gives no UpdateInfo at all.
		assertNull(new UpdateInfoResponseBean("{\"returncode\":\"500\"}").getUpdateInfo());
	}

	@Test
	public void loginAndRegisterRepliesKeepTokenAndSecretApart() throws Exception {
		// A returncode of 200 maps to status 1, uid to the user id, and token and secret to
		// separate fields. The register bean reads the same reply the same way.
		String ok = "{\"returncode\":\"200\",\"uid\":\"12\",\"token\":\"tok\",\"secret\":\"sec\"}";
		UserInfoLoginResponseBean login = new UserInfoLoginResponseBean(ok);
		assertEquals(1, login.getStatus());
		assertEquals("12", login.getUserInfo().getUserId());
		assertEquals("tok", login.getUserInfo().getToken());
		assertEquals("sec", login.getUserInfo().getSecret());
		UserInfoRigisterResponseBean register = new UserInfoRigisterResponseBean(ok);
		assertEquals("tok", register.getUserInfo().getToken());
		assertEquals("sec", register.getUserInfo().getSecret());

		// A returncode of 500 gives status 2, the server's message as the reason and no user.
		login = new UserInfoLoginResponseBean("{\"returncode\":\"500\",\"message\":\"用户名或密码错误\"}");
		assertEquals(2, login.getStatus());
		assertEquals("用户名或密码错误", login.getReason());
		assertNull(login.getUserInfo());
	}

	@Test
	public void aPostedTopicReplyCarriesTheTopic() throws Exception {
		assertNotNull(new ArticlePostResponseBean(
				"{\"returncode\":\"200\",\"topic\":{\"topic_id\":\"5\",\"board_id\":\"3\",\"user_id\":\"12\"}}")
				.getArticleInfo());
	}

	@Test
	public void commentTimesAreShownChatStyle() throws Exception {
		// cm_addtime is in seconds, so now is divided by 1000, and the last entry's 1000000000 s
		// is formatted as 1000000000000 ms.
		long now = System.currentTimeMillis() / 1000;
		CommentListResponseBean bean = new CommentListResponseBean("{\"total_number\":3,\"data\":["
				+ "{\"cm_uname\":\"\",\"cm_content\":\"好看\",\"cm_addtime\":" + now + "},"
				+ "{\"cm_addtime\":" + (now - 86400) + "},{\"cm_addtime\":1000000000}]}");
		assertEquals(3, bean.getListCount());
		assertEquals("好看", bean.getList().get(0).getDesc());
		// Today's comment shows a five-character time, the one from 86400 s earlier carries the 昨天
		// prefix, and the old one uses the year-and-time format.
		assertEquals(5, bean.getList().get(0).getShowTime().length());
		assertTrue(bean.getList().get(1).getShowTime().startsWith("昨天 "));
		assertEquals(AndroidTimeUtils.getYearHourAndMin(1000000000000L), bean.getList().get(2).getShowTime());
	}

	@Test
	public void messageRepliesGiveItemsHasMoreAndTheNextTimestamp() throws Exception {
		// This reply reports success through returnstate rather than returncode.
		MessageResponseBean bean = new MessageResponseBean("{\"returnstate\":\"200\",\"hasmore\":\"Y\",\"total\":35,"
				+ "\"list\":[{\"messageid\":\"7\",\"message\":\"m\",\"action\":\"web\",\"time_stamp\":\"300\",\"valid\":true},"
				+ "{\"message\":\"no id\"},{\"messageid\":\"6\",\"time_stamp\":\"200\"}]}");
		List<MessageInfo> list = bean.getPhotoList();
		// The entry with no messageid is dropped, leaving two. The timestamp for the next page is
		// the last kept entry's 200.
		assertEquals(2, list.size());
		assertTrue(bean.isHasMore());
		assertEquals("200", bean.getTimestamp());
		assertEquals("web", list.get(0).getAction());
		assertFalse("a message without valid is invalid", list.get(1).isValid());
		// A returnstate of 500 gives a null list, not an empty one.
		assertNull(new MessageResponseBean("{\"returnstate\":\"500\"}").getPhotoList());
	}
}
