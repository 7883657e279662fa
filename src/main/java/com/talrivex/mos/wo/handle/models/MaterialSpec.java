/*
 * Holds one material specification record as a plain serializable value object, in which coded
 * fields such as type, unit and status sit next to matching *Name text fields, alongside area,
 * local-net and staff fields and two usage quantities. Each field has its own getter and setter,
 * with no validation, conversion or link between fields, so a caller can fill it in any order and
 * reads back exactly what was stored.
 */
package com.talrivex.mos.wo.handle.models;

import java.io.Serializable;
import java.util.Date;

public class MaterialSpec implements Serializable
{
	/**
	 * String fields start as null, so a getter returns null for anything never set, and nothing
	 * here swaps that for an empty string.
	 */
	private String  brand = null;
	private String  capacity = null;
	private String  managePattern = null;
	private String  materialCode = null;
	private String  materialModel = null;
	private String  materialSpecId = null;
	private String  materialType = null;
	private String  meterialSnCode = null;
	private String  name = null;
	private String  needFlag = null;
	private String  remarks = null;
	private String  sts = null;
	/**
	 * stsDate keeps the Date object the caller passed, not a copy, so changing that Date
	 * afterwards also changes what getStsDate returns.
	 */
	private Date    stsDate = null;
	private String  unitId = null;
	private String  usedUnitId = null;
	/**
	 * unitPrice is text, not a number, so any arithmetic on it needs the caller to parse it first
	 * and to handle null or malformed values.
	 */
	private String  unitPrice = null;
	/**
	 * amount and flagAmount are ints that start at 0, so an unset quantity reads as 0 and cannot
	 * be told apart from an explicit 0.
	 */
	private int amount = 0;
	private int flagAmount = 0;
	/**
	 * The *Name fields are independent of the code fields beside them: setting sts, for example,
	 * leaves stsName unchanged, so a caller must set both to keep them consistent.
	 */
	private String  needFlagName = null;
	private String  stsName = null;
	private String  materialTypeName = null;
	private String  unitIdName = null;
	private String  usedUnitIdName = null;
	private String  managePatternName = null;
	private String  stsWords = null;
	private String  materialName=null;
	
   private String localNetId;
   private String localNetName;
   private String areaId;
   private String areaName;
   private String staffId;
   private String staffName;
   /**
    * useAmount is a String while amount is an int; the two are stored separately and neither
    * setter updates the other.
    */
   private String useAmount;
   
   public void setBrand(String newValue) {
       brand = newValue;
    }
   
  public void setCapacity(String newValue) {
       capacity = newValue;
  }
    
  public void setManagePattern(String newValue) {
       managePattern = newValue;
   }
      
  public void setMaterialCode(String newValue) {
        materialCode = newValue;
   }
        
  public void setMaterialModel(String newValue) {
        materialModel = newValue;
   }
        
  public void setMaterialSpecId(String newValue) {
        materialSpecId = newValue;
   }
        
        
  public void setMaterialType(String newValue) {
        materialType = newValue;
   }
        
  public void setMeterialSnCode(String newValue) {
        meterialSnCode = newValue;
   }
        
  public void setName(String newValue) {
        name = newValue;
   }
        
  public void setNeedFlag(String newValue) {
        needFlag = newValue;
   }
        
  public void setRemarks(String newValue) {
        remarks = newValue;
   }
        
  public void setSts(String newValue) {
        sts = newValue;
   }
        
  public void setStsDate(Date newValue) {
        stsDate = newValue;
   }
        
  public void setUnitId(String newValue) {
        unitId = newValue;
 }
        
  public void setUsedUnitId(String newValue) {
        usedUnitId = newValue;
   }
        
  public void setUnitPrice(String newValue) {
        unitPrice = newValue;
   }
   
  public String getBrand(){
	   return brand;
   }
  
  public String getCapacity(){
	   return capacity;
   }
     
  public String getManagePattern(){
	   return managePattern;
   }
  public String getMaterialCode(){
	   return materialCode;
  }
   
  public String getMaterialModel(){
	   return materialModel;
   }
   
  public String getMaterialSpecId(){
	   return materialSpecId;
   }
   
  public String getMaterialType(){
	   return materialType;
   }
   
  public String getMeterialSnCode(){
	   return meterialSnCode;
   }
   
  public String getName(){
	   return name;
   }
   
  public String getNeedFlag(){
	   return needFlag;
   }
   
  public String getRemarks(){
	   return remarks;
   }
   
  public String getSts(){
	   return sts;
   }
   
  public Date getStsDate(){
	   return stsDate;
   }
   
  public String getUnitId(){
	   return unitId;
   }
   
  public String getUsedUnitId(){
	   return usedUnitId;
   }
   
  public String getUnitPrice(){
	   return unitPrice;
   }
   
  /**
   * setAmount leaves flagAmount as it was; flagAmount changes only through setFlagAmount.
   */
  public void setAmount(int newValue){
	 this.amount = newValue;
  }

  public void setFlagAmount(int flagAmount) {
	this.flagAmount = flagAmount;
}
public void setNeedFlagName(String needFlagName) {
	this.needFlagName = needFlagName;
}
public void setStsName(String stsName) {
	this.stsName = stsName;
}
public void setMaterialTypeName(String materialTypeName) {
	this.materialTypeName = materialTypeName;
}
public void setUnitIdName(String unitIdName) {
	this.unitIdName = unitIdName;
}
public void setUsedUnitIdName(String usedUnitIdName) {
	this.usedUnitIdName = usedUnitIdName;
}
public void setManagePatternName(String managePatternName) {
	this.managePatternName = managePatternName;
}
public void setStsWords(String stsWords) {
	this.stsWords = stsWords;
}
public void setMaterialName(String materialName) {
	this.materialName = materialName;
}
public String getLocalNetId() {
	return localNetId;
}

public void setLocalNetId(String localNetId) {
	this.localNetId = localNetId;
}
public String getLocalNetName() {
	return localNetName;
}

public void setLocalNetName(String localNetName) {
	this.localNetName = localNetName;
}
public String getAreaId() {
	return areaId;
}

public void setAreaId(String areaId) {
	this.areaId = areaId;
}
public String getAreaName() {
	return areaName;
}

public void setAreaName(String areaName) {
	this.areaName = areaName;
}
public String getStaffId() {
	return staffId;
}

public void setStaffId(String staffId) {
	this.staffId = staffId;
}
public String getStaffName() {
	return staffName;
}

public void setStaffName(String staffName) {
	this.staffName = staffName;
}
public String getUseAmount() {
	return useAmount;
}

public void setUseAmount(String useAmount) {
	this.useAmount = useAmount;
}
      public int getAmount(){
  	   return amount;
        }

      public int getFlagAmount() {
  		return flagAmount;
  	}
        
    public String getNeedFlagName() {
  		return needFlagName;
  	}

  	public String getStsName() {
  		return stsName;
  	}

  	public String getMaterialTypeName() {
  		return materialTypeName;
  	}

  	public String getUnitIdName() {
  		return unitIdName;
  	}

  	public String getUsedUnitIdName() {
  		return usedUnitIdName;
  	}

  	public String getManagePatternName() {
  		return managePatternName;
  	}

  	public String getStsWords() {
  		return stsWords;
  	}
   
    public String getMaterialName() {
  		return materialName;
  	}      
   
        
}
