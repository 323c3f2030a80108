package com.sytelin.zqzb.model;

/**
 * Marker for everything a parser hands back.
 */
public interface Entity {
}
