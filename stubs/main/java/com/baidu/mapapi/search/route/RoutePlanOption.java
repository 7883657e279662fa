// Stand-in for the Baidu map SDK's route search options: the start and the end.
package com.baidu.mapapi.search.route;

public abstract class RoutePlanOption<T extends RoutePlanOption<T>> {

	PlanNode from;
	PlanNode to;

	@SuppressWarnings("unchecked")
	public T from(PlanNode from) {
		this.from = from;
		return (T) this;
	}

	@SuppressWarnings("unchecked")
	public T to(PlanNode to) {
		this.to = to;
		return (T) this;
	}
}
