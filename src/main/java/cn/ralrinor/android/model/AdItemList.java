package cn.ralrinor.android.model;

import java.util.ArrayList;

/**
 * Raw-typed list, so elements are not type-checked and readers must cast them.
 */
public class AdItemList extends ArrayList {

}
