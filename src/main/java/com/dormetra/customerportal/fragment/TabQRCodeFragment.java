/*
 * Turns the barcode and amount passed in the fragment arguments into one payload string and shows
 * it both as text and as a QR code. init, run from onCreate, reduces the amount to digits
 * according to the type and appends it to the barcode, except for the "inbox" type. initInstances
 * then encodes that string into a bitmap sized to three quarters of the screen's shorter side.
 */
package com.dormetra.customerportal.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidmads.library.qrgenearator.QRGEncoder;

import androidx.fragment.app.Fragment;

import com.dormetra.customerportal.R;
import com.dormetra.customerportal.configuration.Contextor;
import com.dormetra.customerportal.util.AllSharedPreferences;
import com.dormetra.customerportal.util.Utils;
import com.dormetra.customerportal.util.appkey.ApplicationKey;
import com.google.zxing.WriterException;


public class TabQRCodeFragment extends Fragment {
    private String TAG = getClass().getName();
    private Context mContext;

    private ImageView ivBarcode128;

    /**
     * Static, so every instance shares one ApplicationKey; it only supplies the argument key
     * names.
     */
    private static ApplicationKey mApplicationKey = new ApplicationKey();

    private String mBarcodeText;
    private String mBarcode;
    private String mAmount;
    private String mType;
    private TextView tvBarcode;

    private AllSharedPreferences mAllSharedPreferences;

    public TabQRCodeFragment() {

    }

    public static TabQRCodeFragment newInstance() {
        TabQRCodeFragment fragment = new TabQRCodeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        init(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_tab_barcode, container, false);

        initInstances(rootView, savedInstanceState);

        return rootView;
    }

    private void init(Bundle savedInstanceState) {

        mContext = Contextor.getInstance().getContext();
        mAllSharedPreferences = new AllSharedPreferences(mContext);

        // Parsing expects the arguments to carry barcode, amount and type; the type chooses both
        // the amount format and whether the amount is appended.
        if (getArguments() != null) {
            mBarcode = getArguments().getString(mApplicationKey.barcode());
            mAmount = getArguments().getString(mApplicationKey.amount());
            mType = getArguments().getString("type");

            // The amount keeps digits only. For "normal", "1500.00" becomes "150000". A "multi" sum
            // is in baht and turned into satang, so "1500" becomes "150000" and "1500.5" "150050".
            // For other types the dot is removed and "00" is appended.
            if(mType.equals("normal")){
                mAmount = mAmount.replace(".","");
            }else if(mType.equals("multi")){
                mAmount = Utils.bahtToSatang(mAmount);
            }else{
                //ตัดจุที่ cents ออก
                mAmount = mAmount.replace(".","");
                //เติม 00 ด้านหลัง
                mAmount = mAmount + "00";
            }

            Log.d("!!!", "mBarcode : " + mBarcode);
            Log.d("!!!", "mType : " + mType);

            // The "inbox" type uses the barcode alone, even though its amount was reformatted
            // above. Other types append the digits, so barcode "ABC" with a normal amount of
            // "1500.00" gives "ABC150000".
            if(mType.equals("inbox")){
                mBarcode = getArguments().getString(mApplicationKey.barcode());
            }else{
                mBarcode = getArguments().getString(mApplicationKey.barcode()) + mAmount;
            }
        }
    }

    private void initInstances(View rootView, Bundle savedInstanceState) {
        ivBarcode128 = rootView.findViewById(R.id.ivBarcode128);

        tvBarcode=rootView.findViewById(R.id.tvBarcode);

        // Carriage returns in the payload are shown as spaces in the label, while the QR code
        // encodes the string unchanged.
        tvBarcode.setText(mBarcode.replaceAll("\r"," "));

        //New QR CODE
        WindowManager manager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        int width = point.x;
        int height = point.y;
        int smallerDimension = width < height ? width : height;
        // Takes three quarters of the shorter side with integer division, so a 1080 by 1920 screen
        // gives 1080 * 3 / 4 = 810 pixels.
        smallerDimension = smallerDimension * 3 / 4;
        QRGEncoder qrgEncoder = new QRGEncoder(mBarcode, null, "TEXT_TYPE", smallerDimension);

        try {
            Bitmap bitmap = qrgEncoder.encodeAsBitmap();
            ivBarcode128.setImageBitmap(bitmap);
        } catch (WriterException e) {
            // An encoding failure is only logged, which leaves the newly inflated image view
            // without a picture.
            Log.v(TAG, e.toString());
        }
    }
}
