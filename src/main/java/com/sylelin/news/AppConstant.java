package com.sylelin.news;

/**
 * Tags for RxBus events shared across screens.
 */
public class AppConstant {
    // Event posted when the selected news tab is tapped again.
    public static final String NEWS_LIST_TO_TOP = "NEWS_LIST_TO_TOP";
}
