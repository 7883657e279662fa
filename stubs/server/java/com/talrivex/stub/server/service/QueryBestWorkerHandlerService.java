package com.talrivex.stub.server.service;

import com.alibaba.fastjson.JSONObject;
import com.talrivex.stub.server.Records;

/**
 * Stand-in best-lineman vote: the staff's votes and rank among all who got votes.
 */
public class QueryBestWorkerHandlerService {

	public Object queryBestWorker(JSONObject body) {
		JSONObject mine = Records.find("bestWorkerVotes", "staffId", body.getString("staffId"));
		int votes = mine == null ? 0 : mine.getIntValue("votes");
		int rank = 1;
		for (Object item : Records.list("bestWorkerVotes")) {
			if (((JSONObject) item).getIntValue("votes") > votes) {
				rank++;
			}
		}
		JSONObject answer = new JSONObject();
		answer.put("vote_number", String.valueOf(votes));
		answer.put("rank", votes == 0 ? "-" : String.valueOf(rank));
		return answer;
	}
}
