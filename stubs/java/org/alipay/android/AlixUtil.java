// Stand-in for Alipay's client helpers (a billing service, not had here): trade numbers, the
// partner settings (placeholders) and RSA signing with a key of the stand-in's own, made at
// the first signing, as the partner's key can't be had.
package org.alipay.android;

import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

public class AlixUtil {

	private static final String PARTNER = "YOUR_ALIPAY_PARTNER_ID";
	private static final String SELLER = "YOUR_ALIPAY_SELLER_ACCOUNT";
	private static final AtomicInteger sequence = new AtomicInteger();
	private static KeyPair keyPair;

	/** A new trade number at each call: the time, then a sequence number. */
	public static String getOutTradeNo() {
		String time = new SimpleDateFormat("yyMMddHHmmss", Locale.US).format(new Date());
		return time + String.format(Locale.US, "%04d", sequence.incrementAndGet() % 10000);
	}

	public static boolean checkInfo() {
		return PARTNER.length() > 0 && SELLER.length() > 0;
	}

	public static String getSignType() {
		return "sign_type=\"RSA\"";
	}

	public static String sign(String signType, String content) throws GeneralSecurityException {
		Signature signature = Signature.getInstance("SHA1withRSA");
		signature.initSign(key().getPrivate());
		signature.update(content.getBytes());
		return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
	}

	private static synchronized KeyPair key() throws GeneralSecurityException {
		if (keyPair == null) {
			KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
			generator.initialize(1024);
			keyPair = generator.generateKeyPair();
		}
		return keyPair;
	}
}
