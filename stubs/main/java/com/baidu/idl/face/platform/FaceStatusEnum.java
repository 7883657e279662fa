/*
 * Stand-in for the Baidu face SDK's FaceStatusEnum: the detection states the app reads.
 */
package com.baidu.idl.face.platform;

public enum FaceStatusEnum {
	OK, Error_DetectTimeout, Error_LivenessTimeout, Error_Timeout
}
