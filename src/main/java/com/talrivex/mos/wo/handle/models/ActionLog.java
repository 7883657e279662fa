package com.talrivex.mos.wo.handle.models;

import java.io.Serializable;
import java.util.Date;

/**
 * 操作日志
 */
public class ActionLog implements Serializable {
	/** 业务域  String	>=1	*/
	private String	actionDomain	=	null;
	/** 操作ID  String	>=1	*/
	private String	actionId	=	null;
	/** 操作模块  String	>=1	*/
	private String	actionModule	=	null;
	/** 操作内容描述  String		*/
	private String	actionText	=	null;
	/** 操作时间  Date	>=1	*/
	private Date	actionTime	=	null;
	/** 操作类型  String	>=1	*/
	private String	actionType	=	null;
	/** 工号  String	>=1	*/
	private String	loginId	=	null;

	/** actionDomain 的标志位 */
	private int flagActionDomain	=	0;
	/** actionId 的标志位 */
	private int flagActionId	=	0;
	/** actionModule 的标志位 */
	private int flagActionModule	=	0;
	/** actionText 的标志位 */
	private int flagActionText	=	0;
	/** actionTime 的标志位 */
	private int flagActionTime	=	0;
	/** actionType 的标志位 */
	private int flagActionType	=	0;
	/** loginId 的标志位 */
	private int flagLoginId	=	0;

	/** setActionDomain 业务域 */
	public void setActionDomain(String inActionDomain){
		// Stores the value as given, null included. flagActionDomain is not changed here and only
		// moves through setFlagActionDomain.
		this.actionDomain = inActionDomain;
	}
	/** setActionId 操作ID */
	public void setActionId(String inActionId){
		this.actionId = inActionId;
	}
	/** setActionModule 操作模块 */
	public void setActionModule(String inActionModule){
		this.actionModule = inActionModule;
	}
	/** setActionText 操作内容描述 */
	public void setActionText(String inActionText){
		this.actionText = inActionText;
	}
	/** setActionTime 操作时间 */
	public void setActionTime(Date inActionTime){
		// Keeps the caller's Date object itself, so later changes to that Date show through
		// getActionTime.
		this.actionTime = inActionTime;
	}
	/** setActionType 操作类型 */
	public void setActionType(String inActionType){
		this.actionType = inActionType;
	}
	/** setLoginId 工号 */
	public void setLoginId(String inLoginId){
		// The login id is kept as given, with no length or format check in this class.
		this.loginId = inLoginId;
	}
	/**setFlagActionDomain*/
	public void setFlagActionDomain(int inFlagActionDomain){
		// Any int is accepted. The field starts at 0, and nothing here ties it to whether
		// actionDomain was set.
		this.flagActionDomain = inFlagActionDomain;
	}
	/**setFlagActionId*/
	public void setFlagActionId(int inFlagActionId){
		this.flagActionId = inFlagActionId;
	}
	/**setFlagActionModule*/
	public void setFlagActionModule(int inFlagActionModule){
		this.flagActionModule = inFlagActionModule;
	}
	/**setFlagActionText*/
	public void setFlagActionText(int inFlagActionText){
		this.flagActionText = inFlagActionText;
	}
	/**setFlagActionTime*/
	public void setFlagActionTime(int inFlagActionTime){
		this.flagActionTime = inFlagActionTime;
	}
	/**setFlagActionType*/
	public void setFlagActionType(int inFlagActionType){
		this.flagActionType = inFlagActionType;
	}
	/**setFlagLoginId*/
	public void setFlagLoginId(int inFlagLoginId){
		this.flagLoginId = inFlagLoginId;
	}


	/** getActionDomain 业务域 */
	public String getActionDomain(){
		return actionDomain;
	}
	/** getActionId 操作ID */
	public String getActionId(){
		return actionId;
	}
	/** getActionModule 操作模块 */
	public String getActionModule(){
		return actionModule;
	}
	/** getActionText 操作内容描述 */
	public String getActionText(){
		return actionText;
	}
	/** getActionTime 操作时间 */
	public Date getActionTime(){
		// Returns the stored Date object, not a copy, so changing it changes this log entry.
		return actionTime;
	}
	/** getActionType 操作类型 */
	public String getActionType(){
		return actionType;
	}
	/** getLoginId 工号 */
	public String getLoginId(){
		return loginId;
	}
	/**getFlagActionDomain */
	public int getFlagActionDomain(){
		// Returns 0 both before any call and after setFlagActionDomain(0), so the two cases cannot
		// be told apart.
		return flagActionDomain;
	}
	/**getFlagActionId */
	public int getFlagActionId(){
		return flagActionId;
	}
	/**getFlagActionModule */
	public int getFlagActionModule(){
		return flagActionModule;
	}
	/**getFlagActionText */
	public int getFlagActionText(){
		return flagActionText;
	}
	/**getFlagActionTime */
	public int getFlagActionTime(){
		return flagActionTime;
	}
	/**getFlagActionType */
	public int getFlagActionType(){
		return flagActionType;
	}
	/**getFlagLoginId */
	public int getFlagLoginId(){
		return flagLoginId;
	}
}
