/*
 * Reads and writes string values keyed by integer header-field tags.
 */
package com.talsara.docsafer.common.drm;

public interface _REQ_INFO {
	String strGetData(int piTag);

	void vSetData(int piTag, String pstrData);
}
