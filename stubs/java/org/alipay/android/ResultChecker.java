// Stand-in for Alipay's result checker (a billing service, not had here). It has no Alipay key,
// so a signed result can't be verified: 1, the sign check failed. A result without a signature
// has nothing to check: 0.
package org.alipay.android;

public class ResultChecker {

	private final String mContent;

	public ResultChecker(String content) {
		mContent = content;
	}

	public int checkSign() {
		return mContent.contains("&sign=\"") ? 1 : 0;
	}
}
