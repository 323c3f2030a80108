/*
 * Routes calls from the app to one of two request objects handed in at construction: a base
 * service and a v3 client, each built by the static factories from a host string and a debug flag.
 * Each instance method makes exactly one call on one of them. It passes its arguments through in
 * the same order and returns that call's result, with no caching, retries or state of its own.
 * Checked exceptions from the delegate reach the caller unwrapped, so each caller must handle the
 * set its method declares. The two abort methods act on the v3 client only.
 */
package com.sytelin.zqzb.app;

import com.sytelin.football.bet.BetOrder;
import com.sytelin.zqzb.exception.AppException;
import com.sytelin.zqzb.exception.DataException;
import com.sytelin.zqzb.exception.NetworkException;
import com.sytelin.zqzb.exception.ServerException;
import com.sytelin.zqzb.jingcai.model.BetGroupInfo;
import com.sytelin.zqzb.jingcai.model.MainInfo;
import com.sytelin.zqzb.jingcai.model.MatchDayInfo;
import com.sytelin.zqzb.jingcai.model.OrderInfo;
import com.sytelin.zqzb.jingcai.model.StatInfo;
import com.sytelin.zqzb.jingcai.model.TeamInfo;
import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.model.BetData;
import com.sytelin.zqzb.model.BetSlip;
import com.sytelin.zqzb.model.Container;
import com.sytelin.zqzb.model.DyjStatus;
import com.sytelin.zqzb.model.EmptyBean;
import com.sytelin.zqzb.model.Entity;
import com.sytelin.zqzb.model.GainListInfo;
import com.sytelin.zqzb.model.Group;
import com.sytelin.zqzb.model.KeyValue2;
import com.sytelin.zqzb.model.LoginInfo;
import com.sytelin.zqzb.model.LookupItem;
import com.sytelin.zqzb.model.MatchDay;
import com.sytelin.zqzb.model.MatchDetail2;
import com.sytelin.zqzb.model.MatchDetail4;
import com.sytelin.zqzb.model.MatchGroup;
import com.sytelin.zqzb.model.MatchGroup2;
import com.sytelin.zqzb.model.MatchInfo2;
import com.sytelin.zqzb.model.MatchMapHolder;
import com.sytelin.zqzb.model.MatchRecord;
import com.sytelin.zqzb.model.NoticeInfo;
import com.sytelin.zqzb.model.Option;
import com.sytelin.zqzb.model.PlayerEntry;
import com.sytelin.zqzb.model.ProfileDetail;
import com.sytelin.zqzb.model.Section;
import com.sytelin.zqzb.model.TermInfo;
import com.sytelin.zqzb.model.TextPair;
import com.sytelin.zqzb.model.Tournament;
import com.sytelin.zqzb.model.UserInfo2;
import com.sytelin.zqzb.model.UserInfo3;
import com.sytelin.zqzb.v3.model.CircleListResponse;
import com.sytelin.zqzb.v3.model.ContactInfo;
import com.sytelin.zqzb.v3.model.ExpertProfile;
import com.sytelin.zqzb.v3.model.FollowListResponse;
import com.sytelin.zqzb.v3.model.Media;
import com.sytelin.zqzb.v3.model.MessageListResult;
import com.sytelin.zqzb.v3.model.OrderSummary;
import com.sytelin.zqzb.v3.model.OwnerCard;
import com.sytelin.zqzb.v3.model.Post;
import com.sytelin.zqzb.v3.model.CommentPage;
import com.sytelin.zqzb.v3.model.ProfileInfo;
import com.sytelin.zqzb.v3.model.ScheduleDraft;
import com.sytelin.zqzb.v3.model.ScoreMap;
import com.sytelin.zqzb.v3.model.SendResult;
import com.sytelin.zqzb.v3.model.ShareInfo;

import java.io.IOException;
import java.util.List;

/**
 * Facade that delegates every request either to the base API service or to
 * the v3 API client.
 */
public class ApiFacade {

	/**
	 * Target of every facade method from fetchRecord through fetchCouponDetail; set once in the
	 * constructor and not reassigned in the shown code.
	 */
	private ApiService baseApi;
	/**
	 * Target of both abort methods and of every method from fetchBulletin to the end of the class.
	 */
	private ApiClient v3Api;

