/*
 * Mutable holder for the subject and article index where reading resumes.
 */
package com.fenrinor.android.reader.model;

/**
 * 封装续读位置
 */
public class ReadPosition {
    public String menuTitle;
    public int menuId;
    public String contentTitle;
    public int contentIndex;

}
