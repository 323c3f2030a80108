package com.sytelin.zqzb.model;

import java.io.Serializable;

public class FilterItem implements Entity, Serializable {

	private static final long serialVersionUID = 1L;
}