	/**
	 * Stores both delegates without checks. A null argument surfaces later, as a
	 * NullPointerException from whichever method uses that delegate, so building both with the
	 * static factories first keeps them set.
	 */
	public ApiFacade(ApiService baseApi, ApiClient v3Api) {
		this.baseApi = baseApi;
		this.v3Api = v3Api;
	}

	/**
	 * Reaches only the v3 client, so requests made through the base service are not affected by
	 * this call.
	 */
	public void abortGetRequest() {
		v3Api.abortGetRequest();
	}

	/**
	 * Post-side counterpart of abortGetRequest; it also reaches only the v3 client.
	 */
	public void abortPostRequest() {
		v3Api.abortPostRequest();
	}

	/**
	 * Both flags are static final constants with value false, so any branch on them is fixed when
	 * the code is compiled.
	 */
	public static final boolean DEBUG = false;
	public static final boolean LOG_ENABLED = false;
	/**
	 * Builds a new base service on each call, passing host and debug through unchanged. The
	 * expected order is to create this and the client first, then pass both to the constructor.
	 */
	public static final ApiService newApiService(String host, boolean debug) {
		return new ApiService(host, debug);
	}

	/**
	 * Same pattern for the v3 client. The debug argument here is the caller's own value and is not
	 * combined with the DEBUG constant above.
	 */
	public static final ApiClient newApiClient(String host, boolean debug) {
		return new ApiClient(host, debug);
	}

	/**
	 * Passes username, password and versionName to login in that order and returns its LoginInfo
	 * as is; any of the four declared exceptions reaches the caller unwrapped.
	 */
	public LoginInfo fetchRecord(String username, String password, String
			versionName) throws AppException, ServerException, IOException, 
			NetworkException {
		return baseApi.login(username, password, versionName);
	}

	/**
	 * Same shape as fetchRecord but calls loginWithOpenId, with token and type taking the two
	 * credential positions.
	 */
	public LoginInfo fetchRecordByKey(String token, String type, String
			versionName) throws AppException, ServerException, IOException, 
			NetworkException {
		return baseApi.loginWithOpenId(token, type, versionName);
	}

	/**
	 * Forwards phone, code and versionName to changePassword; the result has the same LoginInfo
	 * type that the two methods above return.
	 */
	public LoginInfo fetchRecordByCode(String phone, String code, String
			versionName) throws AppException, ServerException, IOException, 
			NetworkException {
		return baseApi.changePassword(phone, code, versionName);
	}

	/**
	 * page is forwarded as given, with no lower bound checked here, so zero or a negative value
	 * reaches fetchMatchList unchanged.
	 */
	public BetData fetchPage(String action, int page) throws AppException, 
			ServerException, IOException, NetworkException {
		return baseApi.fetchMatchList(action, page);
	}

	/**
	 * Unlike fetchPage, this is keyed by a numeric matchId plus a dateTime string and goes to
	 * fetchMatchListForLottery.
	 */
	public BetData fetchPageById(int matchId, String dateTime) throws AppException, 
			ServerException, IOException, NetworkException {
		return baseApi.fetchMatchListForLottery(matchId, dateTime);
	}

	/**
	 * fetchItem and fetchItemDetail take the same int matchId and return the same MatchMapHolder
	 * type; they differ only in calling fetchBiFen or fetchBiFenForLottery.
	 */
	public MatchMapHolder fetchItem(int matchId) throws AppException, ServerException, 
			IOException, NetworkException {
		return baseApi.fetchBiFen(matchId);
	}

	public MatchMapHolder fetchItemDetail(int matchId) throws AppException, ServerException, 
			IOException, NetworkException {
		return baseApi.fetchBiFenForLottery(matchId);
	}

	/**
	 * The type string comes before the numeric id, matching the parameter order of
	 * fetchOneMatchForChat.
	 */
	public MatchDetail2 fetchEntry(String type, int matchId) throws AppException,
			ServerException, IOException, NetworkException {
		return baseApi.fetchOneMatchForChat(type, matchId);
	}

	/**
	 * startId and offset keep their positions for fetchNewsList; fetchPair below forwards a
	 * similar start and offset pair to fetchVideoList.
	 */
	public MatchGroup fetchRange(int startId, int offset) throws AppException,
			ServerException, IOException, NetworkException {
		return baseApi.fetchNewsList(startId, offset);
	}

	public NoticeInfo fetchNode(int indexId) throws AppException, 
			ServerException, IOException, NetworkException {
		return baseApi.fetchNewsById(indexId);
	}

