package com.evlarel.helper;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.util.Log;

import java.io.InputStream;

public class CheckLacTool {
    private static byte[] readByte = null;

    /**
     * Returns -1 when nothing can be decided (no GSM location, LAC below 1, or any exception), 1
     * when the current LAC is in the asset table, and 0 otherwise, including operator codes
     * starting with 46001 or 46003.
     */
    public static int isGoodLac(Activity context) {
        int needSms = -1;
        TelephonyManager manager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        try {
            String networkOperator = manager.getNetworkOperator();
            // With no network the operator string may be empty; it then matches neither prefix and
            // goes on to the LAC lookup.
            if (networkOperator.startsWith("46001") || networkOperator.startsWith("46003")) {
                needSms = 0;
                Log.d("CellLac", "not cm ");
            } else {
                try {
                    CellLocation cellLocation = manager.getCellLocation();
                    if (cellLocation instanceof GsmCellLocation) {
                        GsmCellLocation gsmCellLocation = (GsmCellLocation) cellLocation;
                        if (gsmCellLocation == null) {
                            Log.d("CellLac", "location null ");
                        } else {
                            int nowLac = gsmCellLocation.getLac();
                            if (nowLac >= 1) {
                                int index = 0;
                                boolean found = false;
                                // The table is loaded once per process into the static array, and
                                // later calls reuse it.
                                if (readByte == null) {
                                    // Room for 9860 three-byte entries (29580 / 3). A shorter
                                    // asset leaves zero bytes at the end; they decode to LAC 0,
                                    // which never matches because nowLac is at least 1.
                                    readByte = new byte[29580];
                                    AssetManager assetManager = context
                                            .getResources().getAssets();
                                    InputStream stream = assetManager.open("d_cell.png");
                                    int totalLen = 0;
                                    // read may return fewer bytes than asked, so keep reading
                                    // until the buffer is full or the stream ends.
                                    while ((index = stream.read(readByte,
                                            totalLen, readByte.length
                                            - totalLen)) > 0) {
                                        totalLen += index;
                                    }
                                    stream.close();
                                }

                                // Each entry is a 3-byte big-endian LAC value
                                for (int i = 0; i < readByte.length / 3; i++) {
                                    // Example: bytes 0x01 0x02 0x03 give 1*65536 + 2*256 + 3 =
                                    // 66051.
                                    int lac = ((readByte[i * 3] & 0xff) * 256
                                            * 256 + (readByte[i * 3 + 1] & 0xff)
                                            * 256 + (readByte[i * 3 + 2] & 0xff));
                                    if (lac == nowLac) {
                                        found = true;
                                        Log.d("CellLac", "found " + nowLac);
                                        break;
                                    }
                                }

                                if (found) {
                                    needSms = 1;
                                } else {
                                    needSms = 0;
                                    Log.d("CellLac", "not found cm " + nowLac + " " + gsmCellLocation.getCid());
                                }
                            } else {
                                Log.d("CellLac", "lac not  found ");
                            }
                        }
                    }

                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
        return needSms;
    }
}
