/*
 * Maps a news item object onto an OrderInfo, using its order properties as slots. The URL goes to
 * the order number, the media or source name to the pay method, the title to the note, the image
 * to the coupon code, and so on. Many properties accept several spellings of a key, checked in a
 * fixed order, and the last one present wins. The "time" text is also converted to epoch
 * milliseconds with the instance's dateFormat and calendar.
 */
package com.sytelin.zqzb.v3.parser;

import com.sytelin.zqzb.parsing.base.BaseParser;
import com.sytelin.zqzb.model.Entity;
import com.sytelin.zqzb.model.OrderInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsItemParser extends BaseParser{

	private SimpleDateFormat	dateFormat	= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private GregorianCalendar	calendar	= new GregorianCalendar();

	@Override
	public Entity parse(JSONObject jobj) throws JSONException{
		return parseNewsItem(jobj);
	}

	public OrderInfo parseNewsItem(JSONObject jobj) throws JSONException{
		OrderInfo orderInfo = new OrderInfo();

		if(!jobj.isNull("Url")){
			orderInfo.setOrderNo(jobj.getString("Url"));
		}

		// Later checks overwrite earlier ones: when both "Url" and "url" are present, the "url"
		// value is kept.
		if(!jobj.isNull("url")){
			orderInfo.setOrderNo(jobj.getString("url"));
		}

		// Four keys feed the pay method. The last non-null one in the order MediaName, media_name,
		// SourceFrom, source_from wins, so a source name replaces a media name.
		if(!jobj.isNull("MediaName")){
			orderInfo.setPayMethod(jobj.getString("MediaName"));
		}

		if(!jobj.isNull("media_name")){
			orderInfo.setPayMethod(jobj.getString("media_name"));
		}

		if(!jobj.isNull("SourceFrom")){
			orderInfo.setPayMethod(jobj.getString("SourceFrom"));
		}

		if(!jobj.isNull("source_from")){
			orderInfo.setPayMethod(jobj.getString("source_from"));
		}

		if(!jobj.isNull("PatUrl")){
			orderInfo.setProductName(jobj.getString("PatUrl"));
		}

		if(!jobj.isNull("paturl")){
			orderInfo.setProductName(jobj.getString("paturl"));
		}

		if(!jobj.isNull("Pattern")){
			orderInfo.setStatus(jobj.getString("Pattern"));
		}

		if(!jobj.isNull("pattern")){
			orderInfo.setStatus(jobj.getString("pattern"));
		}

		if(!jobj.isNull("urlType")){
			orderInfo.setAmount(jobj.getString("urlType"));
		}

		if(!jobj.isNull("url_type")){
			orderInfo.setAmount(jobj.getString("url_type"));
		}

		if(!jobj.isNull("isPlay")){
			// getInt throws JSONException unless the value can be read as a number, so "isPlay":
			// true fails the whole item.
			orderInfo.setQuantity(jobj.getInt("isPlay"));
		}

		if(!jobj.isNull("id")){
			orderInfo.setTrackingNo(jobj.getString("id"));
		}

		if(!jobj.isNull("time")){
			orderInfo.setCreateTime(jobj.getString("time"));

			try{
				// The parsed instant is stored through setExpireTime. Time text that does not
				// match "yyyy-MM-dd HH:mm:ss" is printed and skipped, leaving that value
				// untouched.
				Date date = dateFormat.parse(orderInfo.getCreateTime());
				this.calendar.setTime(date);
				orderInfo.setExpireTime(this.calendar.getTimeInMillis());
			}
			catch(ParseException e){
				e.printStackTrace();
			}
		}

		if(!jobj.isNull("title")){
			orderInfo.setNote(jobj.getString("title"));
		}

		if(!jobj.isNull("Title")){
			orderInfo.setNote(jobj.getString("Title"));
		}

		if(!jobj.isNull("img")){
			orderInfo.setCouponCode(jobj.getString("img"));
		}

		// The image slot prefers imageUrl, then imgUrl, then img, because each later check
		// overwrites the one before.
		if(!jobj.isNull("imgUrl")){
			orderInfo.setCouponCode(jobj.getString("imgUrl"));
		}

		if(!jobj.isNull("imageUrl")){
			orderInfo.setCouponCode(jobj.getString("imageUrl"));
		}

		if(!jobj.isNull("VideoTime")){
			orderInfo.setShippingFee(jobj.getString("VideoTime"));
		}

		if(!jobj.isNull("video_time")){
			orderInfo.setShippingFee(jobj.getString("video_time"));
		}

		if(!jobj.isNull("PackageName")){
			orderInfo.setAddress(jobj.getString("PackageName"));
		}

		if(!jobj.isNull("package_name")){
			orderInfo.setAddress(jobj.getString("package_name"));
		}

		if(!jobj.isNull("download_url")){
			orderInfo.setReceiverName(jobj.getString("download_url"));
		}

		if(!jobj.isNull("Js")){
			orderInfo.setPhone(jobj.getString("Js"));
		}

		if(!jobj.isNull("user_agent")){
			orderInfo.setRemark(jobj.getString("user_agent"));
		}

		return orderInfo;
	}

}
