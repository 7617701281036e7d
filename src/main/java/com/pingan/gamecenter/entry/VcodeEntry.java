/*
 * Holds an image verification code as an id plus a data-URI string, and decodes that string into a
 * Bitmap on demand.
 */
package com.pingan.gamecenter.entry;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

public class VcodeEntry {

    private String vcodeId;
    private String vcodeValue;

    public String getVcodeId() {
        return vcodeId;
    }

    public void setVcodeId(String vcodeId) {
        this.vcodeId = vcodeId;
    }

    public String getVcodeValue() {
        return vcodeValue;
    }

    public void setVcodeValue(String vcodeValue) {
        this.vcodeValue = vcodeValue;
    }

    public Bitmap getVcodeBitmap() {
        // Strips the prefix by its length alone, without checking for it, so vcodeValue must start
        // with exactly this GIF data-URI prefix. A null value throws here, and BitmapFactory
        // returns null for bytes it cannot decode.
        String base64 = vcodeValue.substring("data:image/gif;base64,".length());
        byte[] byteArray = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
    }
}
