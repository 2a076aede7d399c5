// Stand-in for the QR scanner module's cn.hugo.android.scanner.CaptureActivity (a local zxing-based
// module of the original build, served by no registry). A camera is a device: the stand-in scans
// nothing and answers with the code it was given.
package cn.hugo.android.scanner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Finishes at once. When {@link #nextCode} holds a code it returns RESULT_OK with that code as the
 * extra "scan_result" and clears nextCode, so each code answers one scan; otherwise it returns
 * RESULT_CANCELED, as when the user backs out of the scanner.
 */
public class CaptureActivity extends Activity {
    /**
     * The code the next scan reads; set by a test or by whoever drives the app.
     */
    public static String nextCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String code = nextCode;
        nextCode = null;
        if (code == null) {
            setResult(RESULT_CANCELED);
        } else {
            Intent data = new Intent();
            data.putExtra("scan_result", code);
            setResult(RESULT_OK, data);
        }
        finish();
    }
}
