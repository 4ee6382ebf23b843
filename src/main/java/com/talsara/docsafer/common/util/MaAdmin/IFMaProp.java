/*
 * Constants shared by PropertyManager and CheckLicense: the default license file name, the key
 * holding the entry count, the prefix of numbered entry keys, and the twelve tag keys "1" to "12"
 * under which CheckLicense stores those entries.
 */
package com.talsara.docsafer.common.util.MaAdmin;

// MaProp구현에 필요한 상수들
public interface IFMaProp {

	// 프로퍼티 파일 이름및, property 파일내의 항목 각각의 키에 대한 정보를 가진다.
	public static String PROP_FILE_NAME = new String("TalsaRaJEncLicense.dat");
	public static String PROP_MAX_PARAM = new String("MAXTAG");
	/**
	 * Joined with an index to form file keys such as TAG#3.
	 */
	public static String PROP_PARAM_KEY = new String("TAG#");

	/**
	 * Each tag is built with new String, so it must be compared with equals, as CheckLicense does,
	 * not with ==.
	 */
	public static String MA_PROP_TAG_LICENSE_PWD = new String("1");
	public static String MA_PROP_TAG_LICENSE_INFO = new String("2");
	public static String MA_PROP_TAG_DEBUG = new String("3");
	public static String MA_PROP_TAG_DUMMY1 = new String("4");
	public static String MA_PROP_TAG_DUMMY2 = new String("5");
	public static String MA_PROP_TAG_DUMMY3 = new String("6");
	public static String MA_PROP_TAG_LICENSE_MACHINEINFO = new String("7");
	public static String MA_PROP_TAG_DUMMY4 = new String("8");
	public static String MA_PROP_TAG_DUMMY5 = new String("9");
	public static String MA_PROP_TAG_DSV3x = new String("10");
	public static String MA_PROP_TAG_ADMINPW = new String("11");
	public static String MA_PROP_TAG_MACHINEINFO = new String("12");

}
