package cn.ralrinor.android.install;

/**
 * Empty marker type with no members.
 */
public interface Marker {

}