	public BetSlip fetchPair(int start, int offset) throws AppException, 
			ServerException, IOException, NetworkException {
		return baseApi.fetchVideoList(start, offset);
	}

	/**
	 * Sends four strings to the base service's checkVersion. fetchBulletin sends four strings to
	 * the v3 client's checkVersion and returns the same LookupItem type, so the caller chooses the
	 * backend by which of the two methods it calls.
	 */
	public LookupItem submitForm(String channel, String version, String 
			url, String versionCode) throws AppException, ServerException, 
			IOException, NetworkException {
		return baseApi.checkVersion(channel, version, url, versionCode);
	}

	/**
	 * Returns whatever EmptyBean sendFeedback yields; failure shows up only through the declared
	 * exceptions.
	 */
	public EmptyBean fetchAccount(String content, String contact) throws
			AppException, ServerException, IOException, NetworkException {
		return baseApi.sendFeedback(content, contact);
	}

	/**
	 * Returns a raw String from fetchUrlContent without parsing it here.
	 */
	public String fetchToken(String matchPlanId, String matchPlanType) 
			throws AppException, ServerException, IOException, 
			NetworkException {
		return baseApi.fetchUrlContent(matchPlanId, matchPlanType);
	}

	/**
	 * Parameterless counterpart of fetchLeagueDetail. The two call fetchTvList and
	 * fetchTvListByCode and return lists with different element types, MatchRecord and TermInfo.
	 */
	public BeanList<MatchRecord> fetchLeagueList() throws AppException, 
			ServerException, IOException, NetworkException {
		return baseApi.fetchTvList();
	}

	public BeanList<TermInfo> fetchLeagueDetail(int dateCode) throws 
			AppException, ServerException, IOException, NetworkException {
		return baseApi.fetchTvListByCode(dateCode);
	}

	/**
	 * Void method: the only sign of failure is a thrown exception. All four strings go to
	 * reportSourceProblem in declared order.
	 */
	public void postUpdate(String matchPlanId, String timestamp, String 
			statsCode, String percentage) throws AppException, ServerException,
			IOException, NetworkException {
		baseApi.reportSourceProblem(matchPlanId, timestamp, statsCode, 
				percentage);
	}

	/**
	 * Same void pattern for reportSourceStatistics. success is a String rather than a boolean, so
	 * callers pass its text form.
	 */
	public void postDelete(String matchPlanId, String success, String matchId,
			String reserved) throws AppException, ServerException, IOException,
			NetworkException {
		baseApi.reportSourceStatistics(matchPlanId, success, matchId, reserved);
	}

	public BeanList<Option> fetchNotices() throws AppException, ServerException,
			IOException, NetworkException {
		return baseApi.fetchReturnCategories();
	}

	/**
	 * Void call to submitFollow with the single categoryId; apart from the absence of an
	 * exception, nothing confirms the result.
	 */
	public void removeSession(String categoryId) throws AppException, ServerException,
			IOException, NetworkException {
		baseApi.submitFollow(categoryId);
	}

	public BeanList<Section> fetchBanners() throws AppException,
			ServerException, IOException, NetworkException {
		return baseApi.fetchCustomizeInfo();
	}

	public BeanList<Group> fetchSchedules() throws AppException, ServerException,
			IOException, NetworkException {
		return baseApi.fetchCustomizeIndex();
	}

	/**
	 * Three strings go to fetchCustomizeTeamInfo in order. teamName and dbTeamName are both
	 * Strings, so swapping them at a call site compiles but sends each value in the other's slot.
	 */
	public Container fetchOrders(String matchRank, String teamName,
								 String dbTeamName) throws AppException, ServerException,
			IOException, NetworkException {
		return baseApi.fetchCustomizeTeamInfo(matchRank, teamName, dbTeamName);
	}

	/**
	 * A third source of BetData besides fetchPage and fetchCouponById. Here the int named pageSize
	 * sits where fetchPage places page.
	 */
	public BetData fetchPageByIndex(String action, int pageSize) throws AppException,
			ServerException, IOException, NetworkException {
		return baseApi.fetchReplayList(action, pageSize);
	}

	/**
	 * Takes matchId as a String, unlike the int id fetchEntry uses, and forwards it to
	 * fetchOneMatchReplay.
	 */
	public MatchDetail2 fetchUser(String matchId) throws AppException, 
			ServerException, IOException, NetworkException {
		return baseApi.fetchOneMatchReplay(matchId);
	}

