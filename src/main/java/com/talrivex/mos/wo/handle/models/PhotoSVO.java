/*
 * Holds one photo attachment's raw bytes, remarks and attachment id; setBytes keeps the caller's
 * array itself, so later writes to that array show through getBytes.
 */
package com.talrivex.mos.wo.handle.models;

public class PhotoSVO { 
private byte[] bytes; 
private String remarks; 
private String soAttachId; 
public byte[] getBytes() { 
return bytes; 
} 
public void setBytes(byte[] bytes) { 
this.bytes = bytes; 
} 
public String getRemarks() { 
return remarks; 
} 
public void setRemarks(String remarks) { 
this.remarks = remarks; 
} 
public String getSoAttachId() { 
return soAttachId; 
} 
public void setSoAttachId(String soAttachId) { 
this.soAttachId = soAttachId; 
} 

}
