// Stand-in for the Baidu map SDK's transit route search options: with the city and the policy.
package com.baidu.mapapi.search.route;

public class TransitRoutePlanOption extends RoutePlanOption<TransitRoutePlanOption> {

	public enum TransitPolicy {
		EBUS_TIME_FIRST
	}

	public TransitRoutePlanOption city(String city) {
		return this;
	}

	public TransitRoutePlanOption policy(TransitPolicy policy) {
		return this;
	}
}
