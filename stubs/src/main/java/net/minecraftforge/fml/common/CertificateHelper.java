// Stand-in for the host: the SHA-1 fingerprint of a certificate, as lower-case hex.
package net.minecraftforge.fml.common;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;

public class CertificateHelper {
	public static String getFingerprint(Certificate certificate) {
		if (certificate == null) {
			return "NO VALID FINGERPRINT";
		}
		try {
			byte[] digest = MessageDigest.getInstance("SHA-1").digest(certificate.getEncoded());
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02x", b & 0xFF));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException | CertificateEncodingException e) {
			return "CERTIFICATE FINGERPRINT EXCEPTION";
		}
	}
}
