/*
 * Reads a barcode prefix, an amount and a type from its arguments, turns the amount into a
 * dot-free digit string by a rule chosen by type, and appends it to the prefix unless the type is
 * "inbox". The result is shown as text, with carriage returns turned into spaces, and drawn as a
 * Code 128 image by codeWriter2. init runs in onCreate and must finish before initInstances in
 * onCreateView reads mBarcode. codeWriter and generateBarCode draw the same symbology at other
 * sizes into the same ImageView, so they only work once the view exists.
 */
package com.dormetra.customerportal.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dormetra.customerportal.R;
import com.dormetra.customerportal.configuration.Contextor;
import com.dormetra.customerportal.util.AllSharedPreferences;
import com.dormetra.customerportal.util.Utils;
import com.dormetra.customerportal.util.appkey.ApplicationKey;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.Writer;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;


public class TabBarcodeFragment extends Fragment {
    private String TAG = getClass().getName();
    /**
     * Static, so all instances share one key provider; it only supplies the argument key names.
     */
    private static ApplicationKey mApplicationKey = new ApplicationKey();

    private Context mContext;


    private ImageView ivBarcode128;
    private TextView tvBarcode;
    private String mBarcodeText;

    private String mBarcode;
    private String mAmount;
    /**
     * Chooses the amount rule in init; "inbox" also skips appending the amount to the barcode.
     */
    private String mType;

    // Utils
    private AllSharedPreferences mAllSharedPreferences;
    private Utils mUtils;
    
    public static TabBarcodeFragment newInstance() {
        TabBarcodeFragment fragment = new TabBarcodeFragment();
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
        View fragmentView = inflater.inflate(R.layout.fragment_tab_barcode_vertical_width, container, false);
        initInstances(fragmentView, savedInstanceState);
        return fragmentView;
    }

    private void init(Bundle savedInstanceState) {
        mContext = Contextor.getInstance().getContext();
        mAllSharedPreferences = new AllSharedPreferences(mContext);
        mUtils = new Utils();

        // newInstance attaches a Bundle, so this branch runs for instances made that way; callers
        // must put barcode, amount and type in it, since type and amount are dereferenced with no
        // null check.
        if (getArguments() != null){
            mBarcode = getArguments().getString(mApplicationKey.barcode());
            mAmount = getArguments().getString(mApplicationKey.amount());
            mType = getArguments().getString("type");
            // Dots are stripped from the amount. For "normal", "1500.50" becomes "150050". A "multi"
            // sum is in baht and turned into satang, so "1500" becomes "150000" and "1500.5"
            // "150050". For any other type, "00" is appended as well.
            if (mType.equals("normal")) {
                mAmount = mAmount.replace(".", "");
                } else if (mType.equals("multi")) {
                mAmount = Utils.bahtToSatang(mAmount);
                } else {
                mAmount = mAmount.replace(".", "") + "00";
            }
            // Example: prefix "ABC" with a normal amount of "1500.50" gives "ABC150050"; for
            // "inbox" the prefix is used alone and the computed amount is discarded.
            if (mType.equals("inbox")){
                mBarcode = getArguments().getString(mApplicationKey.barcode());
            } else {
                mBarcode = getArguments().getString(mApplicationKey.barcode()) + mAmount;
            }
        }
    }

    private void initInstances(View rootView, Bundle savedInstanceState) {
        ivBarcode128 = rootView.findViewById(R.id.ivBarcode128);
        tvBarcode = rootView.findViewById(R.id.tvBarcode);
        // Only the displayed text loses carriage returns; the encoder still gets mBarcode
        // unchanged.
        String barcode = mBarcode.replaceAll("\r", " ");
        tvBarcode.setText(barcode);
        codeWriter2(mBarcode);
    }

    /**
     * Encodes text as Code 128 into a 1950 by 750 bit matrix and copies it pixel by pixel, set
     * cells black and unset cells white, both fully opaque: 1,462,500 setPixel calls on the
     * calling thread. If encoding throws WriterException, bitmap stays null and the ImageView
     * keeps its previous image.
     */
    private void codeWriter2(String text){
        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
        Bitmap bitmap = null;
        try {
            BitMatrix bitMatrix = multiFormatWriter.encode(text, BarcodeFormat.CODE_128, 1950, 750);
            final int BLACK = 0xFF000000;
            final int WHITE = 0xFFFFFFFF;
            bitmap = Bitmap.createBitmap(1950, 750, Bitmap.Config.ARGB_8888);

            for (int x = 0; x < 1950; x++) {
                for (int y = 0; y < 750; y++) {
                    bitmap.setPixel(x, y, bitMatrix.get(x,y) ? BLACK:WHITE);
                }
            }
        } catch (WriterException e) {
            e.printStackTrace();
        }
        if (bitmap!=null){
            ivBarcode128.setImageBitmap(bitmap);
        }
    }

    /**
     * Renders the same way as codeWriter2, but calls Code128Writer directly and uses 780 by 350.
     */
    public void codeWriter(String barcode){
        Writer code128Writer = new Code128Writer();
        Bitmap bitmap = null;
        try {
            BitMatrix bitMatrix = code128Writer.encode(barcode, BarcodeFormat.CODE_128, 780, 350);

            final int BLACK = 0xFF000000;
            final int WHITE = 0xFFFFFFFF;
            bitmap = Bitmap.createBitmap(780, 350, Bitmap.Config.ARGB_8888);

            for (int x = 0; x < 780; x++) {
                for (int y = 0; y < 350; y++) {
                    bitmap.setPixel(x, y, bitMatrix.get(x,y) ? BLACK:WHITE);
                }
            }
        } catch (WriterException e) {
            e.printStackTrace();
        }
        if (bitmap!=null){
            ivBarcode128.setImageBitmap(bitmap);
        }
    }
    /**
     * A square 350 by 350 version of the same rendering; like codeWriter, it draws into
     * ivBarcode128 and so needs initInstances to have run.
     */
    public void generateBarCode(String barcode){
        Writer writer = new Code128Writer();
        Bitmap bitmap = null;
        try {
            BitMatrix bitMatrix = writer.encode(barcode,BarcodeFormat.CODE_128,350,350);
            final int BLACK = 0xFF000000;
            final int WHITE = 0xFFFFFFFF;
            bitmap = Bitmap.createBitmap(350, 350, Bitmap.Config.ARGB_8888);

            for (int x = 0; x < 350; x++) {
                for (int y = 0; y < 350; y++) {
                    bitmap.setPixel(x, y, bitMatrix.get(x,y) ? BLACK:WHITE);
                }
            }
        } catch (WriterException e) {
            e.printStackTrace();
        }
        if (bitmap!=null){
            ivBarcode128.setImageBitmap(bitmap);
        }

    }
}
