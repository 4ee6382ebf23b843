/*
 * Loads a property file through PropertyManager and copies its numbered entries into a hashtable
 * keyed "1", "2" and so on, so that strGetValue can later look them up by the twelve tag constants
 * from IFMaProp. iLoadProperty must run first; until then, or for a tag beyond the file's entry
 * count, strGetValue returns null.
 */
package com.talsara.docsafer.common.util.MaAdmin;

import java.io.IOException;
import java.util.Hashtable;

// Property 파일을 읽어, 각각의 항목을 HashTable 에 저장해서,
// 그 값을 외부에서 get 할 수 있게 해주는 클래스
// MaProp구현 클래스
public class CheckLicense {
	/**
	 * Reader created anew on each iLoadProperty call and kept after loading.
	 */
	PropertyManager objProperty;

	// 각각의 property 항목들을 저장할 hashtable
	private Hashtable gPropHashTable = new Hashtable();

	/**
	 * Returns 0 on success and -1 when the file cannot be opened or read. The MAXTAG entry must
	 * hold a whole number: if it is absent, PropertyManager.get yields the text "null" and
	 * Integer.valueOf throws NumberFormatException out of this method.
	 */
	public int iLoadProperty(String strFileName) {
		// 사용하는 local 변수들
		String strKey = new String();
		String strValue = new String();
		int iTotalParamNum = 0; // Property 파일 내에 있는 항목의 개수
		int iErrCode = 0;

		// MaProp 에서 property 파일내의 항목들을 불러들인다.
		try {
			objProperty = new com.talsara.docsafer.common.util.MaAdmin.PropertyManager();
			objProperty.read(strFileName);
		} catch (IOException e) {
			iErrCode = -1;
			return iErrCode;
		}
		// 총 항목개수를 얻어온다.

		iTotalParamNum = (Integer.valueOf(new String(objProperty
				.get(PropertyManager.PROP_MAX_PARAM)))).intValue();
		int i;
		// 각각의 항목을 순차적으로 Hashtable 에 저장한다.
		for (i = 0; i < iTotalParamNum; i++) {
			// File keys are TAG#1 to TAG#N, while the table keys drop the prefix; for example
			// TAG#7 is stored under "7", which matches MA_PROP_TAG_LICENSE_MACHINEINFO.
			strKey = PropertyManager.PROP_PARAM_KEY + (i + 1);
			strValue = objProperty.get(strKey);
			// A missing entry arrives from PropertyManager.get as the text "null" and is stored as
			// an empty string, so every index up to MAXTAG gets a non-null value; an entry whose
			// text really is null is treated the same way.
			if (strValue.equals("null") == false) {
				gPropHashTable.put(String.valueOf(i + 1), strValue);
			} else {
				gPropHashTable.put(String.valueOf(i + 1), "");
			}
		}

		return iErrCode;
	}

	/**
	 * Only the twelve IFMaProp tag keys are looked up; any other key returns null, and a null key
	 * throws NullPointerException.
	 */
	public String strGetValue(String strKey) {
		if (strKey.equals(PropertyManager.MA_PROP_TAG_LICENSE_PWD)) {
			return (String) gPropHashTable
					.get(PropertyManager.MA_PROP_TAG_LICENSE_PWD);
		} else if (strKey.equals(PropertyManager.MA_PROP_TAG_LICENSE_INFO)) {
			return (String) gPropHashTable
					.get(PropertyManager.MA_PROP_TAG_LICENSE_INFO);
		} else if (strKey.equals(PropertyManager.MA_PROP_TAG_DEBUG)) {
			return (String) gPropHashTable
					.get(PropertyManager.MA_PROP_TAG_DEBUG);
		} else if (strKey.equals(PropertyManager.MA_PROP_TAG_DUMMY1)) {
			return (String) gPropHashTable
					.get(PropertyManager.MA_PROP_TAG_DUMMY1);
		} else if (strKey.equals(PropertyManager.MA_PROP_TAG_DUMMY2)) {
			return (String) gPropHashTable
					.get(PropertyManager.MA_PROP_TAG_DUMMY2);
		} else if (strKey.equals(PropertyManager.MA_PROP_TAG_DUMMY3)) {
			return (String) gPropHashTable
					.get(PropertyManager.MA_PROP_TAG_DUMMY3);
		} else if (strKey.equals(PropertyManager.MA_PROP_TAG_LICENSE_MACHINEINFO)) {
			return (String) gPropHashTable
					.get(PropertyManager.MA_PROP_TAG_LICENSE_MACHINEINFO);
		} else if (strKey.equals(PropertyManager.MA_PROP_TAG_DUMMY4)) {
			return (String) gPropHashTable
					.get(PropertyManager.MA_PROP_TAG_DUMMY4);
		} else if (strKey.equals(PropertyManager.MA_PROP_TAG_DUMMY5)) {
			return (String) gPropHashTable
					.get(PropertyManager.MA_PROP_TAG_DUMMY5);
		} else if (strKey.equals(PropertyManager.MA_PROP_TAG_DSV3x)) {
			return (String) gPropHashTable
					.get(PropertyManager.MA_PROP_TAG_DSV3x);
		} else if (strKey.equals(PropertyManager.MA_PROP_TAG_ADMINPW)) {
			return (String) gPropHashTable
					.get(PropertyManager.MA_PROP_TAG_ADMINPW);
		} else if (strKey.equals(PropertyManager.MA_PROP_TAG_MACHINEINFO)) {
			return (String) gPropHashTable
					.get(PropertyManager.MA_PROP_TAG_MACHINEINFO);
		}
		return null;
	}

}
