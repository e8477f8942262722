/*
 * Stand-in for the QRGenerator library (androidmads.library.qrgenearator), which no registry
 * serves. Here it hands its text to zxing-android-embedded's BarcodeEncoder, which encodes it as a
 * square QR code of the given size and turns it into a Bitmap. Only the text
 * type is used by the app, so the data is encoded as given and the Bundle is not read.
 */
package androidmads.library.qrgenearator;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.journeyapps.barcodescanner.BarcodeEncoder;

public class QRGEncoder {

    private final String data;
    private final int dimension;

    public QRGEncoder(String data, Bundle bundle, String type, int dimension) {
        this.data = data;
        this.dimension = dimension;
    }

    public Bitmap encodeAsBitmap() throws WriterException {
        return new BarcodeEncoder().encodeBitmap(data, BarcodeFormat.QR_CODE, dimension, dimension);
    }
}