	/**
	 * Sends bookingId and mobileNumber to the base service's sendChatMessage. fetchBonusCode
	 * reaches the v3 client's sendChatMessage with three strings and returns the same KeyValue2
	 * type.
	 */
	public KeyValue2 fetchSummary(String bookingId, String mobileNumber)
			throws AppException, ServerException, IOException, NetworkException {

		return baseApi.sendChatMessage(bookingId, mobileNumber);
	}

	public UserInfo2 fetchDetails(String mobileNumber, String verificationCode) throws AppException,
			ServerException, IOException, NetworkException {

		return baseApi.fetchDyjInfo(mobileNumber, verificationCode);
	}

	/**
	 * Forwards seven values to placeBet in declared order: five Strings, then matchId and timeAmt
	 * as ints. money stays a String and is not parsed or range-checked here.
	 */
	public ProfileDetail submitBet(String money, String type, String market, String bank,
								   String form, int matchId, int timeAmt) throws AppException,
			ServerException, IOException, NetworkException {

		return baseApi.placeBet(money, type, market, bank, form, matchId, timeAmt);
	}

	/**
	 * Ten arguments go to placeBetDetailed in the same order. Eight are Strings, so a transposed
	 * pair such as bankName and bankCard still compiles; call sites must follow this order
	 * exactly.
	 */
	public ProfileDetail placeBet(String money, String betOption, String odds, String orderType,
								  int matchId, int matchData, String bankName, String
										  bankCard, String memo, String reserved) throws AppException,
			ServerException, IOException, NetworkException {
		return baseApi.placeBetDetailed(money, betOption, odds, orderType, matchId,
				matchData, bankName, bankCard, memo, reserved);
	}

	/**
	 * gender, zero and the int state go to fetchDyjChannel in that order.
	 */
	public PlayerEntry fetchOdds(String gender,
								 String zero, int state) throws AppException,
			ServerException, IOException, NetworkException {
		return baseApi.fetchDyjChannel(gender, zero, state);
	}

	/**
	 * The UserInfo3 methods from here through fetchStats each call a different base-service method
	 * and share a return type, so callers cannot tell from the type which call produced a value.
	 */
	public UserInfo3 fetchRanking(String channel) throws AppException,
			ServerException, IOException, NetworkException {
		return baseApi.fetchDyjBalance(channel);
	}

	public UserInfo3 fetchMatchInfo(String p, String status) throws
			AppException, ServerException, IOException, NetworkException {
		return baseApi.requestVerifyCode(p, status);
	}

	public UserInfo3 fetchMatchDetail(String name, String recommendMobile, String
			code) throws AppException, ServerException, IOException,
			NetworkException {
		return baseApi.bindPhone(name, recommendMobile, code);
	}

	/**
	 * Eight Strings map one to one onto bindBankCard. As with placeBetDetailed, positional order
	 * is the only guard against mixing up the bank fields.
	 */
	public UserInfo3 fetchMatchOdds(String name, String bank, String bankProvince,
									String bankCity, String bankDetail, String bankName, String bankCard,
									String recommendCode) throws AppException, ServerException, IOException,
			NetworkException {
		return baseApi.bindBankCard(name, bank, bankProvince, bankCity,
				bankDetail, bankName, bankCard, recommendCode);
	}

	/**
	 * payPwd and amount are forwarded as Strings in that order to withdraw; no amount format is
	 * enforced here.
	 */
	public UserInfo3 fetchStats(String payPwd, String amount) throws 
			AppException, ServerException, IOException, NetworkException {
		return baseApi.withdraw(payPwd, amount);
	}

	/**
	 * fetchHistory and fetchHistoryPage share a signature and return type. They differ only in
	 * calling fetchBetRecords or fetchWinRecords.
	 */
	public Entity fetchHistory(String requestKey, int type) throws AppException, 
			ServerException, IOException, NetworkException {
		return baseApi.fetchBetRecords(requestKey, type);
	}

	public Entity fetchHistoryPage(String requestKey, int type) throws AppException, 
			ServerException, IOException, NetworkException {
		return baseApi.fetchWinRecords(requestKey, type);
	}

	/**
	 * bVer and aVer are both Strings and keep their order for fetchPlanDetail.
	 */
	public MatchInfo2 fetchTeam(String bVer, String aVer) throws AppException,
			ServerException, IOException, NetworkException {
		return baseApi.fetchPlanDetail(bVer, aVer);
	}

