/*
 * Builds the lawyer's card from the cached main info: the logo from an intent extra, the name, the
 * practice number, and a QR code of the card link. initView reads DocMainInfoEntity from
 * CacheManager. qrCode draws the code cell by cell into a square bitmap of the requested size.
 */
package com.peldenia.lawyer.pages.userspace;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.peldenia.lawyer.R;
import com.peldenia.lawyer.base.BaseActionBarActivity;
import com.peldenia.lawyer.cache.CacheManager;
import com.peldenia.lawyer.commons.Config;
import com.peldenia.lawyer.entities.DocMainInfoEntity;
import com.peldenia.lawyer.widgets.CustomImageView;

/**
 * 我的名片: the certified lawyer's logo, name and number, and a QR code of the card's link.
 */
public class MyCardActivity extends BaseActionBarActivity {

    @Override
    protected View setMyContentView() {
        return getLayoutInflater().inflate(R.layout.activity_my_card, null);
    }

    @Override
    protected void initView() {
        super.initView();
        setMyActionBarTitle("我的名片");
        // The info is used without a null check, so it must already be cached, as the login flow
        // does.
        DocMainInfoEntity info = CacheManager.getInstance().getDocMainInfo();
        ((CustomImageView) findViewById(R.id.iv_card_logo)).loadImageFromURL(getIntent().getStringExtra("logo_url"),
                R.drawable.default_user_portrait);
        ((TextView) findViewById(R.id.tv_card_name)).setText(info.getName());
        ((TextView) findViewById(R.id.tv_card_number)).setText("执业证号：" + info.getDoctornum());
        ((ImageView) findViewById(R.id.iv_card_qr)).setImageBitmap(qrCode(Config.getServerUrlPrefix() + "card/" + info.getDoctornum(), 480));
    }

    /**
     * Returns a size-by-size bitmap of the text's QR code, or null when encoding fails. The card
     * asks for 480, which is 230,400 pixels.
     */
    static Bitmap qrCode(String text, int size) {
        try {
            // ZXing returns a matrix at least size by size, scaling the code to fill it. The loops
            // below read only the first size by size cells.
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
            // Pixels are stored row by row: cell (x, y) goes to index y * size + x. With size 480,
            // x 2 and y 1 lands at 482.
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    // Set cells become opaque black and unset cells opaque white, so the code
                    // reads on any background.
                    pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            // A null bitmap passed to setImageBitmap leaves the QR view empty instead of failing
            // the screen.
            return null;
        }
    }
}
