/*
 * Sends every call from one HTTP client to a remote JSON service through a RequestHelper. Each
 * public method builds a GET or a POST with the helper, then passes it to the helper's execute
 * together with a parser, and returns the parsed model. Any exception from execute propagates to
 * the caller. Most arguments are joined into the endpoint path, and every request carries the
 * parameter "version" = "7". Only checkVersion and getCategories attach an MD5 "sign". GET methods
 * and the two Dyj page/bet calls store their request in a field, so it can be aborted later. Every
 * other POST is held only in a local variable.
 */
package com.sytelin.zqzb.app;

import com.sytelin.football.bet.BetOrder;
import com.sytelin.football.bet.BetOrderParser;
import com.sytelin.football.bet.BetRecordParser;
import com.sytelin.zqzb.bet.CodeResolveParser;
import com.sytelin.zqzb.exception.AppException;
import com.sytelin.zqzb.exception.DataException;
import com.sytelin.zqzb.exception.NetworkException;
import com.sytelin.zqzb.exception.ServerException;
import com.sytelin.zqzb.net.HttpClientFactory;
import com.sytelin.zqzb.net.RequestHelper;
import com.sytelin.zqzb.net.RequestHelperImpl;
import com.sytelin.zqzb.jingcai.model.TeamInfo;
import com.sytelin.zqzb.jingcai.parser.StatusParser;
import com.sytelin.zqzb.parser.json.OptionListParser;
import com.sytelin.zqzb.parser.json.KeyValue2Parser;
import com.sytelin.zqzb.parser.common.DyjStatusParser;
import com.sytelin.zqzb.parser.json.LoginInfoParser;
import com.sytelin.zqzb.parser.json.LookupItemParser;
import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.model.DyjStatus;
import com.sytelin.zqzb.model.Entity;
import com.sytelin.zqzb.model.KeyValue2;
import com.sytelin.zqzb.model.LoginInfo;
import com.sytelin.zqzb.model.LookupItem;
import com.sytelin.zqzb.model.Option;
import com.sytelin.zqzb.util.Md5Util;
import com.sytelin.zqzb.v3.model.CircleListResponse;
import com.sytelin.zqzb.v3.model.CommentPage;
import com.sytelin.zqzb.v3.model.ContactInfo;
import com.sytelin.zqzb.v3.model.ExpertProfile;
import com.sytelin.zqzb.v3.model.FollowListResponse;
import com.sytelin.zqzb.v3.model.Media;
import com.sytelin.zqzb.v3.model.MessageListResult;
import com.sytelin.zqzb.v3.model.OrderSummary;
import com.sytelin.zqzb.v3.model.OwnerCard;
import com.sytelin.zqzb.v3.model.Post;
import com.sytelin.zqzb.v3.model.ProfileInfo;
import com.sytelin.zqzb.v3.model.ScheduleDraft;
import com.sytelin.zqzb.v3.model.ScoreMap;
import com.sytelin.zqzb.v3.model.SendResult;
import com.sytelin.zqzb.v3.model.ShareInfo;
import com.sytelin.zqzb.model.UserInfo2;
import com.sytelin.zqzb.v3.parser.ArticleParser;
import com.sytelin.zqzb.v3.parser.CircleListParser;
import com.sytelin.zqzb.v3.parser.CommentListParser;
import com.sytelin.zqzb.v3.parser.CommentPageParser;
import com.sytelin.zqzb.v3.parser.HotListParser;
import com.sytelin.zqzb.v3.parser.MatchDetailParser;
import com.sytelin.zqzb.v3.parser.MatchListParser;
import com.sytelin.zqzb.v3.parser.MessageListParser;
import com.sytelin.zqzb.v3.parser.PlayChatParser;
import com.sytelin.zqzb.v3.parser.PraiseParser;
import com.sytelin.zqzb.v3.parser.ResponseParser;
import com.sytelin.zqzb.v3.parser.ScheduleParser;
import com.sytelin.zqzb.v3.parser.ScoreMapParser;
import com.sytelin.zqzb.v3.parser.TopicListParser;
import com.sytelin.zqzb.v3.parser.TopicListParser2;
import com.sytelin.zqzb.v3.parser.UserInfoParser;
import com.sytelin.zqzb.v3.parser.UserInfoParser2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class ApiClient {
	/**
	 * Created once per instance and handed to the executor, so every request this object makes
	 * goes through this one client.
	 */
	private final DefaultHttpClient httpClient;
	/**
	 * Set only by getDyjPage and getDyjBet and replaced on every such call, so it refers to the
	 * most recent of those two requests.
	 */
	private HttpPost postRequest;
	/**
	 * Replaced by every GET method just before it runs, so it only ever refers to the latest GET.
	 */
	private HttpGet getRequest;
	/**
	 * Builds requests against the url given to the constructor and runs them with a parser via
	 * execute.
	 */
	private RequestHelper executor;

	/**
	 * The url goes to the RequestHelperImpl along with the newly created client.
	 */
	public ApiClient(String url, boolean authenticate) {
		this.httpClient = HttpClientFactory.create();
		this.executor = new RequestHelperImpl(httpClient, url);
	}

	/**
	 * Does nothing until a GET has been built. It cancels only the request held now, so a GET that
	 * has since been replaced is not reached.
	 */
	public void abortGetRequest() {
		if (this.getRequest != null) {
			this.getRequest.abort();
		}
	}

	/**
	 * Only getDyjPage and getDyjBet fill this field, so the other POST methods cannot be cancelled
	 * through it.
	 */
	public void abortPostRequest() {
		if (this.postRequest != null) {
			this.postRequest.abort();
		}
	}

	// Signature: values ordered by key, wrapped in a fixed prefix and suffix, then hashed
	private String computeSign(HashMap<String, String> params) {
		// The keys are copied into a list because a keySet cannot be sorted in place.
		ArrayList<String> keys = new ArrayList<String>();
		for (String key : params.keySet()) {
			keys.add(key);
		}
		Collections.sort(keys);
		StringBuffer buf = new StringBuffer();
		buf.append("SIGN_PREFIX_PLACEHOLDER");
		for (String key : keys) {
			buf.append(params.get(key));
		}
		buf.append("SIGN_SUFFIX_PLACEHOLDER");
		return Md5Util.md5(buf.toString());
	}
	
	/**
	 * The map must hold exactly the values sent as query parameters, because the server can only
	 * match the sign if it hashes the same set. The sign itself is never put into the map.
	 */
	public LookupItem checkVersion(String channel,String codeVer,String softname,String ver) throws AppException,NetworkException,ServerException,IOException{
		HashMap<String, String> params=new HashMap<String,String>();
		params.put("channel",channel);
		params.put("codeVer",codeVer);
		params.put("softname",softname);
		params.put("ver",ver);
		// "version" is signed like the other values even though it is a fixed constant.
		params.put("version","7");
		String sig=computeSign(params);
		// The raw values travel alongside the sign, so the receiver can repeat the sort-and-hash
		// step and compare.
		getRequest = executor.get("http://www.scoreapp.example/InterfaceForMobile/ZB_ver.php", new BasicNameValuePair(
				"channel", channel), new BasicNameValuePair("codeVer", codeVer),new BasicNameValuePair(
				"softname", softname),new BasicNameValuePair(
				"ver", ver),new BasicNameValuePair(
				"sign", sig),new BasicNameValuePair(
				"version", "7")
				);
		return executor.execute(getRequest, new LookupItemParser());
	}
	
	/**
	 * "phone" and udid are signed, but they travel in the path as "1" and AppConfig.udid. Only
	 * version and sign are sent as query parameters. udid is read from AppConfig at call time.
	 */
	public BeanList<Option> getCategories() throws AppException,NetworkException,ServerException,IOException{
		HashMap<String, String> params=new HashMap<String,String>();
		params.put("phone", "1");
		params.put("udid", AppConfig.udid);
		String sig=computeSign(params);
		getRequest = executor.get("http://www.scoreapp.example/I/v1.php/SuperLive/ReturnCate/1/"+AppConfig.udid+".json",  
				new BasicNameValuePair(
				"version", "7"),new BasicNameValuePair(
				"sign", sig)
				);
		return executor.execute(getRequest, new OptionListParser());
	}
	
	/**
	 * cat, page and opt become path segments in that order, for example cat 3, page 2, opt "x"
	 * gives .../MatchList/1/3/2/x.json.
	 */
	public OrderSummary getMatchList(int cat,int page,String opt) throws NetworkException, DataException, AppException, IOException{
		getRequest = executor.get("http://www.scoreapp.example/I/v1.php/SuperLive3/MatchList/1/"+cat+"/"+page+"/"+opt+".json",  
				new BasicNameValuePair(
				"version", "7")
				);
		return executor.execute(getRequest, new MatchListParser());
	}
	
	/**
	 * endId is the only variable path segment, and the reply is read as a ScoreMap.
	 */
	public ScoreMap getScoreRefresh(int endId) throws NetworkException, DataException, AppException, IOException{
		getRequest = executor.get("http://www.scoreapp.example/I/v1.php/SuperLive3/ScoreRefresh/1/"+endId+".json",  
				new BasicNameValuePair(
				"version", "7")
				);
		return executor.execute(getRequest, new ScoreMapParser());
	}
	
	/**
	 * The path order is mediaType, score, opt, id, which is not the order of the parameters, so
	 * keep the two in step when changing either.
	 */
	public Media getMedia(String mediaType,String opt,String id,int score) throws NetworkException, DataException, AppException, IOException{
		getRequest = executor.get("http://www.scoreapp.example/I/v1.php/SuperLive3/Media/1/"+mediaType+"/"+score+"/"+opt+"/"+id+".json",  
				new BasicNameValuePair(
				"version", "7")
				);
		return executor.execute(getRequest, new ScheduleParser());
	}
	
	/**
	 * mtcId is placed in the path as given.
	 */
	public ExpertProfile getOneMatch(String mtcId) throws NetworkException, DataException, AppException, IOException{
		getRequest = executor.get("http://www.scoreapp.example/I/v1.php/SuperLive3/OneMatch/1/"+mtcId+".json",  
				new BasicNameValuePair(
				"version", "7")
				);
		return executor.execute(getRequest, new MatchDetailParser());
	}
	
	/**
	 * An empty id becomes "0" so the path never gets an empty segment, e.g. "" gives
	 * .../Circle/1/0.json. id must not be null, because equals is called on it.
	 */
	public CircleListResponse getCircle(String id) throws NetworkException, DataException, AppException, IOException{
		id=id.equals("")?"0":id;
		getRequest = executor.get("http://www.scoreapp.example/I/v1.php/SuperLive3/Circle/1/"+id+".json",  
				new BasicNameValuePair(
				"version", "7")
				);
		return executor.execute(getRequest, new CircleListParser());
	}
	
	/**
	 * The path order is cricleId, id, page, score. As in getCircle, an empty id is sent as "0".
	 */
	public BeanList<Post> getOneCircle(String id,String cricleId,int page,int score) throws NetworkException, DataException, AppException, IOException{
		id=id.equals("")?"0":id;
		getRequest = executor.get("http://www.scoreapp.example/I/v1.php/SuperLive3/OneCircle/1/"+cricleId+"/"+id+"/"+page+"/"+score+".json",  
				new BasicNameValuePair(
				"version", "7")
				);
		return executor.execute(getRequest, new CommentListParser());
	}
	
	/**
	 * The path order here is postId, page, id, score, so id sits after page, unlike in
	 * getOneCircle.
	 */
	public CommentPage getOnePost(String id,String postId,int page,int score) throws NetworkException, DataException, AppException, IOException{
		id=id.equals("")?"0":id;
		getRequest = executor.get("http://www.scoreapp.example/I/v1.php/SuperLive3/OnePost/1/"+postId+"/"+page+"/"+id+"/"+score+".json",  
				new BasicNameValuePair(
				"version", "7")
				);
		return executor.execute(getRequest, new CommentPageParser());
	}
	
	/**
	 * Each image list is joined into one comma-separated string and sent as a form field. Both
	 * lists must be non-null, and the two are joined independently, so this code does not require
	 * them to have the same length.
	 */
	public TeamInfo submitTopicSpam(String token,String cid,String content,List<String> oriImgList,List<String> imgList) throws NetworkException, DataException, AppException, IOException{
		StringBuffer sbOri=new StringBuffer();//话题原图拼成的字符串
		for(int i=0;i<oriImgList.size();i++){
			String temp=(String)oriImgList.get(i);
			sbOri.append(temp);
			// A comma goes only between items: ["a","b"] gives "a,b", one item gives "a", and an
			// empty list gives "".
			if(i!=oriImgList.size()-1) sbOri.append(",");
		}
		
		StringBuffer sbThumb=new StringBuffer();//话题缩略图拼成的字符串
		for(int i=0;i<imgList.size();i++){
			String temp=(String)imgList.get(i);
			sbThumb.append(temp);
			if(i!=imgList.size()-1) sbThumb.append(",");
		}
		// This POST stays in a local variable, so abortPostRequest cannot cancel it.
		HttpPost post = executor.post("http://www.scoreapp.example/I/v1.php/SuperLive3/TopicSpam.json",
				new BasicNameValuePair("phone","1"),new BasicNameValuePair("token",token), 
				new BasicNameValuePair("circleId",cid),new BasicNameValuePair("content",content),
				new BasicNameValuePair("imgUrl",sbOri.toString()),new BasicNameValuePair("thumbnail",sbThumb.toString()),
				new BasicNameValuePair("version", "7"));
		return executor.execute(post, new StatusParser());
	}
	
	/**
	 * The reply argument is sent under the key "id", and replyId under "replyId".
	 */
	public TeamInfo submitReplySpam(String token,String cid,String topicId,String postUser,String replyId,String content,String reply) throws NetworkException, DataException, AppException, IOException{
		HttpPost post = executor.post("http://www.scoreapp.example/I/v1.php/SuperLive3/ReplySpam.json",new BasicNameValuePair("phone","1"),
				new BasicNameValuePair("token",token),new BasicNameValuePair("circleId",cid),new BasicNameValuePair("topicId",topicId),new BasicNameValuePair("postUser",postUser),
				new BasicNameValuePair("replyId",replyId),new BasicNameValuePair("content",content),new BasicNameValuePair("id",reply),
				new BasicNameValuePair("version", "7"));
		return executor.execute(post, new StatusParser());
	}
	
	/**
	 * action is turned into its decimal text with +"".
	 */
	public TeamInfo attentionCircle(String token,int action,String cid) throws NetworkException, DataException, AppException, IOException{
		HttpPost post = executor.post("http://www.scoreapp.example/I/v1.php/SuperLive3/AttentionCircle.json",new BasicNameValuePair("phone","1"),
				new BasicNameValuePair("token",token),new BasicNameValuePair("action",action+""),
				new BasicNameValuePair("circleId",cid),
				new BasicNameValuePair("version", "7"));
		return executor.execute(post, new StatusParser());
	}
	
	/**
	 * Unlike praiseNews, this is a POST that carries the user's token.
	 */
	public ContactInfo praisePost(String token,String postId) throws NetworkException, DataException, AppException, IOException{
		HttpPost post = executor.post("http://www.scoreapp.example/I/v1.php/SuperLive3/Praise.json",new BasicNameValuePair("phone","1"),
				new BasicNameValuePair("token",token),new BasicNameValuePair("postId",postId),
				new BasicNameValuePair("version", "7"));
		return executor.execute(post, new PraiseParser());
	}
	
	/**
	 * An empty id becomes "0". The path order is circleId, id, page.
	 */
	public UserInfo2 getCircleUsers(String id,String circleId,int page) throws NetworkException, DataException, AppException, IOException{
		id=id.equals("")?"0":id;
		getRequest = executor.get("http://www.scoreapp.example/I/v1.php/SuperLive3/CircleUser/1/"+circleId+"/"+id+"/"+page+".json",  
				new BasicNameValuePair(
				"version", "7")
				);
		return executor.execute(getRequest, new UserInfoParser());
	}
	
	/**
	 * Takes no arguments, so the path is fixed apart from the version query parameter.
	 */
	public FollowListResponse getCustomizeMedia() throws NetworkException, DataException, AppException, IOException{
		getRequest = executor.get("http://www.scoreapp.example/I/v1.php/SuperLive3/CustomizeMedia.json",  
				new BasicNameValuePair(
				"version", "7")
				);
		return executor.execute(getRequest, new TopicListParser());
	}
	
	/**
	 * The token is read from AppConfig at call time, and an empty token becomes "0", e.g.
	 * .../MyMedia/0.json. The two id lists and the policy go as query parameters.
	 */
	public FollowListResponse getMyMedia(String id1,String id2,String policy) throws NetworkException, DataException, AppException, IOException{
		String token=AppConfig.token;
		token="".equals(token)?"0":token;
		getRequest = executor.get("http://www.scoreapp.example/I/v1.php/SuperLive3/MyMedia/"+token+".json",  
				new BasicNameValuePair("version", "7"),
				new BasicNameValuePair("id_list_book", id1),
				new BasicNameValuePair("id_list_push", id2),
				new BasicNameValuePair("push_policy", policy)
				);
		return executor.execute(getRequest, new TopicListParser2());
	}
	
	/**
	 * Same path and parameters as getMyMedia, but sent as a POST, with the reply read as a
	 * SendResult.
	 */
	public SendResult updateMyMedia(String id1,String id2,String policy) throws NetworkException, DataException, AppException, IOException{
		String token=AppConfig.token;
		token="".equals(token)?"0":token;
		HttpPost post = executor.post("http://www.scoreapp.example/I/v1.php/SuperLive3/MyMedia/"+token+".json",  
				new BasicNameValuePair(
				"version", "7"),
				new BasicNameValuePair("id_list_book", id1),
				new BasicNameValuePair("id_list_push", id2),
				new BasicNameValuePair("push_policy", policy)
				);
		return executor.execute(post, new ResponseParser());
	}
	
	/**
	 * start is a long written into the path after videoId.
	 */
	public OwnerCard getOneVideo(String videoId,long start) throws NetworkException, DataException, AppException, IOException{
		getRequest = executor.get("http://www.scoreapp.example/I/v1.php/SuperLive3/OneVideo/1/"+videoId+"/"+start+".json",  
				new BasicNameValuePair("version", "7")
				);
		return executor.execute(getRequest, new PlayChatParser());
	}
	
	/**
	 * playTime is sent as decimal text. The token comes straight from AppConfig, with none of the
	 * "0" fallback used by the MyMedia calls.
	 */
	public SendResult postVideoComment(String videoId,long playTime,String comment) throws NetworkException, DataException, AppException, IOException{
		HttpPost post = executor.post("http://www.scoreapp.example/I/v1.php/SuperLive3/VideoComment.json",new BasicNameValuePair("id",videoId),
				new BasicNameValuePair("token",AppConfig.token),new BasicNameValuePair("play_time",String.valueOf(playTime)),
				new BasicNameValuePair("content",comment),
				new BasicNameValuePair("version", "7"),
				new BasicNameValuePair("phone", "1")
				);
		return executor.execute(post, new ResponseParser());
	}
	
	/**
	 * login, register and changePassword all post to User.json. The "action" value selects the
	 * operation: "2" is login here, "1" is register and "3" is changePassword. The password is
	 * MD5-hashed before it leaves the client.
	 */
	public LoginInfo login(String name,String pwd,String openId,String type) throws AppException,NetworkException,ServerException,IOException{
		HttpPost post = executor.post("http://www.scoreapp.example/I/v1.php/SuperLive3/User.json", 
				new BasicNameValuePair("UserName", name),new BasicNameValuePair("PassWord", Md5Util.md5(pwd)),new BasicNameValuePair("OpenID", openId),
				new BasicNameValuePair("Type", type),new BasicNameValuePair("action", "2"),
				new BasicNameValuePair("phone", "1"),new BasicNameValuePair("version", "7")
				);
		return executor.execute(post, new LoginInfoParser());
	}
	
	public LoginInfo register(String mobile,String pwd,String openId,String type) throws AppException,NetworkException,ServerException,IOException{
		// An empty password is sent as the empty string; any other value is replaced by its MD5
		// hash.
		pwd="".equals(pwd)?pwd:Md5Util.md5(pwd);
		HttpPost post = executor.post("http://www.scoreapp.example/I/v1.php/SuperLive3/User.json", 
				new BasicNameValuePair("UserName",mobile),new BasicNameValuePair("PassWord", pwd),new BasicNameValuePair("OpenID", openId),
				new BasicNameValuePair("Type", type),new BasicNameValuePair("action", "1"),
				new BasicNameValuePair("version", "7"),new BasicNameValuePair("phone", "1")
				);
		return executor.execute(post, new LoginInfoParser());
	}
	
	/**
	 * Both passwords are hashed, and the token goes under the capitalised key "Token", matching
	 * the other User.json fields.
	 */
	public LoginInfo changePassword(String token,String oldPwd,String newPwd) throws AppException,NetworkException,ServerException,IOException{
		HttpPost post = executor.post("http://www.scoreapp.example/I/v1.php/SuperLive3/User.json", 
				new BasicNameValuePair("Token",token),new BasicNameValuePair("PassWord",Md5Util.md5(oldPwd)),new BasicNameValuePair("NewPassWord",Md5Util.md5(newPwd)),
				new BasicNameValuePair("action", "3"),new BasicNameValuePair("version", "7"),new BasicNameValuePair("phone", "1")
				);
		return executor.execute(post, new LoginInfoParser());
	}
	
	/**
	 * id is the only path segment, and the reply is read by ArticleParser.
	 */
	public ProfileInfo getOneNews(String id) throws NetworkException, DataException, AppException, IOException{
		getRequest = executor.get("http://www.scoreapp.example/I/v1.php/SuperLive3/OneNews/1/"+id+".json",  
				new BasicNameValuePair(
				"version", "7")
				);
		return executor.execute(getRequest, new ArticleParser());
	}

	/**
	 * multi is appended after id as its own path segment.
	 */
	public ScheduleDraft getNewsCommentList(String id,int multi) throws NetworkException, DataException, AppException, IOException{
		getRequest = executor.get("http://www.scoreapp.example/I/v1.php/SuperLive3/NewsCommentList/1/"+id+"/"+multi+".json",  
				new BasicNameValuePair(
				"version", "7")
				);
		return executor.execute(getRequest, new HotListParser());
	}
	
	/**
	 * This is a GET with no token, so only the news id identifies what is praised.
	 */
	public ContactInfo praiseNews(String id) throws NetworkException, DataException, AppException, IOException{
		getRequest = executor.get("http://www.scoreapp.example/I/v1.php/SuperLive3/NewsPraise/1/"+id+".json",  
				new BasicNameValuePair(
				"version", "7")
				);
		return executor.execute(getRequest, new PraiseParser());
	}
	
	/**
	 * rid is sent as "reply_id" alongside the news id and content.
	 */
	public TeamInfo postNewsComment(String token,String id,String comment,String rid) throws NetworkException, DataException, AppException, IOException{
		HttpPost post = executor.post("http://www.scoreapp.example/I/v1.php/SuperLive3/NewsComment.json",
				new BasicNameValuePair("version", "7"),new BasicNameValuePair("phone", "1"),
				new BasicNameValuePair("newsId", id),new BasicNameValuePair("content", comment),
				new BasicNameValuePair("token", token),new BasicNameValuePair("reply_id", rid)
				);
		return executor.execute(post, new StatusParser());
	}
	
	/**
	 * avatar is sent under the key "photo".
	 */
	public ShareInfo editUserInfo(String token,String avatar) throws NetworkException, DataException, AppException, IOException{
		HttpPost post = executor.post("http://www.scoreapp.example/I/v1.php/SuperLive3/EditUserInfo.json",
				new BasicNameValuePair("version", "7"),new BasicNameValuePair("phone", "1"),
				new BasicNameValuePair("photo", avatar),new BasicNameValuePair("token", token)
				);
		return executor.execute(post, new UserInfoParser2());
	}
	
	/**
	 * matchId is sent under the key "zb_id".
	 */
	public KeyValue2 sendChatMessage(String token,String matchId,String message) throws AppException, NetworkException, ServerException,IOException {
		HttpPost post = executor.post("http://www.scoreapp.example/I/v1.php/SuperLive3/ChatClient.json",
				new BasicNameValuePair("token",token), 
				new BasicNameValuePair("content", message), new BasicNameValuePair("zb_id", matchId), 
				new BasicNameValuePair("phone","1"),new BasicNameValuePair("version","7")
			  );
		return executor.execute(post, new KeyValue2Parser());
	}
	
	/**
	 * AppConfig.token goes straight into the path, with no "0" fallback for an empty value.
	 */
	public MessageListResult getNewsCenter(int page) throws AppException,NetworkException,ServerException,IOException {
		getRequest = executor.get("http://www.scoreapp.example/I/v1.php/SuperLive3/NewsCenter/1/"+AppConfig.token+"/"+page+".json",  
				new BasicNameValuePair(
				"version", "7")
				);
		return executor.execute(getRequest, new MessageListParser());
	}
	
	/**
	 * opt is sent as "token" and userName as "type", with action "14". These Dyj calls send
	 * "phone2" rather than "phone".
	 */
	public DyjStatus getDyjStatus(String opt,String userName) throws AppException,ServerException,NetworkException,IOException{
		HttpPost post = executor.post("http://www.scoreapp.example/I/v1.php/SuperLive3/Dyj.json",
				new BasicNameValuePair("token",opt), 
				new BasicNameValuePair("type", userName),new BasicNameValuePair("action", "14"),
				new BasicNameValuePair("version", "7"),new BasicNameValuePair("phone2", "1")
				);
		return executor.execute(post, new DyjStatusParser());
	}	
	
	/**
	 * action "10" requests one page of records. The request is kept in postRequest, so
	 * abortPostRequest can cancel it.
	 */
	public Entity getDyjPage(int page) throws AppException,NetworkException,ServerException,IOException{
		postRequest = executor.post("http://www.scoreapp.example/I/v1.php/SuperLive3/Dyj.json",
				new BasicNameValuePair("token",AppConfig.token), 
				new BasicNameValuePair("page", String.valueOf(page)),new BasicNameValuePair("action", "10"),
				new BasicNameValuePair("version", "7"),new BasicNameValuePair("phone2", "1")
				);
		return executor.execute(postRequest, new BetRecordParser());
	}
	
	/**
	 * action "11" looks up one bet by bet_id and sends no token. The request is stored in
	 * postRequest like getDyjPage's.
	 */
	public BetOrder getDyjBet(String betId) throws AppException,NetworkException,ServerException,IOException{
		postRequest = executor.post("http://www.scoreapp.example/I/v1.php/SuperLive3/Dyj.json",
				new BasicNameValuePair("bet_id", betId),new BasicNameValuePair("action", "11"),
				new BasicNameValuePair("version", "7"),new BasicNameValuePair("phone2", "1")
				);
		return executor.execute(postRequest, new BetOrderParser());
	}
	
	/**
	 * The codes string is inserted as one path segment, as given.
	 */
	public Entity resolveCodes(String codes) throws AppException,NetworkException,ServerException,IOException{
		getRequest = executor.get("http://www.scoreapp.example/I/v1.php/SuperLive3/ResolveCodes/1/"+codes+".json",  
				new BasicNameValuePair(
				"version", "7")
				);
		return executor.execute(getRequest, new CodeResolveParser());
	}
}