	public MatchDetail2 fetchProfile(String wxId) throws AppException, 
			ServerException, IOException, NetworkException {
		return baseApi.fetchLotteryMatchDetail(wxId);
	}

	public BeanList<MatchDetail4> fetchMessages(String wximgUrl) 
			throws AppException, ServerException, IOException, 
			NetworkException {
		return baseApi.fetchLotteryList(wximgUrl);
	}

	/**
	 * curPage and pageSize are forwarded as given to fetchMyAttention, after nid and ytype.
	 */
	public BetGroupInfo fetchSchedule(String nid, String ytype, int curPage, int pageSize) 
			throws NetworkException, ServerException, 
			AppException, IOException {
		return baseApi.fetchMyAttention(nid, ytype, curPage, pageSize);
	}

	public BeanList<OrderInfo> fetchLotteryList(String pubkey, int pn, int rn) 
			throws NetworkException, ServerException, 
			AppException, IOException {
		return baseApi.fetchNoticeList(pubkey);
	}

	/**
	 * fetchTicket, fetchTicketStatus and fetchTicketInfo all return MainInfo, from fetchUserInfo,
	 * fetchUserInfoByIds and fetchUserInfoByToken respectively.
	 */
	public MainInfo fetchTicket(String uid) throws AppException, 
			ServerException, IOException, NetworkException {
		return baseApi.fetchUserInfo(uid);
	}

	public MainInfo fetchTicketStatus(String uid, String period) 
			throws AppException, ServerException, IOException, 
			NetworkException {
		return baseApi.fetchUserInfoByIds(uid, period);
	}

	public MainInfo fetchTicketInfo(String period) throws AppException, ServerException, IOException, NetworkException {
		return baseApi.fetchUserInfoByToken(period);
	}

	public MainInfo fetchTicketResult(String term, String codes) 
			throws AppException, ServerException, IOException, NetworkException {
		return baseApi.changePhone(term, codes);
	}

	public MainInfo fetchTicketBatch(String qs, String tzStr, String 
			optionsStr) throws AppException, ServerException, IOException,
			NetworkException {
		return baseApi.verifyPhone(qs, tzStr, optionsStr);
	}

	/**
	 * Eight Strings go to submitBankInfo, with userIp last. Flags such as isDt and isF travel as
	 * Strings, not booleans.
	 */
	public MainInfo submitTicket(String p, String t, String type, 
			String bs, String isDt, String isF, String staticQs, String
			userIp) throws AppException, ServerException, IOException,
			NetworkException {
		return baseApi.submitBankInfo(p, t, type, bs, isDt, isF, staticQs,
				userIp);
	}
	
	public MainInfo cancelTicket(String token, String orderId) 
			throws AppException, ServerException, IOException, 
			NetworkException {
		return baseApi.withdrawMoney(token, orderId);
	}

	/**
	 * Declares DataException instead of ServerException. Callers that catch ServerException for
	 * the other MainInfo methods need a different catch clause here.
	 */
	public MainInfo fetchTicketByTime(String classId, String startTime, String 
			endTime, String qs) throws NetworkException, 
			DataException, AppException, IOException {
		return baseApi.editUserInfo(classId, startTime, endTime, qs);
	}

	/**
	 * fetchAccountBalance, fetchAccountHistory and fetchAccountLimit return LoginInfo from
	 * registerUser, loginByPhone and changePasswordSecure, each with its own argument order.
	 */
	public LoginInfo fetchAccountBalance(String startTime, String endTime, 
			String resType, String userId) throws AppException, 
			ServerException, IOException, NetworkException {
		return baseApi.registerUser(startTime, endTime, resType, userId);
	}

	public LoginInfo fetchAccountHistory(String userId, String type, String qs
			, String date) throws AppException, ServerException, IOException, 
			NetworkException {
		return baseApi.loginByPhone(userId, type, qs, date);
	}

	public LoginInfo fetchAccountLimit(String endTime, String resType, String
			userId) throws AppException, ServerException, IOException, 
			NetworkException {
		return baseApi.changePasswordSecure(endTime, resType, userId);
	}

	/**
	 * pageIndex is the only int. It sits third, between matchId and status, matching
	 * fetchShaiDanHall.
	 */
	public MatchDay fetchWalletTx(String token, String matchId, 
			int pageIndex, String status) throws AppException, ServerException,
			IOException, NetworkException {
		return baseApi.fetchShaiDanHall(token, matchId, pageIndex, status);
	}

