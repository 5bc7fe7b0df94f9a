/*
 * Reversibly turns text into digits and back. jcEncryptOld takes each character's code, doubles it
 * if even and triples it if odd, adds an offset chosen by the band the product falls in, and
 * writes the result as three digits. jcUnEncryptOld reads three digits at a time, subtracts the
 * matching offset and divides back. encryptHz and decryptHz form a separate scheme that flips bit
 * 128 of every character except '%'.
 */
package com.telvanex.core.util;

import android.util.Log;

import java.text.DecimalFormat;

public class JcEncryptOld {

	/**
	 * Threshold and offset pairs shared by both directions. The decoder's bands are the encoder's
	 * thresholds raised by their offsets: products above 140 gain 11, so encoded values above 151
	 * lose 11.
	 */
	private final int I_01_140 = 140;
	private final int I_01_140_S = 11;

	private final int I_02_200 = 200;
	private final int I_02_200_S = 17;

	public String jcEncryptOld(String strSrc) {
		return jcEncryptOldArith(strSrc);
	}

	public String jcUnEncryptOld(String strSrc) {
		return jcUnEncryptOldArith(strSrc);
	}

	private String jcEncryptOldArith(String strSrc) {
		// The "000" pattern pads each number to at least three digits, e.g. 5 becomes "005", so
		// the decoder can split the text into fixed groups of three.
		DecimalFormat dfDest = new DecimalFormat("000");
		String strDes = "";
		for (int i = 0; i < strSrc.length(); i++) {
			char chrSrc = strSrc.charAt(i);
			int intSrc = (int) chrSrc;

			// Example: 'A' (65) is odd, giving 195, which is above 140 but not above 200, so 11 is
			// added and "206" is written. 'B' (66) gives 132, below 140, so 3 is added and "135"
			// is written.
			if (intSrc % 2 == 0)
				intSrc *= 2;
			else
				intSrc *= 3;

			if (intSrc > 800) {
				intSrc += 85;
			} else if (intSrc > 700) {
				intSrc += 79;
			} else if (intSrc > 640) {
				intSrc += 77;
			} else if (intSrc > 600) {
				intSrc += 71;
			} else if (intSrc > 570) {
				intSrc += 63;
			} else if (intSrc > 530) {
				intSrc += 59;
			} else if (intSrc > 500) {
				intSrc += 57;
			} else if (intSrc > 480) {
				intSrc += 53;
			} else if (intSrc > 440) {
				intSrc += 51;
			} else if (intSrc > 420) {
				intSrc += 45;
			} else if (intSrc > 400) {
				intSrc += 43;
			} else if (intSrc > 380) {
				intSrc += 39;
			} else if (intSrc > 370) {
				intSrc += 37;
			} else if (intSrc > 350) {
				intSrc += 33;
			} else if (intSrc > 300) {
				intSrc += 21;
			} else if (intSrc > I_02_200) {
				intSrc += I_02_200_S;
			} else if (intSrc > I_01_140) {
				intSrc += I_01_140_S;
			} else
				intSrc += 3;

			strDes += dfDest.format(intSrc);
		}

		return strDes;
	}

	private String jcUnEncryptOldArith(String strSrc) {
		int intSrc;
		char chrSrc;
		String strDes = "";

		if (strSrc == null) {
			return strDes;
		}
		int strSrcLength = strSrc.length();
		// Text whose length is not a multiple of three, or that has a non-numeric group, decodes
		// to an empty string.
		if (strSrcLength % 3 != 0) {
			Log.e("JcEncryptOld.jcUnEncryptOldArith", "密文长度不对");
			return strDes = "";
		} else {
			for (int i = 0; i < strSrc.length(); i += 3) {
				try {
					intSrc = Integer.parseInt(strSrc.substring(i, i + 3));
				} catch (Exception e) {
					Log.e("JcEncryptOld.jcUnEncryptOldArith", "密文转换到数字时发生错误"
							+ e.getMessage());
					return strDes = "";
				}
				// Trace for "206": it is not above 217 but is above 151, so 11 is subtracted,
				// giving 195, which the odd branch divides by 3 to get 65.
				if (intSrc > I_02_200 + 685) {
					intSrc -= 85;
				} else if (intSrc > I_02_200 + 579) {
					intSrc -= 79;
				} else if (intSrc > I_02_200 + 517) {
					intSrc -= 77;
				} else if (intSrc > I_02_200 + 471) {
					intSrc -= 71;
				} else if (intSrc > I_02_200 + 433) {
					intSrc -= 63;
				} else if (intSrc > I_02_200 + 389) {
					intSrc -= 59;
				} else if (intSrc > I_02_200 + 357) {
					intSrc -= 57;
				} else if (intSrc > I_02_200 + 333) {
					intSrc -= 53;
				} else if (intSrc > I_02_200 + 291) {
					intSrc -= 51;
				} else if (intSrc > I_02_200 + 265) {
					intSrc -= 45;
				} else if (intSrc > I_02_200 + 243) {
					intSrc -= 43;
				} else if (intSrc > I_02_200 + 219) {
					intSrc -= 39;
				} else if (intSrc > I_02_200 + 207) {
					intSrc -= 37;
				} else if (intSrc > I_02_200 + 183) {
					intSrc -= 33;
				} else if (intSrc > I_01_140 + 181) {
					intSrc -= 21;
				} else if (intSrc > I_02_200 + 17) {
					intSrc -= I_02_200_S;
				} else if ((intSrc > I_01_140 + I_01_140_S)) {
					intSrc -= I_01_140_S;
				} else {
					intSrc -= 3;
				}

				// Even values came from doubling, and odd values must have come from tripling.
				// Group "154" becomes 143 after the offset, which is odd but not divisible by 3,
				// so decoding stops with an empty string.
				if (intSrc % 2 == 0)
					intSrc /= 2;
				else {
					if (intSrc % 3 != 0) {
						Log.e("JcEncryptOld.jcUnEncryptOldArith", "密文可能已被修改");
						return strDes = "";
					}
					intSrc /= 3;
				}

				chrSrc = (char) intSrc;
				strDes += chrSrc;
			}
		}
		return strDes;
	}

	public String encryptHz(String str) {
		short c;
		String strDst = "";
		int nLen = str.length();
		for (int i = 0; i < nLen; i++) {
			if ('%' == str.charAt(i)) {
				strDst += str.charAt(i);
			} else {
				c = (short) str.charAt(i);
				// XOR with 128 toggles one bit, so 'A' (65) becomes 193 and 193 becomes 65 again.
				// Applying it twice restores the input, which is why decryptHz runs the same loop.
				c = (short) (c ^ (short) 128
);
				strDst += (char) c;
			}
		}
		return strDst;
	}

	public String decryptHz(String str) {
		short c;
		String strDst = "";
		int nLen = str.length();
		for (int i = 0; i < nLen; i++) {
			if ('%' == str.charAt(i)) {
				strDst += str.charAt(i);
			} else {
				c = (short) str.charAt(i);
				c = (short) (c ^ (short) 128
);
				strDst += (char) c;
			}
		}
		return strDst;
	}

	/**
	 * Prints the encoded form of two sample strings to standard output.
	 */
	public static void main(String[] args) {
		System.out.println(new JcEncryptOld().jcEncryptOld("王"));
		System.out.println(new JcEncryptOld().jcEncryptOld("王明"));
	}

}
