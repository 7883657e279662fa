/*
 * Checked exception that carries a message together with the underlying cause.
 */
package com.talrivex.framework.exception;

/**
 * 框架异常：加解密等出错时抛出
 */
public class SysException extends Exception {

	private static final long serialVersionUID = 1L;

	public SysException(String message, Throwable cause) {
		super(message, cause);
	}
}
