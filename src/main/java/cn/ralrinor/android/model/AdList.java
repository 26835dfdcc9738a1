package cn.ralrinor.android.model;

import java.util.ArrayList;

/**
 * The app-wall entries of an AdGroup.
 */
public class AdList extends ArrayList<AdDetailInfo> {

}
