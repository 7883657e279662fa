/*
 * Carries one function-node record together with a change flag for each field, so a caller can
 * tell which of the eight values were explicitly assigned. Each setter stores the value and sets
 * that field's flag to 1, each getFlag* reads the flag, each clearFlag* sets one flag back to 0,
 * and clearAll resets all eight; flags start at 0. The values themselves are never cleared, so the
 * flags, not null checks, mark which fields were set.
 */
package com.talrivex.mos.wo.handle.models;

public class MosFuncNodeSVO {
    
	private	java.util.Date createTime = null;
	private	String  funccLevel = null;
	private	String  mosFuncNodeId = null;
	private	String  name = null;
	private	String  orderNo = null;
	private	String  shortName = null;
	private	String  sts = null;
	private	String  type = null;
    /**
     * The flags are ints, but this class only ever stores 0 or 1 in them.
     */
    private	int flagCreateTime = 0;
    private	int flagFunccLevel = 0;
    private	int flagMosFuncNodeId = 0;
    private	int flagName = 0;
    private	int flagOrderNo = 0;
    private	int flagShortName = 0;
    private	int flagSts = 0;
    private	int flagType = 0;
 
    public java.util.Date getCreateTime() {
        return createTime;
    }
    
    /**
     * The flag goes to 1 even when newValue is null, so a null assignment still counts as set:
     * after new MosFuncNodeSVO().setName(null), getFlagName() is 1 while getName() is null.
     */
    public void setCreateTime(java.util.Date newValue) {
        createTime = newValue;
        flagCreateTime = 1;
    }
    
    public int getFlagCreateTime() {
        return flagCreateTime;
    }
    
    public String getFunccLevel() {
        return funccLevel;
    }
    
    public void setFunccLevel(String newValue) {
        funccLevel = newValue;
        flagFunccLevel = 1;
    }
    
    public int getFlagFunccLevel() {
        return flagFunccLevel;
    }
    
    public String getMosFuncNodeId() {
        return mosFuncNodeId;
    }
    
    public void setMosFuncNodeId(String newValue) {
        mosFuncNodeId = newValue;
        flagMosFuncNodeId = 1;
    }
    
    public int getFlagMosFuncNodeId() {
        return flagMosFuncNodeId;
    }
    
    public String getName() {
        return name;
    }
    
    public void setName(String newValue) {
        name = newValue;
        flagName = 1;
    }
    
    public int getFlagName() {
        return flagName;
    }
    
    public String getOrderNo() {
        return orderNo;
    }
    
    public void setOrderNo(String newValue) {
        orderNo = newValue;
        flagOrderNo = 1;
    }
    
    public int getFlagOrderNo() {
        return flagOrderNo;
    }
    
    public String getShortName() {
        return shortName;
    }
    
    public void setShortName(String newValue) {
        shortName = newValue;
        flagShortName = 1;
    }
    
    public int getFlagShortName() {
        return flagShortName;
    }
    
    public String getSts() {
        return sts;
    }
    
    public void setSts(String newValue) {
        sts = newValue;
        flagSts = 1;
    }
    
    public int getFlagSts() {
        return flagSts;
    }
    
    public String getType() {
        return type;
    }
    
    public void setType(String newValue) {
        type = newValue;
        flagType = 1;
    }
    
    public int getFlagType() {
        return flagType;
    }
    
    
    /**
     * Clearing a flag keeps the stored value: after setSts("A") and then clearFlagSts(), getSts()
     * still returns "A" but getFlagSts() is 0.
     */
    public void clearFlagCreateTime()
    {
        flagCreateTime = 0;
    }
    public void clearFlagFunccLevel()
    {
        flagFunccLevel = 0;
    }
    public void clearFlagMosFuncNodeId()
    {
        flagMosFuncNodeId = 0;
    }
    public void clearFlagName()
    {
        flagName = 0;
    }
    public void clearFlagOrderNo()
    {
        flagOrderNo = 0;
    }
    public void clearFlagShortName()
    {
        flagShortName = 0;
    }
    public void clearFlagSts()
    {
        flagSts = 0;
    }
    public void clearFlagType()
    {
        flagType = 0;
    }
    /**
     * Resets the same eight flags that the clearFlag* methods reset one at a time and leaves every
     * value field untouched; a later setter sets its flag to 1 again.
     */
    public void clearAll() {
        flagCreateTime = 0;
        flagFunccLevel = 0;
        flagMosFuncNodeId = 0;
        flagName = 0;
        flagOrderNo = 0;
        flagShortName = 0;
        flagSts = 0;
        flagType = 0;
    }
   
}
