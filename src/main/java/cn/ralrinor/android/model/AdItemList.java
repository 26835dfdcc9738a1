package cn.ralrinor.android.model;

import java.util.ArrayList;

/**
 * The related-app entries of an AdItemGroup.
 */
public class AdItemList extends ArrayList<AdInfo> {

}
