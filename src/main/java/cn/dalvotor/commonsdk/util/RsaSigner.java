/*
 * Signs the payload's UTF-8 bytes with SHA1WithRSA, using a PKCS#8 private key that Base64Util
 * decodes from secretKey, and returns the signature encoded by Base64Util. Any exception is
 * printed and the method then returns null.
 */
package cn.dalvotor.commonsdk.util;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

import cn.dalvotor.control.util.Base64Util;

public class RsaSigner {

    public static String signWithRsa(String payload, String secretKey) {
        String sign = null;
        try {
            PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(
                    Base64Util.decode(secretKey));
            KeyFactory keyf = KeyFactory.getInstance("RSA");
            PrivateKey priKey = keyf.generatePrivate(priPKCS8);
            Signature signature = Signature.getInstance("SHA1WithRSA");
            signature.initSign(priKey);
            signature.update(payload.getBytes("utf-8"));
            byte[] signed = signature.sign();
            sign = Base64Util.encode(signed);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return sign;
    }
}