	/**
	 * pageSize is third and token last, the order fetchShaiDanList receives them.
	 */
	public MatchGroup2 fetchWalletBalance(String contentId, String type, int 
			pageSize, String token) throws AppException, ServerException, 
			IOException, NetworkException {
		return baseApi.fetchShaiDanList(contentId, type, pageSize, token);
	}
	
	/**
	 * fetchWalletSummary, fetchWalletInfo and fetchWalletDetail all return TextPair, from
	 * fetchAttentionInfo, submitShaiDan and commentOnPlan.
	 */
	public TextPair fetchWalletSummary(String contentId, String reason, 
			String token) throws AppException, ServerException, IOException, 
			NetworkException {
		return baseApi.fetchAttentionInfo(contentId, reason, token);
	}

	public TextPair fetchWalletInfo(String contentId, String token) 
			throws AppException, ServerException, IOException, NetworkException {
		return baseApi.submitShaiDan(contentId, token);
	}

	/**
	 * Keeps the delegate's name and argument order. Because it is void, its outcome is reported
	 * only through the exceptions it can throw.
	 */
	public void sharePlan(String token, String betId) 
			throws AppException, ServerException, IOException, NetworkException {
		baseApi.sharePlan(token, betId);
	}

	public void copyPlan(String token, String betId) 
			throws AppException, ServerException, IOException, 
			NetworkException {
		baseApi.copyPlan(token, betId);
	}
	
	/**
	 * Token is an ordinary parameter despite its capital letter and goes third to commentOnPlan,
	 * before listId.
	 */
	public TextPair fetchWalletDetail(String userType, String contentId,
									  String Token, String listId) throws AppException,
			ServerException, IOException, NetworkException {
		return baseApi.commentOnPlan(userType, contentId, Token, listId);
	}

	/**
	 * Like the two methods after it, this declares DataException rather than ServerException, so
	 * these base-service calls need their own catch clauses.
	 */
	public MatchDayInfo fetchCoupon(String date) 
			throws NetworkException, DataException, AppException, IOException {
		return baseApi.fetchRankList(date);
	}

	public GainListInfo fetchCouponPage(String id, int rno) 
			throws NetworkException, DataException, AppException, IOException {
		return baseApi.fetchRankInfo(id, rno);
	}

	public TeamInfo fetchCouponBatch(String dateId, String matchId, int rno) 
			throws NetworkException, DataException, AppException, IOException {
		return baseApi.fetchAttentionList(dateId, matchId, rno);
	}

	/**
	 * since is an int and is forwarded last to fetchShaiDanInfo, after the date and status
	 * strings.
	 */
	public Tournament fetchCouponItems(String date, String status, int since) 
			throws AppException, ServerException, IOException, NetworkException {
		return baseApi.fetchShaiDanInfo(date, status, since);
	}

	/**
	 * cid is an int and status a String, forwarded in that order to fetchMatchListByType.
	 */
	public BetData fetchCouponById(int cid, String status) throws AppException, 
			ServerException, IOException, NetworkException {
		return baseApi.fetchMatchListByType(cid, status);
	}
	
	public MatchDetail2 fetchCouponStatus(String token) 
			throws AppException, ServerException, IOException, NetworkException {
		return baseApi.fetchOneMatch(token);
	}

	/**
	 * The paging pair startId and offset follows the id string, as in fetchNewsCenter's parameter
	 * list.
	 */
	public OrderInfo fetchCouponRange(String id, int startId, int offset) 
			throws NetworkException, DataException, AppException, IOException {
		return baseApi.fetchNewsCenter(id, startId, offset);
	}

	public StatInfo fetchCouponDetail(String id) 
			throws NetworkException, DataException, AppException, 
			IOException {
		return baseApi.fetchNewsNotice(id);
	}
	
	/**
	 * From here to the end of the class, every method forwards to the v3 client rather than the
	 * base service.
	 */
	public LookupItem fetchBulletin(String channel, String version
			, String getURL, String appId) throws AppException, 
			ServerException, IOException, NetworkException { 
		return v3Api.checkVersion(channel, version, getURL, appId);
	}
	
	/**
	 * Yields the same Option element type as fetchNotices, which gets it from the base service's
	 * fetchReturnCategories instead.
	 */
	public BeanList<Option> fetchNewsList() 
			throws AppException, ServerException, 
			IOException, NetworkException {
		return v3Api.getCategories();
	}
	
