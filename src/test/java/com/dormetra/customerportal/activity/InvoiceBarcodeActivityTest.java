/*
 * Tests of the bill screen used for paying at a bank, reached from an instalment's payment method
 * or from a pushed invoice. The screen has a QR code tab and a barcode tab. Each test waits until
 * a tab fragment exists, then checks the texts, and through ZXing readers that the codes decode
 * back to the bill.
 */
package com.dormetra.customerportal.activity;

import static com.dormetra.customerportal.fragment.MyUnitSteps.shown;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dormetra.customerportal.AppTest;
import com.dormetra.customerportal.R;
import com.dormetra.customerportal.configuration.MyFirebaseMessagingService;
import com.dormetra.customerportal.configuration.MyFirebaseMessagingServiceTest;
import com.dormetra.customerportal.fragment.TabBarcodeFragment;
import com.dormetra.customerportal.fragment.TabQRCodeFragment;
import com.google.android.material.tabs.TabLayout;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Reader;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.oned.Code128Reader;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

public class InvoiceBarcodeActivityTest extends AppTest {

    /**
     * The full bill, made of fields split by carriage returns and ending in the amount field; the
     * down payment list sends it without that last field.
     */
    private static final String BILL = "|010555900123401\rCT10011\r0013\r1250000";

    /** The text a reader gets from the code shown in the tab. */
    private static String read(Fragment tab, Reader reader) throws Exception {
        // Passes the tab image's ARGB pixels to ZXing through a hybrid binarizer, with TRY_HARDER
        // so the reader searches harder.
        Bitmap code = ((BitmapDrawable) ((ImageView) tab.getView().findViewById(R.id.ivBarcode128)).getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        return reader.decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels))),
                Map.of(DecodeHintType.TRY_HARDER, true)).getText();
    }

    @Test
    public void payingAtTheBankShowsTheInstalmentsBillAsQrCodeAndBarcode() throws Exception {
        signInAsMember();
        MyUnitPaymentMethodActivity method = DownPaymentActivityTest.openPaymentMethod();
        method.findViewById(R.id.tvPaymentBank).performClick();
        InvoiceBarcodeActivity bill = follow(method);
        // The tabs are fragments created after the screen opens, so the test waits for one before
        // reading either tab.
        idleUntil(() -> child(shown(bill), TabBarcodeFragment.class) != null);

        assertEquals(label("button_invoice"), ((TextView) bill.findViewById(R.id.tvRegisterToolbarTitle)).getText().toString());
        TabLayout tabs = bill.findViewById(R.id.registerTabMain);
        assertEquals(label("myunit_label_qrcode"),
                ((TextView) tabs.getTabAt(0).getCustomView().findViewById(R.id.tvTabTitle)).getText().toString());
        assertEquals(label("myunit_label_barcode"),
                ((TextView) tabs.getTabAt(1).getCustomView().findViewById(R.id.tvTabTitle)).getText().toString());

        TabQRCodeFragment qr = child(shown(bill), TabQRCodeFragment.class);
        View qrView = qr.getView();
        // The printed text shows the carriage returns as spaces, while both codes decode to the
        // exact bill, amount field included.
        assertEquals("|010555900123401 CT10011 0013 1250000", ((TextView) qrView.findViewById(R.id.tvBarcode)).getText().toString());
        assertEquals(BILL, read(qr, new QRCodeReader()));
        assertEquals(BILL, read(child(shown(bill), TabBarcodeFragment.class), new Code128Reader()));
    }

    @Test
    public void aPushedBillShowsItsBarcodeAsSent() {
        signInAsMember();
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        Intent tap = MyFirebaseMessagingServiceTest.tap(MyFirebaseMessagingServiceTest.receive(service, "view", "invoice", "url", BILL,
                "contract_id", "CT-1001-1", "term_id", "13", "amount", "12500.00", "companyid", "DMT01", "p_key", "pkey_test_dormetra",
                "projectid", "1", "message", "Instalment 13 is due", "body", "Pay 12,500 Baht by 05/03/2026"));

        // Built straight from the notification's intent, with no down payment list before it.
        MyUnitPaymentMethodActivity method = Robolectric.buildActivity(MyUnitPaymentMethodActivity.class, tap).setup().get();
        method.findViewById(R.id.tvPaymentBank).performClick();
        InvoiceBarcodeActivity bill = follow(method);
        idleUntil(() -> child(shown(bill), TabQRCodeFragment.class) != null);

        // the pushed barcode already holds the amount
        assertEquals("|010555900123401 CT10011 0013 1250000",
                ((TextView) child(shown(bill), TabQRCodeFragment.class).getView().findViewById(R.id.tvBarcode)).getText().toString());
    }
}
