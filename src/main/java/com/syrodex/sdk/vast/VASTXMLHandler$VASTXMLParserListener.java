/*
 * Receives either a parsed VAST object or an error message.
 */
package com.syrodex.sdk.vast;

import com.syrodex.sdk.vast.elements.VAST;

public interface VASTXMLHandler$VASTXMLParserListener {
	public void onSuccess(VAST vastObj);
	public void onError(String err);
	
}