	/**
	 * pageSize comes before pageIndex here, the same order getMatchList receives them, so callers
	 * must not swap the two ints.
	 */
	public OrderSummary fetchNewsByPage(int pageSize, int pageIndex, String category)
			throws DataException, AppException,
			NetworkException, IOException {
		return v3Api.getMatchList(pageSize, pageIndex, category);
		}

	public ScoreMap fetchNewsItem(int startId)
			throws DataException, AppException,
			NetworkException, IOException {
		return v3Api.getScoreRefresh(startId);
	}

	/**
	 * mode is the only int and comes last; the three strings keep their positions for getMedia.
	 */
	public Media fetchAnnouncement(String mediaIds, String progress, String ids, int mode)
			throws DataException, AppException, 
			NetworkException, IOException {
		return v3Api.getMedia(mediaIds, progress, ids, mode);
	}

	public ExpertProfile fetchLiveScore(String uris)
			throws DataException, AppException, 
			NetworkException, IOException {
		return v3Api.getOneMatch(uris);
	}
	
	public CircleListResponse fetchLiveDetail(String sysUserId)
			throws DataException, AppException, 
			NetworkException, IOException {
		return v3Api.getCircle(sysUserId);
	}

	/**
	 * pageIndex and pageSize follow the two strings and go to getOneCircle unchanged.
	 */
	public BeanList<Post> fetchLiveList(String aid, String mySet, int pageIndex, int pageSize)
			throws DataException, AppException, 
			NetworkException, IOException {
		return v3Api.getOneCircle(aid, mySet, pageIndex, pageSize);
	}

	/**
	 * offset and limit follow order and mode, matching getOnePost.
	 */
	public CommentPage fetchLiveStats(String order, String mode, int offset, int limit)
			throws DataException, AppException, 
			NetworkException, IOException {
		return v3Api.getOnePost(order, mode, offset, limit);
	}

	/**
	 * Forwards both lists as given. Nothing here checks that they are non-null or of equal length.
	 */
	public TeamInfo submitOrder(String action, String rawQuery
			, String labelText, List<String> fieldList, List<String> valList)
			throws DataException, AppException, 
			NetworkException, IOException {
		return v3Api.submitTopicSpam(action, rawQuery, labelText, fieldList, valList);
	}
	
	/**
	 * Seven Strings go to submitReplySpam in declared order, action first.
	 */
	public TeamInfo submitOrderFull(String action, String id 
			, String mobile, String oId, String tx, String msg, String share)
			throws DataException, AppException, 
			NetworkException, IOException {
		return v3Api.submitReplySpam(action, id, mobile, oId, tx, msg, share);
	}
	
	/**
	 * isRecommend is passed as an int between action and gId, as attentionCircle expects.
	 */
	public TeamInfo submitOrderByIndex(String action, int isRecommend, String gId)
			throws DataException, AppException, 
			NetworkException, IOException {
		return v3Api.attentionCircle(action, isRecommend, gId);
	}
	
	/**
	 * fetchHotList and fetchBonusDetail both return ContactInfo, from praisePost and praiseNews
	 * respectively.
	 */
	public ContactInfo fetchHotList(String action , String orderId)
			throws DataException, AppException,
			NetworkException, IOException {
		return v3Api.praisePost(action, orderId);
	}

	/**
	 * Returns UserInfo2, the same type fetchDetails gets from the base service's fetchDyjInfo.
	 */
	public UserInfo2 fetchRecent(String cateIds, String mode, int pageSize)
			throws DataException, AppException,
			NetworkException, IOException {
		return v3Api.getCircleUsers(cateIds, mode, pageSize);
	}

	/**
	 * fetchStatusReport and fetchAlertList both return FollowListResponse, one from getMyMedia
	 * with three strings and one from the parameterless getCustomizeMedia.
	 */
	public FollowListResponse fetchStatusReport(String follow, String mode, String from)
			throws DataException, AppException,
			NetworkException, IOException {
		return v3Api.getMyMedia(follow, mode, from);
	}

	public FollowListResponse fetchAlertList()
			throws DataException, AppException,
			NetworkException, IOException {
		return v3Api.getCustomizeMedia();
		}

	public SendResult fetchSettings(String action, String cids, String fastGo)
			throws DataException, AppException,
			NetworkException, IOException {
		return v3Api.updateMyMedia(action, cids, fastGo);
	}
	
