/*
 * Declares no fields, so an instance carries nothing beyond its type.
 */
package com.sytelin.zqzb.model;

import java.io.Serializable;

/**
 * Feedback reply; only its presence matters.
 */
public class EmptyBean implements Entity, Serializable {

	private static final long serialVersionUID = 1L;
}
