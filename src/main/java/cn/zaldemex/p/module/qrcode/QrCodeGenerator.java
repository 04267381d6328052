/*
 * Encodes a string as a black-and-white QR code bitmap, 80 dp square, with ZXing's QRCodeWriter,
 * copying the module matrix pixel by pixel into an ARGB bitmap.
 */
package cn.zaldemex.p.module.qrcode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

import cn.zaldemex.app.utils.ScreenUtils;

/**
 * 生成分享长图里的二维码（黑白，边长 80dp）。内容为空或编码失败时返回 null。
 */
public class QrCodeGenerator {

    public static Bitmap createQrCode(Context context, String content) {
        if (content == null || content.isEmpty()) {
            return null;
        }
        int size = ScreenUtils.dip2px(context, 80);
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // A quiet zone of one module keeps most of the small image for the code itself.
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    // Fills row by row: with size 240, the pixel at x 5, y 2 lands at index 2 ×
                    // 240 + 5 = 485.
                    pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            // Encoding failures, such as content too long for a QR code, give null.
            return null;
        }
    }
}
