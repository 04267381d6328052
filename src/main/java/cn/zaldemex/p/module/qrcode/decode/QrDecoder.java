/*
 * Decodes barcodes and QR codes from a Bitmap with ZXing's MultiFormatReader. The formats tried
 * are limited to those chosen by the mode or by the method called. Every public method ends in the
 * private decode, which clips to the crop, turns pixels into luminance and binarizes before
 * reading.
 */
package cn.zaldemex.p.module.qrcode.decode;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * 条形码 / 二维码识别。mode：10004 只识别二维码，10005 只识别条形码，其他（10003）两种都识别。
 */
public class QrDecoder {

    public static final int MODE_ALL = 10003;
    public static final int MODE_QRCODE = 10004;
    public static final int MODE_BARCODE = 10005;

    private final int mode;

    public QrDecoder(int mode) {
        this.mode = mode;
    }

    /**
     * Ignores the mode and scans the whole bitmap for linear formats only.
     */
    public String decodeBarcode(Bitmap bitmap) {
        return decode(bitmap, null, barcodeFormats());
    }

    /**
     * Also ignores the mode; scans the whole bitmap for QR only.
     */
    public String decodeQrcode(Bitmap bitmap) {
        List<BarcodeFormat> formats = new ArrayList<>();
        formats.add(BarcodeFormat.QR_CODE);
        return decode(bitmap, null, formats);
    }

    /**
     * Decodes the part of the frame inside crop (the whole frame when crop is null) with the
     * formats of this decoder's mode. Returns null when nothing is found.
     */
    public String decode(Bitmap frame, Rect crop) {
        List<BarcodeFormat> formats = new ArrayList<>();
        // Any mode other than the two single-format ones, including an unknown value, tries both
        // sets; 10004 adds only QR_CODE, and 10005 adds only the linear list.
        if (mode != MODE_BARCODE) {
            formats.add(BarcodeFormat.QR_CODE);
        }
        if (mode != MODE_QRCODE) {
            formats.addAll(barcodeFormats());
        }
        return decode(frame, crop, formats);
    }

    private static List<BarcodeFormat> barcodeFormats() {
        List<BarcodeFormat> formats = new ArrayList<>();
        formats.add(BarcodeFormat.EAN_13);
        formats.add(BarcodeFormat.EAN_8);
        formats.add(BarcodeFormat.UPC_A);
        formats.add(BarcodeFormat.UPC_E);
        formats.add(BarcodeFormat.CODE_128);
        formats.add(BarcodeFormat.CODE_39);
        formats.add(BarcodeFormat.ITF);
        return formats;
    }

    private static String decode(Bitmap bitmap, Rect crop, List<BarcodeFormat> formats) {
        if (bitmap == null) {
            return null;
        }
        // intersect clips r to its overlap with crop: a 1080 × 1920 frame with crop (100, 500,
        // 1200, 900) becomes (100, 500, 1080, 900), which is 980 × 400. No overlap returns null.
        Rect r = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        if (crop != null && !r.intersect(crop)) {
            return null;
        }
        int[] pixels = new int[r.width() * r.height()];
        // A stride of r.width() packs the cropped rows contiguously, matching the width given to
        // RGBLuminanceSource.
        bitmap.getPixels(pixels, 0, r.width(), r.left, r.top, r.width(), r.height());
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        MultiFormatReader reader = new MultiFormatReader();
        try {
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(r.width(), r.height(), pixels))), hints);
            return result.getText();
        } catch (NotFoundException e) {
            // MultiFormatReader reports no match as NotFoundException, which becomes null.
            return null;
        } finally {
            reader.reset();
        }
    }
}
