/*
 * Wraps the server's HTTP API in one method per endpoint, each returning a parsed model object.
 * Most methods follow the same path: optionally fill a HashMap with selected values, hash it with
 * signParams into a sign, build a GET or POST through the shared RequestHelper, then hand the
 * reply to a dedicated parser via execute. The single DefaultHttpClient and RequestHelper are
 * created once in the constructor and shared by every call except fetchUrlContent. The static
 * AppConfig.udid and AppConfig.appType are read at call time, so they must be set before the calls
 * that use them. Account and betting calls take a caller-supplied token, and an action code
 * selects the operation on a shared endpoint.
 */
package com.sytelin.zqzb.app;

import com.sytelin.zqzb.exception.AppException;
import com.sytelin.zqzb.exception.DataException;
import com.sytelin.zqzb.exception.NetworkException;
import com.sytelin.zqzb.exception.ServerException;
import com.sytelin.zqzb.net.HttpClientFactory;
import com.sytelin.zqzb.net.RequestHelper;
import com.sytelin.zqzb.net.RequestHelperImpl;
import com.sytelin.zqzb.jingcai.model.BetGroupInfo;
import com.sytelin.zqzb.jingcai.model.MainInfo;
import com.sytelin.zqzb.jingcai.model.MatchDayInfo;
import com.sytelin.zqzb.jingcai.model.MatchDetailInfo;
import com.sytelin.zqzb.jingcai.model.OrderInfo;
import com.sytelin.zqzb.jingcai.model.StatInfo;
import com.sytelin.zqzb.jingcai.model.TeamInfo;
import com.sytelin.zqzb.jingcai.parser.AccountParser;
import com.sytelin.zqzb.jingcai.parser.CountParser;
import com.sytelin.zqzb.jingcai.parser.FansParser;
import com.sytelin.zqzb.jingcai.parser.GroupParser;
import com.sytelin.zqzb.jingcai.parser.MessageParser;
import com.sytelin.zqzb.jingcai.parser.PeriodParser;
import com.sytelin.zqzb.jingcai.parser.StatusParser;
import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.model.BetData;
import com.sytelin.zqzb.model.BetSlip;
import com.sytelin.zqzb.model.Container;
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
import com.sytelin.zqzb.parser.json.BetDataParser;
import com.sytelin.zqzb.parser.json.BetRecordParser;
import com.sytelin.zqzb.parser.json.BetSlipParser;
import com.sytelin.zqzb.parser.json.ContainerParser;
import com.sytelin.zqzb.parser.json.EmptyBeanParser;
import com.sytelin.zqzb.parser.json.GroupListParser;
import com.sytelin.zqzb.parser.json.KeyValue2Parser;
import com.sytelin.zqzb.parser.json.LoginInfoParser;
import com.sytelin.zqzb.parser.json.LookupItemParser;
import com.sytelin.zqzb.parser.json.MatchDayParser;
import com.sytelin.zqzb.parser.json.MatchDetail2Parser;
import com.sytelin.zqzb.parser.json.MatchDetail4ListParser;
import com.sytelin.zqzb.parser.json.MatchGroup2Parser;
import com.sytelin.zqzb.parser.json.MatchGroupParser;
import com.sytelin.zqzb.parser.json.MatchInfo2Parser;
import com.sytelin.zqzb.parser.json.MatchMapHolderParser;
import com.sytelin.zqzb.parser.json.MatchRecordListParser;
import com.sytelin.zqzb.parser.json.NoticeInfoListParser;
import com.sytelin.zqzb.parser.json.OptionListParser;
import com.sytelin.zqzb.parser.json.PlayerEntryParser;
import com.sytelin.zqzb.parser.json.ProfileDetailParser;
import com.sytelin.zqzb.parser.json.SectionListParser;
import com.sytelin.zqzb.parser.json.SimpleResultParser;
import com.sytelin.zqzb.parser.json.TermInfoListParser;
import com.sytelin.zqzb.parser.json.TextPairParser;
import com.sytelin.zqzb.parser.json.TournamentParser;
import com.sytelin.zqzb.parser.json.UserInfo2Parser;
import com.sytelin.zqzb.parser.json.UserInfo3Parser;
import com.sytelin.zqzb.parser.json.WinRecordParser;
import com.sytelin.zqzb.util.Md5Util;
import com.sytelin.zqzb.util.ResponseDecoder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * Client for the app's HTTP API. Many requests carry a "sign" built by
 * {@link #signParams(HashMap)}.
 */
class ApiService {
    /**
     * Built once by HttpClientFactory and handed to requestHelper, so every request made through
     * the helper reuses this client.
     */
    private final DefaultHttpClient httpClient;
    /**
     * Builds requests against the base URL and runs them through a parser. Every endpoint method
     * except fetchUrlContent goes through it, and its declared exceptions propagate to callers
     * unchanged.
     */
    private RequestHelper requestHelper;

    /**
     * The client is created first because the helper is given that same instance; baseUrl is
     * passed only to the helper.
     */
    public ApiService(String baseUrl, boolean followRedirects) {
        this.httpClient = HttpClientFactory.create();
        this.requestHelper = new RequestHelperImpl(httpClient, baseUrl);
    }

    /**
     * MD5 of the values ordered by key, wrapped in a fixed prefix and suffix.
     */
    public String signParams(HashMap<String, String> map) {
        // Keys are copied out so they can be sorted, because a HashMap's iteration order is
        // unspecified and would not give a stable digest.
        ArrayList<String> list = new ArrayList<String>();
        Iterator<String> it = map.keySet().iterator();
        while (it.hasNext()) {
            list.add(it.next());
        }
        // Natural String order is case-sensitive, so upper-case keys sort before lower-case ones.
        // Only the values are concatenated, so this order alone fixes the hashed text. For
        // example, {type=2, phone=1, curDate=d} sorts to curDate, phone, type and hashes BTTQ + d
        // + 1 + 2 + HELLO.
        Collections.sort(list);

        StringBuffer paramALL = new StringBuffer();
        paramALL.append("BTTQ");
        for (String s : list) {
            // A key mapped to null appends the text "null", as StringBuffer does for a null
            // String. An empty map yields the digest of the prefix and suffix alone.
            paramALL.append(map.get(s));
        }
        paramALL.append("HELLO");
        // Callers send this digest as the sign parameter. The map they build decides exactly which
        // values the sign covers.
        String sign = Md5Util.encrypt(paramALL.toString());
        return sign;

    }

    /**
     * The password is always hashed with Md5Util, even when empty. Type becomes "qq" whenever
     * openId is not the empty string, which includes a null openId, since "".equals(null) is
     * false. Action 2 is sent to the same endpoint that loginWithOpenId and changePassword use.
     */
    public LoginInfo login(String userName, String password, String openId)
            throws AppException, NetworkException, ServerException,
            IOException {
        String type = "";
        if (!"".equals(openId)) {
            type = "qq";
        }

        HttpPost post = requestHelper.buildPost("http://api.example/I/v1.php/SuperLive/UserAction2.json",
                new BasicNameValuePair("UserName", userName),
                new BasicNameValuePair("PassWord",
                        Md5Util.encrypt(password)),
                new BasicNameValuePair("OpenID", openId),
                new BasicNameValuePair("Type", type),
                new BasicNameValuePair("action", "2"));
        // execute runs the POST and returns the parser's result as a LoginInfo. Network, server
        // and application failures surface as the declared exceptions.
        return requestHelper.execute(post, new LoginInfoParser());
    }

    /**
     * Differs from login in sending action 1 and in leaving an empty password unhashed, so an
     * empty PassWord field reaches the server as-is.
     */
    public LoginInfo loginWithOpenId(String userName, String password,
            String openId) throws AppException, NetworkException,
            ServerException, IOException {
        if (!"".equals(password)) {
            password = Md5Util.encrypt(password);
        }
        String type = "";
        if (!"".equals(openId)) {
            type = "qq";
        }
        HttpPost post = requestHelper.buildPost("http://api.example/I/v1.php/SuperLive/UserAction2.json",
                new BasicNameValuePair("UserName", userName),
                new BasicNameValuePair("PassWord", password),
                new BasicNameValuePair("OpenID", openId),
                new BasicNameValuePair("Type", type),
                new BasicNameValuePair("action", "1"));
        return requestHelper.execute(post, new LoginInfoParser());
    }

    /**
     * Both the old and the new password are hashed before sending. The caller's token travels as
     * Token, and action 3 selects this operation on the shared user endpoint.
     */
    public LoginInfo changePassword(String token, String oldPwd, String newPwd)
            throws AppException, NetworkException, ServerException,
            IOException {
        HttpPost post = requestHelper.buildPost("http://api.example/I/v1.php/SuperLive/UserAction2.json",
                new BasicNameValuePair("Token", token),
                new BasicNameValuePair("PassWord", Md5Util.encrypt(oldPwd)),
                new BasicNameValuePair("NewPassWord", Md5Util.encrypt(newPwd)),
                new BasicNameValuePair("action", "3"));
        return requestHelper.execute(post, new LoginInfoParser());
    }

    /**
     * Signs phone and udid, and also places udid in the path, so AppConfig.udid must be set before
     * calling. Sorted keys are phone, udid, giving BTTQ + 1 + udid + HELLO.
     */
    public BeanList<Option> fetchReturnCategories() throws AppException,
            NetworkException, ServerException, IOException {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("phone", "1");
        map.put("udid", AppConfig.udid);
        String sign = signParams(map);

        // version=5 and the sign go out as parameters; neither is part of the map the sign was
        // computed from.
        HttpGet get = requestHelper.buildGet(
                "http://api.example/I/v1.php/SuperLive/ReturnCate/1/" + AppConfig.udid
                        + ".json", new BasicNameValuePair("version", "5"),
                new BasicNameValuePair("sign", sign));
        return requestHelper.execute(get, new OptionListParser());
    }

    /**
     * The signed map holds curDate, type and phone=1, the same values that form the path segments.
     * Changing the path without changing the map changes what the sign covers. Sorted keys are
     * curDate, phone, type.
     */
    public BetData fetchMatchList(String curDate, int mType)
            throws AppException, NetworkException, ServerException,
            IOException {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("curDate", curDate);
        map.put("type", String.valueOf(mType));
        map.put("phone", "1");
        String sign = signParams(map);

        HttpGet get = requestHelper.buildGet(
                "http://api.example/I/v1.php/SuperLive/MatchList/" + mType
                        + "/1/" + curDate + ".json",
                new BasicNameValuePair("version", "5"),
                new BasicNameValuePair("sign", sign));
        return requestHelper.execute(get, new BetDataParser());
    }
    
    /**
     * Only type is signed here; curDate reaches the server through the path without being part of
     * the sign. Uses version 3 and takes its arguments as (mType, curDate), the reverse order of
     * fetchMatchList.
     */
    public BetData fetchMatchListForLottery(int mType,String curDate)
            throws AppException, NetworkException, ServerException,
            IOException {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("type", String.valueOf(mType));
        String sign = signParams(map);

        HttpGet get = requestHelper.buildGet(
                "http://api.example/I/v1.php/SuperLive/MatchListForLottery2/" + mType
                        + "/" + curDate + ".json",
                new BasicNameValuePair("version", "3"),
                new BasicNameValuePair("sign", sign));
        return requestHelper.execute(get, new BetDataParser());
    }
    
    /**
     * isQuiz is converted with String.valueOf for both the sign and the path. The signed keys sort
     * as id, isQuiz, phone, so the hashed text is BTTQ + matchId + isQuiz + 1 + HELLO.
     */
    public MatchDetail2 fetchOneMatchForChat(String matchId,int isQuiz) throws AppException,NetworkException,ServerException,IOException{
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("id", matchId);
		map.put("phone", "1");
		map.put("isQuiz", String.valueOf(isQuiz));
		String sign = signParams(map);
		
		HttpGet get = requestHelper.buildGet("http://api.example/I/v1.php/SuperLive/OneMatchForChat"
				+ "/" + matchId + "/1/"+isQuiz+".json",
				new BasicNameValuePair("version","5"),
				new BasicNameValuePair("sign", sign));
		return requestHelper.execute(get, new MatchDetail2Parser());
	}
    
    /**
     * Signs the type alone and parses a MatchMapHolder. fetchBiFenForLottery is identical except
     * for its endpoint name and version 2.
     */
    public MatchMapHolder fetchBiFen(int type)
            throws AppException, NetworkException, ServerException,
            IOException {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("type", String.valueOf(type));
        String sign = signParams(map);

        HttpGet get = requestHelper.buildGet(
                "http://api.example/I/v1.php/SuperLive/BiFen/" + type + ".json",
                new BasicNameValuePair("version", "5"),
                new BasicNameValuePair("sign", sign));
        return requestHelper.execute(get, new MatchMapHolderParser());
    }
    
    /**
     * Uses the same sign and parser as fetchBiFen; only the endpoint name and the version
     * parameter differ.
     */
    public MatchMapHolder fetchBiFenForLottery(int type)
            throws AppException, NetworkException, ServerException,
            IOException {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("type", String.valueOf(type));
        String sign = signParams(map);

        HttpGet get = requestHelper.buildGet(
                "http://api.example/I/v1.php/SuperLive/BiFenForLottery/" + type + ".json",
                new BasicNameValuePair("version", "2"),
                new BasicNameValuePair("sign", sign));
        return requestHelper.execute(get, new MatchMapHolderParser());
    }
    
    /**
     * Signs the same way as fetchMatchList (curDate, type, phone) against the replay endpoint, and
     * parses with the same BetDataParser.
     */
    public BetData fetchReplayList(String curDate,int mType) throws AppException,NetworkException,ServerException,IOException{
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("curDate", curDate);
		map.put("type", String.valueOf(mType));
		map.put("phone", "1");
		String sign = signParams(map);
		
		HttpGet get = requestHelper.buildGet("http://api.example/I/v1.php/SuperLive/ReplayListForMobile"
				+ "/" + mType + "/1/" + curDate + ".json",
				new BasicNameValuePair("version", "5"),
				new BasicNameValuePair("sign",sign));
		return requestHelper.execute(get, new BetDataParser());
	}

	/**
	 * Signs only the match id, which also forms the last segment of the path.
	 */
	public MatchDetail2 fetchOneMatchReplay(String matchId) throws AppException, NetworkException, ServerException, IOException{
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("id", matchId);
		String sign = signParams(map);
		
		HttpGet get = requestHelper.buildGet("http://api.example/I/v1.php/SuperLive/OneMatchReplayForMobile"
				+"/"+matchId+".json",
				new BasicNameValuePair("version","5"),
				new BasicNameValuePair("sign",sign));
		return requestHelper.execute(get, new MatchDetail2Parser());
	}
	
	/**
	 * Signs just phone=1 and parses the reply as a list of MatchRecord.
	 */
	public BeanList<MatchRecord> fetchTvList() throws AppException,NetworkException,ServerException,IOException{
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("phone", "1");
		String sign = signParams(map);
		
		HttpGet get = requestHelper.buildGet("http://api.example/I/v1.php/SuperLive/TVList"
				+"/1.json",
				new BasicNameValuePair("version","5"),
				new BasicNameValuePair("sign", sign));
		return requestHelper.execute(get, new MatchRecordListParser());
	}
	
	/**
	 * The code is signed under the key bianhao, which sorts before phone, so the hashed text is
	 * BTTQ + code + 1 + HELLO; for code 7 that is BTTQ71HELLO.
	 */
	public BeanList<TermInfo> fetchTvListByCode(int code) throws AppException,NetworkException,ServerException,IOException{
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("phone", "1");
		map.put("bianhao", String.valueOf(code));
		String sign = signParams(map);
		
		HttpGet get = requestHelper.buildGet("http://api.example/I/v1.php/SuperLive/TVList"
				+"/1/"+code+".json",
				new BasicNameValuePair("version","5"),
				new BasicNameValuePair("sign", sign));
		return requestHelper.execute(get, new TermInfoListParser());
	}
	
	/**
	 * start goes into the sign under pageNo and into the last path segment. The sorted signed keys
	 * are pageNo, phone, type, so for start 2 and type 3 the hashed text is BTTQ231HELLO.
	 */
	public MatchGroup fetchNewsList(int start, int type) throws AppException,NetworkException,ServerException,IOException{
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("type", String.valueOf(type));
		map.put("pageNo", String.valueOf(start));
		map.put("phone", "1");
		String sign = signParams(map);
		
		HttpGet get = requestHelper.buildGet("http://api.example/I/v1.php/SuperLive/NewsList"
				+"/"+type+"/1/"+start+".json",
				new BasicNameValuePair("version","5"),
				new BasicNameValuePair("sign",sign));
		return requestHelper.execute(get, new MatchGroupParser());
	}
	
	/**
	 * Shares the NewsList endpoint with fetchNewsList but uses a single id segment, and parses
	 * with a list parser.
	 */
	public NoticeInfo fetchNewsById(int id) throws AppException,NetworkException,ServerException,IOException{
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("id", String.valueOf(id));
		String sign = signParams(map);
		
		HttpGet get = requestHelper.buildGet("http://api.example/I/v1.php/SuperLive/NewsList"
				+"/"+id+".json",
				new BasicNameValuePair("version","5"),
				new BasicNameValuePair("sign",sign));
		// Only the first parsed item is returned. A null or empty list gives null, so callers must
		// handle a missing article.
		BeanList<NoticeInfo> result = requestHelper.execute(get, new NoticeInfoListParser());
		if (result != null && result.size() > 0) {
			return result.get(0);
		} else {
			return null;
		}
	}
	
	/**
	 * Uses the same paging and signing pattern as fetchNewsList, but parses the reply into a
	 * BetSlip.
	 */
	public BetSlip fetchVideoList(int start, int type) throws AppException,NetworkException,ServerException,IOException {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("type", String.valueOf(type));
		map.put("pageNo", String.valueOf(start));
		map.put("phone", "1");
		String sign = signParams(map);
		
		HttpGet get = requestHelper.buildGet("http://api.example/I/v1.php/SuperLive/VideoList"
				+"/"+type+"/1/"+start+".json",
				new BasicNameValuePair("version","5"),
				new BasicNameValuePair("sign",sign));
		return requestHelper.execute(get, new BetSlipParser());
	}
	
	/**
	 * Unlike most signed calls, version=2 is put into the map, so it is part of the signed text.
	 * The sorted keys channel, codeVer, softname, ver, version give BTTQ + channel + codeVer +
	 * softname + ver + 2 + HELLO.
	 */
	public LookupItem checkVersion(String channel, String codeVer, String softname, String ver)
            throws AppException, NetworkException, ServerException, IOException{
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("channel", channel);
        map.put("codeVer", codeVer);
        map.put("softname", softname);
        map.put("ver", ver);
        map.put("version", "2");
        String sign = signParams(map);
        
        // Each signed value is also sent as a query parameter of the same name, alongside the
        // sign.
        HttpGet get = requestHelper.buildGet("http://api.example/InterfaceForMobile/ZB_ver.php", new BasicNameValuePair("channel",channel),
        		new BasicNameValuePair("codeVer", codeVer),
        		new BasicNameValuePair("softname", softname),
        		new BasicNameValuePair("ver", ver),
        		new BasicNameValuePair("sign", sign),
        		new BasicNameValuePair("version", "2"));
        return requestHelper.execute(get, new LookupItemParser());
    }
	
	/**
	 * content, tel and version are all signed and posted. They sort as content, tel, version, so
	 * the hashed text is BTTQ + content + tel + 2 + HELLO.
	 */
	public EmptyBean sendFeedback(String content, String tel) throws AppException,NetworkException,ServerException,IOException{
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("content", content);
        map.put("tel", tel);
        map.put("version", "2");
        String sign = signParams(map);
        
        HttpPost post = requestHelper.buildPost("http://api.example/InterfaceForMobile/ZB_feedback.php", 
        		new BasicNameValuePair("content",content),
        		new BasicNameValuePair("tel", tel),
        		new BasicNameValuePair("sign", sign),
        		new BasicNameValuePair("version", "2"));
        return requestHelper.execute(post, new EmptyBeanParser());
    }
	
	/**
	 * Posted without a sign. The parsed result is discarded, so only a thrown exception tells the
	 * caller that the report failed.
	 */
	public void reportSourceProblem(String mediaName, String url, String patUrl, String sourceFrom) throws AppException,NetworkException,ServerException,IOException {
        HttpPost post = requestHelper.buildPost("http://api.example/I/v1.php/SuperLive/SourceProblem.php",
        		new BasicNameValuePair("MediaName", mediaName),
        		new BasicNameValuePair("url", url),
        		new BasicNameValuePair("PatUrl", patUrl),
        		new BasicNameValuePair("SourceFrom", sourceFrom),
        		new BasicNameValuePair("phone", "android"),
        		new BasicNameValuePair("version", "2"));
        requestHelper.execute(post, new SimpleResultParser());
	}
	
	/**
	 * Sends the same fields as reportSourceProblem to the statistics endpoint; its result is
	 * likewise ignored.
	 */
	public void reportSourceStatistics(String mediaName, String url, String patUrl, String sourceFrom) throws AppException,NetworkException,ServerException,IOException {
        HttpPost post = requestHelper.buildPost("http://api.example/I/v1.php/SuperLive/SourceTongji.php",
        		new BasicNameValuePair("MediaName", mediaName),
        		new BasicNameValuePair("url", url),
        		new BasicNameValuePair("PatUrl", patUrl),
        		new BasicNameValuePair("SourceFrom", sourceFrom),
        		new BasicNameValuePair("phone", "android"),
        		new BasicNameValuePair("version", "2"));
        requestHelper.execute(post, new SimpleResultParser());
	}
	
	/**
	 * Bypasses requestHelper and its parsers. Builds a fresh client on every call, issues a plain
	 * GET to the given absolute url, and passes the body through ResponseDecoder with the caller's
	 * prefix.
	 */
	public String fetchUrlContent(String url,String prefix) throws AppException,NetworkException,ServerException,IOException {
		HttpClient httpClient = com.sytelin.zqzb.net.HttpClientFactory.create();
		HttpParams httpParams = httpClient.getParams();
		// HttpConnectionParams takes milliseconds, so the request allows 5 s to connect and 10 s
		// of inactivity while reading.
		HttpConnectionParams.setConnectionTimeout(httpParams, 5000);
		HttpConnectionParams.setSoTimeout(httpParams, 10000);
		HttpGet post = new HttpGet(url);
		// The params object belongs to this new client and is also attached to the request.
		post.setParams(httpParams);
		HttpResponse response = httpClient.execute(post) ;
		String result = null ;
		// Any status other than 200 returns null instead of throwing, so callers must check for
		// null.
		if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			// The body is read into a String by EntityUtils before it is decoded.
			result = ResponseDecoder.decode(EntityUtils.toString(response.getEntity()),prefix) ;
		}
		return result;
	}
	
	/**
	 * Posts the caller's data string together with the device udid. The call is unsigned, and its
	 * result is discarded.
	 */
	public void submitFollow(String data) throws AppException,NetworkException,ServerException,IOException {
        HttpPost post = requestHelper.buildPost("http://api.example/I/v1.php/SuperLive/GuanZhu.json",
        		new BasicNameValuePair("udid", AppConfig.udid),
        		new BasicNameValuePair("data",data),
        		new BasicNameValuePair("version", "2"));
        requestHelper.execute(post, new SimpleResultParser());
	}
	
	/**
	 * The map is empty, so the sign is the digest of BTTQHELLO alone and is the same on every
	 * call.
	 */
	public BeanList<Section> fetchCustomizeInfo() throws AppException,NetworkException,ServerException,IOException{
		HashMap<String, String> map = new HashMap<String, String>();
        String sign = signParams(map);
        
        HttpGet get = requestHelper.buildGet("http://api.example/I/v1.php/SuperLive/CustomizeInfo.json", 
        		new BasicNameValuePair("sign", sign),
        		new BasicNameValuePair("version", "2"));
        return requestHelper.execute(get, new SectionListParser());
        
	}
	
	/**
	 * Signs the udid, which is also the last segment of the path.
	 */
	public BeanList<Group> fetchCustomizeIndex() throws AppException,NetworkException,ServerException,IOException{
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("udid", AppConfig.udid);
        String sign = signParams(map);
        
        HttpGet get = requestHelper.buildGet("http://api.example/I/v1.php/SuperLive/CustomizeIndex/" + AppConfig.udid + ".json",
        		new BasicNameValuePair("sign", sign),
        		new BasicNameValuePair("version", "2"));
        return requestHelper.execute(get, new GroupListParser());
	}
	
	/**
	 * The sign covers udid alone; val and type are placed in the path.
	 */
	public Container fetchCustomizeTeamInfo(String val,String type,String lang) throws AppException,NetworkException,ServerException,IOException{
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("udid", AppConfig.udid);
        String sign = signParams(map);
        
        HttpGet get = requestHelper.buildGet("http://api.example/I/v1.php/SuperLive/CustomizeTeamInfo"+"/"+val+"/"+type+".json",
        		new BasicNameValuePair("sign", sign),
        		new BasicNameValuePair("version", "2"));
        return requestHelper.execute(get, new ContainerParser());
	}
	
    /**
     * token and content are both signed and posted. They sort as content then token, so the hashed
     * text is BTTQ + content + token + HELLO.
     */
    public KeyValue2 sendChatMessage(String token,String content) throws AppException,NetworkException,ServerException,IOException{
		HashMap<String, String> map = new HashMap<String, String>();
        map.put("token", token);
        map.put("content", content);
        String sign = signParams(map);
        
        HttpPost post = requestHelper.buildPost("http://api.example/I/v1.php/SuperLive/ChatClient2.json",
        		new BasicNameValuePair("token",token),
        		new BasicNameValuePair("content",content),
        		new BasicNameValuePair("version", "1"),
        		new BasicNameValuePair("sign", sign));
        return requestHelper.execute(post, new KeyValue2Parser());
	}
    
    /**
     * The caller's version argument is sent under the key type, while the version parameter itself
     * is fixed at 7. Action 14 selects this lookup.
     */
    public UserInfo2 fetchDyjInfo(String token, String version) throws AppException,NetworkException,ServerException,IOException{
    	
    	String url = "http://api.example/I/v1.php/SuperLive3/Dyj.json";
    	// AppConfig.appType "jingcai" selects the SuperBid DyjLottery path, and any other value,
    	// including null, keeps the SuperLive3 Dyj path. This switch is repeated in each Dyj
    	// method below except placeBet and placeBetDetailed. It is read on every call, so a change
    	// takes effect on the next request.
    	if ("jingcai".equals(AppConfig.appType)) {
    		url = "http://api.example/I/v1.php/SuperBid/DyjLottery.json";
    	} 
    	
    	HttpPost post = requestHelper.buildPost(url,
        		new BasicNameValuePair("token", token),
        		new BasicNameValuePair("type", version),
        		new BasicNameValuePair("action", "14"),
        		new BasicNameValuePair("version", "7"),
        		new BasicNameValuePair("phone2", "1"));
        return requestHelper.execute(post, new UserInfo2Parser());
	}
    
    /**
     * Always posts to the SuperLive3 Dyj path, whatever appType is set to. Sends action 9 with the
     * lottery type, term, item list and codes. beishu goes out as multiple and totalMoney as
     * money, both through String.valueOf, and oneMoney is fixed at 2.
     */
    public ProfileDetail placeBet(String token,String bet_lottery,String bet_term,String betItems,String betContent,int beishu,int totalMoney) throws AppException,NetworkException,ServerException,IOException{
    	HttpPost post = requestHelper.buildPost("http://api.example/I/v1.php/SuperLive3/Dyj.json",
        		new BasicNameValuePair("token", token),
        		new BasicNameValuePair("action", "9"),
        		new BasicNameValuePair("lotteryType", bet_lottery),
        		new BasicNameValuePair("term", bet_term),
        		new BasicNameValuePair("bet_items", betItems),
        		new BasicNameValuePair("codes", betContent),
        		new BasicNameValuePair("money", String.valueOf(totalMoney)),
        		new BasicNameValuePair("multiple", String.valueOf(beishu)),
        		new BasicNameValuePair("from", "android"),
        		new BasicNameValuePair("oneMoney", "2"),
        		new BasicNameValuePair("version", "7"),
        		new BasicNameValuePair("phone2", "1"));
        return requestHelper.execute(post, new ProfileDetailParser());
	}
    
    /**
     * Always posts to the SuperBid DyjLottery path with version 1, unlike the version 7 Dyj calls.
     * It adds betType, predictPrize, isShare and betId, and sends no bet_items field.
     */
    public ProfileDetail placeBetDetailed(String token,String bet_lottery,String bet_term,String betContent,int beishu,int totalMoney,String betType,String predictPrize,String isShare,String betId) throws AppException,NetworkException,ServerException,IOException{
    	HttpPost post = requestHelper.buildPost("http://api.example/I/v1.php/SuperBid/DyjLottery.json",
        		new BasicNameValuePair("token", token),
        		new BasicNameValuePair("action", "9"),
        		new BasicNameValuePair("lotteryType", bet_lottery),
        		new BasicNameValuePair("term", bet_term),
        		new BasicNameValuePair("codes", betContent),
        		new BasicNameValuePair("money", String.valueOf(totalMoney)),
        		new BasicNameValuePair("multiple", String.valueOf(beishu)),
        		new BasicNameValuePair("from", "android"),
        		new BasicNameValuePair("oneMoney", "2"), 
        		new BasicNameValuePair("betType", betType),
        		new BasicNameValuePair("predictPrize", predictPrize),
        		new BasicNameValuePair("isShare", isShare),
        		new BasicNameValuePair("betId", betId),
        		new BasicNameValuePair("version", "1"),
        		new BasicNameValuePair("phone2", "1"));
        return requestHelper.execute(post, new ProfileDetailParser());
	}
    
    /**
     * Chooses the endpoint from appType as fetchDyjInfo does, and sends action 7 with the channel
     * string and an integer money amount.
     */
    public PlayerEntry fetchDyjChannel(String token, String channelInfo, int money) throws AppException, NetworkException, ServerException, IOException{
    	
    	String url = "http://api.example/I/v1.php/SuperLive3/Dyj.json";
    	if ("jingcai".equals(AppConfig.appType)) {
    		url = "http://api.example/I/v1.php/SuperBid/DyjLottery.json";
    	} 
    	
    	HttpPost post = requestHelper.buildPost(url,
        		new BasicNameValuePair("token", token),
        		new BasicNameValuePair("action", "7"),
        		new BasicNameValuePair("channel", channelInfo),
        		new BasicNameValuePair("money", String.valueOf(money)),
        		new BasicNameValuePair("version", "7"),
        		new BasicNameValuePair("phone2", "1"));
        return requestHelper.execute(post, new PlayerEntryParser());
	}
    
    /**
     * Sends action 6 with only the token, and parses into UserInfo3 like the phone, bank and
     * withdrawal calls that follow.
     */
    public UserInfo3 fetchDyjBalance(String token) throws AppException, NetworkException, ServerException, IOException{
    	
    	String url = "http://api.example/I/v1.php/SuperLive3/Dyj.json";
    	if ("jingcai".equals(AppConfig.appType)) {
    		url = "http://api.example/I/v1.php/SuperBid/DyjLottery.json";
    	} 
    	
    	HttpPost post = requestHelper.buildPost(url,
        		new BasicNameValuePair("token", token),
        		new BasicNameValuePair("action", "6"),
        		new BasicNameValuePair("version", "7"),
        		new BasicNameValuePair("phone2", "1"));
        return requestHelper.execute(post, new UserInfo3Parser());
	}
    
    /**
     * Sends action 3 with bindPhone under the key phone, while the fixed phone2=1 is sent as in
     * the other Dyj calls.
     */
    public UserInfo3 requestVerifyCode(String token, String bindPhone) throws AppException, NetworkException, ServerException, IOException{
    	
    	String url = "http://api.example/I/v1.php/SuperLive3/Dyj.json";
    	if ("jingcai".equals(AppConfig.appType)) {
    		url = "http://api.example/I/v1.php/SuperBid/DyjLottery.json";
    	} 
    	
    	HttpPost post = requestHelper.buildPost(url,
        		new BasicNameValuePair("token", token),
        		new BasicNameValuePair("phone", bindPhone),
        		new BasicNameValuePair("action", "3"),
        		new BasicNameValuePair("version", "7"),
        		new BasicNameValuePair("phone2", "1"));
        return requestHelper.execute(post, new UserInfo3Parser());
	}
    
    /**
     * Pairs with requestVerifyCode: it uses the same endpoint and phone field, and adds the code
     * under vphone with action 4.
     */
    public UserInfo3 bindPhone(String token, String bindPhone, String verifyCode) throws AppException, NetworkException, ServerException, IOException{
    	
    	String url = "http://api.example/I/v1.php/SuperLive3/Dyj.json";
    	if ("jingcai".equals(AppConfig.appType)) {
    		url = "http://api.example/I/v1.php/SuperBid/DyjLottery.json";
    	} 
    	
    	HttpPost post = requestHelper.buildPost(url,
        		new BasicNameValuePair("token", token),
        		new BasicNameValuePair("phone", bindPhone),
        		new BasicNameValuePair("vphone", verifyCode),
        		new BasicNameValuePair("action", "4"),
        		new BasicNameValuePair("version", "7"),
        		new BasicNameValuePair("phone2", "1"));
        return requestHelper.execute(post, new UserInfo3Parser());
	}
    
    /**
     * Sends action 5. The field mapping is easy to misread: bankInfo goes out as bank, branch as
     * subbranch, cardnum as bankNumber and idCard as idno.
     */
    public UserInfo3 bindBankCard(String token, String bankInfo, String province, String city, String name, String branch, String cardnum, String idCard) throws AppException, NetworkException, ServerException, IOException{
    	
    	String url = "http://api.example/I/v1.php/SuperLive3/Dyj.json";
    	if ("jingcai".equals(AppConfig.appType)) {
    		url = "http://api.example/I/v1.php/SuperBid/DyjLottery.json";
    	} 
    	
    	HttpPost post = requestHelper.buildPost(url,
        		new BasicNameValuePair("token", token),
        		new BasicNameValuePair("province", province),
        		new BasicNameValuePair("city", city),
        		new BasicNameValuePair("bank", bankInfo),
        		new BasicNameValuePair("subbranch", branch),
        		new BasicNameValuePair("bankNumber", cardnum),
        		new BasicNameValuePair("name", name),
        		new BasicNameValuePair("idno", idCard),
        		new BasicNameValuePair("action", "5"),
        		new BasicNameValuePair("version", "7"),
        		new BasicNameValuePair("phone2", "1"));
        return requestHelper.execute(post, new UserInfo3Parser());
	}
    
    /**
     * Sends action 8. withdrawSum is passed unchanged as the money string, so any formatting or
     * range check must happen before this call.
     */
    public UserInfo3 withdraw(String token, String withdrawSum) throws AppException, NetworkException, ServerException, IOException{
    	
    	String url = "http://api.example/I/v1.php/SuperLive3/Dyj.json";
    	if ("jingcai".equals(AppConfig.appType)) {
    		url = "http://api.example/I/v1.php/SuperBid/DyjLottery.json";
    	} 
    	
    	HttpPost post = requestHelper.buildPost(url,
        		new BasicNameValuePair("token", token),
        		new BasicNameValuePair("money", withdrawSum),
        		new BasicNameValuePair("action", "8"),
        		new BasicNameValuePair("version", "7"),
        		new BasicNameValuePair("phone2", "1"));
        return requestHelper.execute(post, new UserInfo3Parser());
	}
    
    /**
     * Sends action 12 to page through bet records, with page as a decimal string. BetRecordParser
     * turns the reply into an Entity.
     */
    public Entity fetchBetRecords(String token, int page) throws AppException, NetworkException, ServerException, IOException{
    	
    	String url = "http://api.example/I/v1.php/SuperLive3/Dyj.json";
    	if ("jingcai".equals(AppConfig.appType)) {
    		url = "http://api.example/I/v1.php/SuperBid/DyjLottery.json";
    	} 
    	
    	HttpPost post = requestHelper.buildPost(url,
        		new BasicNameValuePair("token", token),
        		new BasicNameValuePair("page", String.valueOf(page)),
        		new BasicNameValuePair("result", null),
        		new BasicNameValuePair("action", "12"),
        		new BasicNameValuePair("version", "7"),
        		new BasicNameValuePair("phone2", "1"));
        return requestHelper.execute(post, new BetRecordParser());
	}
    
    /**
     * Sends action 10 to page through win records. Unlike fetchBetRecords, it sends a fixed
     * non-empty literal as the result field, and WinRecordParser reads the reply.
     */
    public Entity fetchWinRecords(String token, int page) throws AppException, NetworkException, ServerException, IOException{
    	
    	String url = "http://api.example/I/v1.php/SuperLive3/Dyj.json";
    	if ("jingcai".equals(AppConfig.appType)) {
    		url = "http://api.example/I/v1.php/SuperBid/DyjLottery.json";
    	} 
    	
    	HttpPost post = requestHelper.buildPost(url,
        		new BasicNameValuePair("token", token),
        		new BasicNameValuePair("page", String.valueOf(page)),
        		new BasicNameValuePair("result", "全部"),
        		new BasicNameValuePair("action", "10"),
        		new BasicNameValuePair("version", "7"),
        		new BasicNameValuePair("phone2", "1"));
        return requestHelper.execute(post, new WinRecordParser());
	}
    
    /**
     * Sends action 11 to look up one plan by planNo, which MatchInfo2Parser turns into a
     * MatchInfo2.
     */
    public MatchInfo2 fetchPlanDetail(String token, String planNo) throws AppException, NetworkException, ServerException, IOException{
    	
    	String url = "http://api.example/I/v1.php/SuperLive3/Dyj.json";
    	if ("jingcai".equals(AppConfig.appType)) {
    		url = "http://api.example/I/v1.php/SuperBid/DyjLottery.json";
    	} 
    	
    	HttpPost post = requestHelper.buildPost(url,
        		new BasicNameValuePair("token", token),
        		new BasicNameValuePair("planNo", planNo),
        		new BasicNameValuePair("action", "11"),
        		new BasicNameValuePair("version", "7"),
        		new BasicNameValuePair("phone2", "1"));
        return requestHelper.execute(post, new MatchInfo2Parser());
	}
    
    /**
     * An unsigned GET: the match id forms the middle path segment, and version 3 is sent.
     */
    public MatchDetail2 fetchLotteryMatchDetail(String matchId) throws AppException, NetworkException,ServerException, IOException{
		HttpGet get = requestHelper.buildGet("http://api.example/I/v1.php/SuperLive/OneMatchForLottery2" + "/" + matchId +"/1.json",
				new BasicNameValuePair("version", "3"));
		return requestHelper.execute(get, new MatchDetail2Parser());
	}

	/**
	 * An unsigned GET keyed by the date in the path; the reply is parsed as a list of
	 * MatchDetail4.
	 */
	public BeanList<MatchDetail4> fetchLotteryList(String date) throws AppException, NetworkException,ServerException, IOException{
		HttpGet get = requestHelper.buildGet("http://api.example/I/v1.php/SuperBid/LotteryList" + "/" +date +"/1.json",
				new BasicNameValuePair("version", "1"));
		return requestHelper.execute(get, new MatchDetail4ListParser());
	}
	
	/**
	 * The path segments follow the order start, count, isOther, userName, which differs from the
	 * parameter order. FansParser turns the reply into a BetGroupInfo.
	 */
	public BetGroupInfo fetchMyAttention(String isOther, String userName, int start, int count) throws NetworkException, DataException, AppException, IOException{
		HttpGet get = requestHelper.buildGet("http://api.example/I/v1.php/SuperBid/MyAttention" + "/1/" + start + "/" + count + "/" + isOther + "/" + userName +".json",
				new BasicNameValuePair("version", "1"));
		return requestHelper.execute(get, new FansParser());
	}
    
    /**
     * Posts the token with action 6, then reshapes the MessageParser reply so that each
     * MatchDetailInfo item becomes one OrderInfo in the returned list, in the reply's order.
     */
    public BeanList<OrderInfo> fetchNoticeList(String userName) throws NetworkException, DataException, AppException, IOException{
    	HttpPost post = requestHelper.buildPost("",
                new BasicNameValuePair("token", userName),
                new BasicNameValuePair("action", "6"));
        OrderInfo reply = requestHelper.execute(post, new MessageParser());
        // The message centre lists each message as an OrderInfo: sender, text, time, photo, state.
        BeanList<OrderInfo> list = new BeanList<OrderInfo>();
        for (MatchDetailInfo m : reply.getItems()) {
            OrderInfo o = new OrderInfo();
            // The field pairs are fixed: awayTeam to orderId, matchTime to title, league to
            // status, homeTeam to createTime, remark to amount. A change to MessageParser's layout
            // means changing this mapping too.
            o.setOrderId(m.getAwayTeam());
            o.setTitle(m.getMatchTime());
            o.setStatus(m.getLeague());
            o.setCreateTime(m.getHomeTeam());
            o.setAmount(m.getRemark());
            list.add(o);
        }
        return list;
    }

    /**
     * The /1/1/ path carries a single user name. The AccountParser result is cast to MainInfo, so
     * any other result type would fail with ClassCastException.
     */
    public MainInfo fetchUserInfo(String userName) throws NetworkException, DataException, AppException, IOException{
    	HttpGet get = requestHelper.buildGet("http://api.example/I/v1.php/SuperBid/UserInfo" + "/1/1/" + userName + ".json",
    			new BasicNameValuePair("version", "1"));
    	return (MainInfo) requestHelper.execute(get, new AccountParser());
    }
    
    /**
     * Uses the same endpoint as fetchUserInfo, with /1/2/ and two names in the path.
     */
    public MainInfo fetchUserInfoByIds(String userName1, String userName2) throws NetworkException, DataException, AppException, IOException{
    	HttpGet get = requestHelper.buildGet("http://api.example/I/v1.php/SuperBid/UserInfo" + "/1/2/" + userName1 + "/" + userName2 + ".json",
    			new BasicNameValuePair("version", "1"));
    	return (MainInfo) requestHelper.execute(get, new AccountParser());
    }
    
    /**
     * The POST variant: the argument is sent as token with action 1 instead of being placed in the
     * path.
     */
    public MainInfo fetchUserInfoByToken(String userName) throws AppException, NetworkException, ServerException, IOException{
    	HttpPost post = requestHelper.buildPost("http://api.example/I/v1.php/SuperBid/UserInfo" + "/1/1/",
                new BasicNameValuePair("token", userName),
                new BasicNameValuePair("action", "1"),
                new BasicNameValuePair("phone", "1"));
        return (MainInfo) requestHelper.execute(post, new AccountParser());
    }
    
    /**
     * Sends action 3 with the token and the new phone. The reply goes through AccountParser and is
     * cast to MainInfo, like the other account calls.
     */
    public MainInfo changePhone(String userName,String phone) throws AppException, NetworkException, ServerException, IOException {
		HttpPost post = requestHelper.buildPost("",
                new BasicNameValuePair("token", userName),
                new BasicNameValuePair("phone", phone),
                new BasicNameValuePair("action", "3"));
        return (MainInfo) requestHelper.execute(post, new AccountParser());
	}
    
    /**
     * Sends action 4 and adds the verification code as vphone.
     */
    public MainInfo verifyPhone(String userName,String phone,String vcode) throws AppException, NetworkException, ServerException,IOException {
		HttpPost post = requestHelper.buildPost("",
                new BasicNameValuePair("token", userName),
                new BasicNameValuePair("phone", phone),
                new BasicNameValuePair("vphone", vcode),
                new BasicNameValuePair("action", "4"));
        return (MainInfo) requestHelper.execute(post, new AccountParser());
	}
    
    /**
     * Parameter names differ from the field names: owner is sent as name, name as subbranch, num
     * as bankNumber and identify as idno.
     */
    public MainInfo submitBankInfo(String userName,String bank,String province,String city,String owner,String name,String num,String identify) throws AppException, NetworkException,ServerException, IOException {
		HttpPost post = requestHelper.buildPost("",
				new BasicNameValuePair("token", userName),
				new BasicNameValuePair("province", province),
				new BasicNameValuePair("city", city),
				new BasicNameValuePair("bank", bank),
				new BasicNameValuePair("subbranch", name),
				new BasicNameValuePair("bankNumber", num),
				new BasicNameValuePair("name", owner),
				new BasicNameValuePair("idno", identify),
				new BasicNameValuePair("action", "5"));
        return (MainInfo) requestHelper.execute(post, new AccountParser());
	}
    
    /**
     * Sends action 8, with coins passed unchanged as money.
     */
    public MainInfo withdrawMoney(String userName,String coins) throws AppException, NetworkException,ServerException, IOException {
		HttpPost post = requestHelper.buildPost("",
				new BasicNameValuePair("token", userName),
				new BasicNameValuePair("money", coins),
				new BasicNameValuePair("action", "8"));
        return (MainInfo) requestHelper.execute(post, new AccountParser());
	}
    
    /**
     * value goes out as str, together with the token, phone=1, version 1 and action 0.
     */
    public MainInfo editUserInfo(String userInfo, String param, String value, String idName) throws NetworkException, DataException, AppException, IOException {
		HttpPost post = requestHelper.buildPost("http://api.example/I/v1.php/SuperBid/EditUserInfo.json",
                new BasicNameValuePair("str", value),
                new BasicNameValuePair("phone", "1"),
                new BasicNameValuePair("version", "1"),
                new BasicNameValuePair("token", userInfo),
                new BasicNameValuePair("action", "0"));
        return (MainInfo) requestHelper.execute(post, new AccountParser());
	}

    /**
     * str1 must be non-null, because equals is called on it. A non-empty str1 replaces str2 with
     * "qq"; otherwise str2 is sent as given. The password is always hashed, and action 2 is sent.
     */
    public LoginInfo registerUser(String str, String psw, String str1, String str2) throws AppException, NetworkException, ServerException, IOException{
		if(!str1.equals("")){
			str2 = "qq";
		}
        HttpPost post = requestHelper.buildPost("http://api.example/I/v1.php/SuperBid/User.json",
                new BasicNameValuePair("UserName", str),
                new BasicNameValuePair("PassWord", Md5Util.encrypt(psw)),
                new BasicNameValuePair("OpenID", str1),
                new BasicNameValuePair("Type", str2),
                new BasicNameValuePair("action", "2"),
                new BasicNameValuePair("version", "1"),
                new BasicNameValuePair("phone", "1"));
        return requestHelper.execute(post, new LoginInfoParser());
	}
    
    /**
     * Uses the same endpoint as registerUser with action 1. An empty psw is sent unhashed, and
     * str1 is tested null-safely, so a null str1 also sets Type to "qq".
     */
    public LoginInfo loginByPhone(String str, String psw, String str1, String str2) throws AppException, NetworkException,ServerException, IOException{
		if(!"".equals(psw)){
			psw = Md5Util.encrypt(psw);
		}
		if(!"".equals(str1)){
			str2 = "qq";
		}
		HttpPost post = requestHelper.buildPost("http://api.example/I/v1.php/SuperBid/User.json",
                new BasicNameValuePair("UserName", str),
                new BasicNameValuePair("PassWord", psw),
                new BasicNameValuePair("OpenID", str1),
                new BasicNameValuePair("Type", str2),
                new BasicNameValuePair("action", "1"),
                new BasicNameValuePair("version", "1"),
                new BasicNameValuePair("phone", "1"));
        return requestHelper.execute(post, new LoginInfoParser());
	}
    
    /**
     * Sends action 3 to the SuperBid User endpoint; both passwords are hashed, and the first
     * argument is sent as Token.
     */
    public LoginInfo changePasswordSecure(String userName,String oldPsw,String newPsw) throws AppException, NetworkException,ServerException,IOException{
		HttpPost post = requestHelper.buildPost("http://api.example/I/v1.php/SuperBid/User.json",
                new BasicNameValuePair("Token", userName),
                new BasicNameValuePair("PassWord", Md5Util.encrypt(oldPsw)),
                new BasicNameValuePair("NewPassWord", Md5Util.encrypt(newPsw)),
                new BasicNameValuePair("action", "3"),
                new BasicNameValuePair("version", "1"),
                new BasicNameValuePair("phone", "1"));
        return requestHelper.execute(post, new LoginInfoParser());
	}
    
    public MatchDay fetchShaiDanHall(String type, String userId,int start, String token) throws AppException, NetworkException, ServerException, IOException{
    	// Testing for null before equals stops a null userId from reaching the path as the text
    	// "null"; both null and empty become "0".
    	if (userId == null || "".equals(userId)) {
			userId = "0";
		}
    	// token is a path segment here, so it travels in the URL rather than in a request body.
    	HttpGet get = requestHelper.buildGet("http://api.example/I/v1.php/SuperBid/ShaiDanHall" + "/" + type + "/1/" + userId + "/" + start + "/" + token + ".json",
		        new BasicNameValuePair("version", "1"));
		return requestHelper.execute(get, new MatchDayParser());
	}
    
    /**
     * Builds the same URL as fetchShaiDanHall but parses the reply into a MatchGroup2 instead of a
     * MatchDay.
     */
    public MatchGroup2 fetchShaiDanList(String type, String userId,int start, String token) throws AppException, NetworkException, ServerException, IOException{
    	if (userId == null || "".equals(userId)) {
			userId = "0";
		}
    	HttpGet get = requestHelper.buildGet("http://api.example/I/v1.php/SuperBid/ShaiDanHall" + "/" + type + "/1/" + userId + "/" + start + "/" + token + ".json",
		        new BasicNameValuePair("version", "1"));
		return requestHelper.execute(get, new MatchGroup2Parser());
	}
    
    /**
     * GroupParser turns the Rank reply for one user name into a MatchDayInfo.
     */
    public MatchDayInfo fetchRankList(String userName) throws NetworkException, DataException, AppException, IOException {
		HttpGet get = requestHelper.buildGet("http://api.example/I/v1.php/SuperBid/Rank" + "/1/" + userName + ".json",
				new BasicNameValuePair("version", "1"));
		return requestHelper.execute(get, new GroupParser());
	}
	
    /**
     * start comes before userName in the path; PeriodParser builds the GainListInfo.
     */
    public GainListInfo fetchRankInfo(String userName, int start) throws NetworkException, DataException, AppException, IOException {
		HttpGet get = requestHelper.buildGet("http://api.example/I/v1.php/SuperBid/RankInfo" + "/1/" + start + "/" + userName + ".json",
				new BasicNameValuePair("version", "1"));
		return requestHelper.execute(get, new PeriodParser());
	}
    
    /**
     * number, str and userName form the path in that order. StatusParser's result is cast to
     * TeamInfo.
     */
    public TeamInfo fetchAttentionList(String userName, String str, int number) throws NetworkException, DataException, AppException, IOException {
		HttpGet get = requestHelper.buildGet("http://api.example/I/v1.php/SuperBid/Attention" + "/1/" + number + "/" + str + "/"  + userName + ".json",
				new BasicNameValuePair("version", "1"));
		return (TeamInfo) requestHelper.execute(get, new StatusParser());
	}
	
	/**
	 * Uses the same URL pattern as fetchAttentionList, but number is a String and the reply is
	 * read by TextPairParser.
	 */
	public TextPair fetchAttentionInfo(String userName, String str, String number) throws AppException, NetworkException, ServerException, IOException {
		HttpGet get = requestHelper.buildGet("http://api.example/I/v1.php/SuperBid/Attention" + "/1/" + number + "/" + str + "/"  + userName + ".json",
				new BasicNameValuePair("version", "1"));
		return (TextPair) requestHelper.execute(get, new TextPairParser());
	}
    
    /**
     * An unsigned POST of planNo and shareStr; the result is cast to TextPair.
     */
    public TextPair submitShaiDan(String planNo, String shareStr) throws AppException, NetworkException, ServerException, IOException {
		HttpPost post = requestHelper.buildPost("http://api.example/I/v1.php/SuperBid/ShaiDan.json",
                new BasicNameValuePair("planNo", planNo),
                new BasicNameValuePair("shareStr", shareStr),
                new BasicNameValuePair("phone", "1"),
                new BasicNameValuePair("version", "1"));
        return (TextPair) requestHelper.execute(post, new TextPairParser());
	}
    
    /**
     * Sends action 1 to the SharePlan endpoint, with key1 as token and key2 as betId. The result
     * is discarded, so only exceptions report failure.
     */
    public void sharePlan(String key1, String key2) throws AppException, NetworkException, ServerException, IOException {
        HttpPost post = requestHelper.buildPost("http://api.example/I/v1.php/SuperBid/SharePlan.json",
		        new BasicNameValuePair("token", key1),
		        new BasicNameValuePair("betId", key2),
		        new BasicNameValuePair("action", "1"),
		        new BasicNameValuePair("version", "1"),
		        new BasicNameValuePair("phone", "1"));
		requestHelper.execute(post, new SimpleResultParser());
	}
	
	/**
	 * Identical to sharePlan except for action 3.
	 */
	public void copyPlan(String key1, String key2) throws AppException, NetworkException, ServerException, IOException {
		HttpPost post = requestHelper.buildPost("http://api.example/I/v1.php/SuperBid/SharePlan.json",
		        new BasicNameValuePair("token", key1),
		        new BasicNameValuePair("betId", key2),
		        new BasicNameValuePair("action", "3"),
		        new BasicNameValuePair("version", "1"),
		        new BasicNameValuePair("phone", "1"));
		requestHelper.execute(post, new SimpleResultParser());
	}
	
	/**
	 * Sends action 2 and adds key3 as content and key4 as commentId. Returns the parsed TextPair.
	 */
	public TextPair commentOnPlan(String key1, String key2, String key3, String key4) throws AppException, NetworkException, ServerException, IOException {
		HttpPost post = requestHelper.buildPost("http://api.example/I/v1.php/SuperBid/SharePlan.json",
		        new BasicNameValuePair("token", key1),
		        new BasicNameValuePair("betId", key2),
		        new BasicNameValuePair("content", key3),
		        new BasicNameValuePair("commentId", key4),
		        new BasicNameValuePair("action", "2"),
		        new BasicNameValuePair("version", "1"),
		        new BasicNameValuePair("phone", "1"));
		return (TextPair) requestHelper.execute(post, new TextPairParser());
	}
	
	/**
	 * key1, key2 and key3 become path segments in that order after the fixed 1.
	 */
	public Tournament fetchShaiDanInfo(String key1, String key2, int key3) throws AppException, NetworkException, ServerException, IOException {
    	HttpGet get = requestHelper.buildGet("http://api.example/I/v1.php/SuperBid/ShaiDanInfo" + "/1/" + key1 + "/"  + key2 + "/" + key3 +".json",
            new BasicNameValuePair("version", "1"));
    	return requestHelper.execute(get, new TournamentParser());
    }
	
	/**
	 * The SuperBid counterpart of fetchMatchList: it is unsigned and puts type before the date in
	 * the path.
	 */
	public BetData fetchMatchListByType(int type, String curDate) throws AppException, NetworkException, ServerException, IOException {
		HttpGet get = requestHelper.buildGet("http://api.example/I/v1.php/SuperBid/MatchList" + "/1/" + type + "/" + curDate + ".json",
				new BasicNameValuePair("version", "1"));
		return requestHelper.execute(get, new BetDataParser());
	}
	
	/**
	 * An unsigned single-match lookup, parsed by the same MatchDetail2Parser as the SuperLive
	 * variants.
	 */
	public MatchDetail2 fetchOneMatch(String matchId) throws AppException, NetworkException, ServerException, IOException {
		HttpGet get = requestHelper.buildGet("http://api.example/I/v1.php/SuperBid/OneMatch" + "/1/" + matchId + ".json",
				new BasicNameValuePair("version", "1"));
		return requestHelper.execute(get, new MatchDetail2Parser());
	}
	
	/**
	 * CountParser turns the NewsNotice reply for one user into a StatInfo.
	 */
	public StatInfo fetchNewsNotice(String userInfo) throws NetworkException, DataException, AppException, IOException {
		HttpGet get = requestHelper.buildGet("http://api.example/I/v1.php/SuperBid/NewsNotice" + "/1/" + userInfo + ".json",
		        new BasicNameValuePair("version", "1"));
		return requestHelper.execute(get, new CountParser());
	}
	
	/**
	 * Returns the MessageParser result as-is, whereas fetchNoticeList converts the same type into
	 * a list.
	 */
	public OrderInfo fetchNewsCenter(String key1, int key2, int key3) throws NetworkException, DataException, AppException, IOException {
		HttpGet get = requestHelper.buildGet("http://api.example/I/v1.php/SuperBid/NewsCenter" + "/1/" + key1 + "/" + key2 + "/" + key3 + ".json",
				new BasicNameValuePair("version", "1"));
		return requestHelper.execute(get, new MessageParser());
	}
}