	/**
	 * nexttime is a long and is forwarded without conversion to getOneVideo.
	 */
	public OwnerCard fetchTimedEvents(String pubkey, long nexttime)
			throws DataException, AppException,
			NetworkException, IOException {
		return v3Api.getOneVideo(pubkey, nexttime);
	}
	
	/**
	 * poweruptime is a long between url and desc, in the order postVideoComment receives them.
	 */
	public SendResult fetchTimedEvent(String url, long poweruptime , String desc)
			throws DataException, AppException,
			NetworkException, IOException {
		return v3Api.postVideoComment(url, poweruptime, desc);
	}

	/**
	 * This method and the next two return LoginInfo from the v3 client's login, register and
	 * changePassword, each with its own set of string arguments.
	 */
	public LoginInfo saveDraft(String uid, String qs, String fileName, String qt)
			throws AppException, ServerException, IOException, NetworkException {
		return v3Api.login(uid, qs, fileName, qt);
	}

	public LoginInfo fetchRefundRecord(String endTime, String qs, String token, String agentId)
			throws AppException, NetworkException, ServerException, IOException {
		return v3Api.register(endTime, qs, token, agentId);
	}

	public LoginInfo fetchRefundTotal(String userId, String qs, String token)
			throws AppException, NetworkException, ServerException, IOException {
		return v3Api.changePassword(userId, qs, token);
	}

	/**
	 * From here on, several methods declare DataException in place of ServerException, so callers
	 * need matching catch clauses.
	 */
	public ProfileInfo fetchBonus(String platform)
			throws AppException, DataException, NetworkException, IOException {
		return v3Api.getOneNews(platform);
	}

	public ScheduleDraft fetchBonusPage(String date , int page_size)
			throws AppException, DataException, NetworkException, IOException {
		return v3Api.getNewsCommentList(date, page_size);
	}
	
	public ContactInfo fetchBonusDetail(String oId)
			throws AppException, DataException, NetworkException, IOException {
		return v3Api.praiseNews(oId);
	}
	
	/**
	 * Four strings go to postNewsComment in order; the result has the TeamInfo type the
	 * submitOrder methods also return.
	 */
	public TeamInfo fetchBonusBatch(String op, String oId, String priv, String drawUrl)
			throws AppException, DataException, NetworkException, IOException {
		return v3Api.postNewsComment(op, oId, priv, drawUrl);
	}

	/**
	 * Returns ShareInfo from the v3 client's editUserInfo. The base-service editUserInfo, reached
	 * by fetchTicketByTime, has a different signature and returns MainInfo.
	 */
	public ShareInfo fetchBonusSummary(String deviceType, String clientVersion)
			throws AppException, DataException, NetworkException, IOException {
		return v3Api.editUserInfo(deviceType, clientVersion);
	}

	public KeyValue2 fetchBonusCode(String oId, String appName, String appPkg)
			throws AppException, ServerException, IOException, NetworkException {
		return v3Api.sendChatMessage(oId, appName, appPkg);
	}
	
	/**
	 * type is forwarded as an int to getNewsCenter. fetchCouponRange reaches the base service's
	 * fetchNewsCenter, with a different signature and return type.
	 */
	public MessageListResult fetchBonusRate(int type) 
			throws ServerException, NetworkException, AppException, IOException {
		return v3Api.getNewsCenter(type);
	}
	
	public DyjStatus fetchBonusLimit(String deviceType, String clientVersion)
			throws AppException, ServerException, IOException, NetworkException {
		return v3Api.getDyjStatus(deviceType, clientVersion);
	}

	/**
	 * The only method here that returns a BetOrder, from the separate com.sytelin.football.bet
	 * package.
	 */
	public BetOrder fetchBonusNotice(String oId)
			throws AppException, ServerException, IOException, NetworkException {
		return v3Api.getDyjBet(oId);
	}
	
	/**
	 * fetchBonusItem and fetchBonusMeta both return Entity. The first pages by an int through
	 * getDyjPage; the second passes an openId string to resolveCodes.
	 */
	public Entity fetchBonusItem(int page)
			throws AppException, ServerException, IOException, NetworkException {
		return v3Api.getDyjPage(page);
		}
	
	public Entity fetchBonusMeta(String openId)
			throws AppException, ServerException, IOException, NetworkException {
		return v3Api.resolveCodes(openId);
	}
}
