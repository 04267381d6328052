/*
 * Declares static native methods backed by the library named Encryption, which the static block
 * loads when the class is first initialized.
 */
package cn.zaldemex.p.app;

public class EncryptionLoader {
    public native static String encryption(String url, String method, String t, String param);
    public native static String getS1();
    public native static String getS2();
    public native static String getS3();
    public native static String getS4();
    public native static String getS5();
    static {
        System.loadLibrary("Encryption");
    }
}
