/*
 * Holds one notice record read from JSON, with its text fields, a list of attachment addresses and
 * bitmaps that a list screen can attach later. The two parse methods build it: the String form
 * parses the text into a fastjson object and delegates to the JSONObject form, which copies each
 * string field through JsonUtil.getTrimString and the url array element by element. Parsing never
 * fills the bitmap fields; they start as an empty list and two nulls and change only through their
 * setters.
 */
package com.talrivex.mos.wo.handle.adapter;

import android.graphics.Bitmap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.talrivex.framework.util.JsonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NoticeBean implements Serializable {
	private String bulletinId; // 消息id
	private String bulletinTittle;// 标题
	/**
	 * NoticeListAdapter compares this with "Y" to choose the text colour.
	 */
	private String unRead;// 消息是否已读 Y/N
	private String author;// 作者
	private String publishDate;// 发布时间
	private String brief;// 简述
	private String isHasAttachment;// Y/N 是否有附件
	/**
	 * NoticeListAdapter selects a row layout from "video", "image" or "none", and for "image" the
	 * number of url entries picks the layout.
	 */
	private String type;// 消息类型none（无附件，纯文本）/image（图片后续可能包含多张）/video（视频）
	/**
	 * Stays null when the JSON has no url array.
	 */
	private List<String> url;// 图片地址列表或者视频地址
	
	private List<Bitmap> type1_image = new ArrayList<Bitmap>();//for listView
	private Bitmap type2_image;//for listView
	private Bitmap videoMap;//for listView
	
	public String getBulletinId() {
		return bulletinId;
	}

	public void setBulletinId(String bulletinId) {
		this.bulletinId = bulletinId;
	}

	public String getBulletinTittle() {
		return bulletinTittle;
	}

	public void setBulletinTittle(String bulletinTittle) {
		this.bulletinTittle = bulletinTittle;
	}

	public String getUnRead() {
		return unRead;
	}

	public void setUnRead(String unRead) {
		this.unRead = unRead;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getPublishDate() {
		return publishDate;
	}

	public void setPublishDate(String publishDate) {
		this.publishDate = publishDate;
	}

	public String getBrief() {
		return brief;
	}

	public void setBrief(String brief) {
		this.brief = brief;
	}

	public String getIsHasAttachment() {
		return isHasAttachment;
	}

	public void setIsHasAttachment(String isHasAttachment) {
		this.isHasAttachment = isHasAttachment;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public List<String> getUrl() {
		return url;
	}

	public void setUrl(List<String> url) {
		this.url = url;
	}

	/**
	 * 解析json数据，解析失败时返回null
	 */
	public static NoticeBean parse(String s) {
		NoticeBean bean = null;
		// A JSONException from malformed text is printed and swallowed, so callers see null both
		// for bad text and for a parse that yields no object.
		try {
			JSONObject jsonObject = JSON.parseObject(s);
			bean = parse(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return bean;
	}

	public static NoticeBean parse(JSONObject object) {
		NoticeBean bean = null;
		if (object == null) {
			return bean;
		}

		bean = new NoticeBean();
		bean.setBulletinId(JsonUtil.getTrimString(object,"bulletinId"));
		bean.setBulletinTittle(JsonUtil.getTrimString(object,"bulletinTittle"));
		bean.setUnRead(JsonUtil.getTrimString(object,"unRead"));
		bean.setAuthor(JsonUtil.getTrimString(object,"author"));
		bean.setPublishDate(JsonUtil.getTrimString(object,"publishDate"));
		bean.setBrief(JsonUtil.getTrimString(object,"brief"));
		bean.setIsHasAttachment(JsonUtil.getTrimString(object,"isHasAttachment"));
		bean.setType(JsonUtil.getTrimString(object,"type"));
		
		JSONArray urls = object.getJSONArray("url");
		if(urls!=null){
			List<String> url = new ArrayList<String>();
			for(int i=0;i<urls.size();i++){
				// Each element is cast to String, so a non-string element such as a number throws
				// ClassCastException instead of returning null.
				url.add((String)urls.get(i));
			}
			bean.setUrl(url);
		}
		
		return bean;
	}

	public Bitmap getVideoMap() {
		return videoMap;
	}

	public void setVideoMap(Bitmap videoMap) {
		this.videoMap = videoMap;
	}

	public Bitmap getType2_image() {
		return type2_image;
	}

	public void setType2_image(Bitmap type2_image) {
		this.type2_image = type2_image;
	}

	public List<Bitmap> getType1_image() {
		return type1_image;
	}

	public void setType1_image(List<Bitmap> type1_image) {
		this.type1_image = type1_image;
	}
}
