package cn.ralrinor.android.model;

import java.util.ArrayList;

/**
 * Untyped list; callers cast the elements they take out.
 */
public class AdList extends ArrayList {

}
