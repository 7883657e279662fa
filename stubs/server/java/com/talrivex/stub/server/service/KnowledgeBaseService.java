package com.talrivex.stub.server.service;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talrivex.stub.server.Records;

/**
 * Stand-in knowledge base: forums with their topic counts, a forum's topics, and the topics
 * whose title or text holds the search words.
 */
public class KnowledgeBaseService {

	public Object queryForumList(JSONObject body) {
		JSONArray answer = new JSONArray();
		for (Object item : Records.list("knowledgeForums")) {
			JSONObject forum = (JSONObject) ((JSONObject) item).clone();
			forum.put("forumTopics", topics(forum.getString("forumId"), null).size());
			answer.add(forum);
		}
		return answer;
	}

	public Object queryTopicList(JSONObject body) {
		return topics(body.getString("forumId"), null);
	}

	public Object searchTopic(JSONObject body) {
		return topics(null, body.getString("keywords"));
	}

	private static JSONArray topics(String forumId, String keywords) {
		JSONArray answer = new JSONArray();
		for (Object item : Records.list("knowledgeTopics")) {
			JSONObject topic = (JSONObject) item;
			if ((forumId == null || forumId.equals(topic.getString("forumId"))) && (keywords == null
					|| topic.getString("topicTitle").contains(keywords) || topic.getString("topicDesc").contains(keywords))) {
				answer.add(topic);
			}
		}
		return answer;
	}
}
