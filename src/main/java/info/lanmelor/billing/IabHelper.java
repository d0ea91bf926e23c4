package info.lanmelor.billing;

import android.content.Context;

/**
 * Plain stand-in for the in-app billing helper. The billing service is a host service that is not
 * part of this build: nothing here connects to it, and it answers every purchase as unpaid.
 */
public class IabHelper {

	// the billing service's code for "billing unavailable"
	private static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

	// codes of the billing service, 0 to 8
	private static final String[] __iabMsgs = {
		"0:OK",
		"1:User Canceled",
		"2:Unknown",
		"3:Billing Unavailable",
		"4:Item unavailable",
		"5:Developer Error",
		"6:Error",
		"7:Item Already Owned",
		"8:Item not owned"
	};

	// codes of the helper itself, -1001 downwards
	private static final int IABHELPER_ERROR_BASE = -1000;

	private static final String[] __iabHelperMsgs = {
		"-1001:Remote exception during initialization",
		"-1002:Bad response received",
		"-1003:Purchase signature verification failed",
		"-1004:Send intent failed",
		"-1005:User cancelled",
		"-1006:Unknown purchase response",
		"-1007:Missing token",
		"-1008:Unknown error",
		"-1009:Subscriptions not available",
		"-1010:Invalid consumption attempt"
	};

	// The real helper binds to the billing service through the context; the stand-in has
	// nothing to bind to.
	public IabHelper(Context context) {
	}

	/**
	 * Never buys: the answer is always a failure (billing unavailable), so the item stays unpaid.
	 */
	public IabResult launchPurchaseFlow(String sku) {

		// Code 3 is BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, so getResponseDesc(3) gives
		// "3:Billing Unavailable"; no other result is ever returned.
		return new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
				"No billing service; " + sku + " not bought");
	}

	/**
	 * A readable description of a response code, e.g. "7:Item Already Owned".
	 */
	public static String getResponseDesc(int code) {

		// Helper codes are -1001 and below. -1000 itself also lands here, gets index -1 and so the
		// unknown helper text.
		if (code <= IABHELPER_ERROR_BASE) {

			// Counts down from -1001 as index 0: -1003 gives -1000 - 1 + 1003 = 2, "-1003:Purchase
			// signature verification failed"; -1011 gives 10, past the table.
			int index = IABHELPER_ERROR_BASE - 1 - code;

			if (index >= 0 && index < __iabHelperMsgs.length)
				return __iabHelperMsgs[index];

			return String.valueOf(code) + ":Unknown IAB Helper Error";
		}

		// Service codes are the table index; 9 and up, and negatives above -1000, give for example
		// "9:Unknown".
		if (code < 0 || code >= __iabMsgs.length)
			return String.valueOf(code) + ":Unknown";

		return __iabMsgs[code];
	}
}
